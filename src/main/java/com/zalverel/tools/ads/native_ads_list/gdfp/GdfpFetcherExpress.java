package com.zalverel.tools.ads.native_ads_list.gdfp;

import android.content.Context;

import com.clockbyte.admobadapter.AdPreset;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the express banners of the list by ad index. An ad gets its index when it is set up, so
 * it counts as fetching from then on; fetchAd starts its load. Presets are handed out in turn.
 */
public class GdfpFetcherExpress extends GdfpFetcherBase {

    private final List<AdPreset> mAdPresets = new ArrayList<>();
    private int mNextPresetIndex = 0;
    private final List<AdView> mPrefetchedAds = new ArrayList<>();
    private int mNoOfFetchedAds = 0;

    public GdfpFetcherExpress(Context context) {
        setAdPresets(null);
    }

    /**
     * With no presets, one banner-sized preset without a unit id is used.
     */
    public void setAdPresets(Collection<AdPreset> adPresets) {
        mAdPresets.clear();
        if (adPresets == null || adPresets.isEmpty()) {
            mAdPresets.add(new AdPreset(null, AdSize.BANNER));
        } else {
            mAdPresets.addAll(adPresets);
        }
        mNextPresetIndex = 0;
    }

    public int getAdPresetsCount() {
        return mAdPresets.size();
    }

    public AdPreset takeNextAdPreset() {
        AdPreset preset = mAdPresets.get(mNextPresetIndex);
        mNextPresetIndex = (mNextPresetIndex + 1) % mAdPresets.size();
        return preset;
    }

    /**
     * Gives the ad the next index and reports its load result under that index.
     */
    public void setupAd(final AdView adView) {
        mPrefetchedAds.add(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                int index = mPrefetchedAds.indexOf(adView);
                if (index < 0) return;
                mNoOfFetchedAds++;
                notifyAdLoaded(index);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                int index = mPrefetchedAds.indexOf(adView);
                if (index < 0) return;
                notifyAdFailed(index, errorCode, adView);
            }
        });
    }

    public void fetchAd(AdView adView) {
        adView.loadAd(getAdRequest());
    }

    /**
     * The ad set up with this index, loaded or not; null when there is none.
     */
    public AdView getAdForIndex(int index) {
        if (index < 0 || index >= mPrefetchedAds.size()) return null;
        return mPrefetchedAds.get(index);
    }

    @Override
    public int getFetchingAdsCount() {
        return mPrefetchedAds.size();
    }

    @Override
    public int getFetchedAdsCount() {
        return mNoOfFetchedAds;
    }

    @Override
    public void destroyAllAds() {
        for (AdView adView : mPrefetchedAds) {
            adView.destroy();
        }
        mPrefetchedAds.clear();
        mNoOfFetchedAds = 0;
    }
}
