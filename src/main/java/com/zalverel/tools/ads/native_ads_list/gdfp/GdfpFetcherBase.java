package com.zalverel.tools.ads.native_ads_list.gdfp;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the GDFP ad fetchers: the listeners told about loaded and failed ads, and the
 * test device ids every request carries.
 */
public abstract class GdfpFetcherBase {

    private final List<GdfpListener> mAdListeners = new ArrayList<>();
    private final List<String> mTestDeviceIds = new ArrayList<>();

    public void addListener(GdfpListener listener) {
        mAdListeners.add(listener);
    }

    public void addTestDeviceId(String testDeviceId) {
        mTestDeviceIds.add(testDeviceId);
    }

    /**
     * A new request carrying the test device ids added so far.
     */
    protected AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        for (String id : mTestDeviceIds) {
            builder.addTestDevice(id);
        }
        return builder.build();
    }

    /**
     * Number of ads created so far, loaded or still loading.
     */
    public abstract int getFetchingAdsCount();

    /**
     * Number of ads that have finished loading.
     */
    public abstract int getFetchedAdsCount();

    public abstract void destroyAllAds();

    /**
     * Destroys every ad and forgets the listeners, so nothing is reported afterwards.
     */
    public void release() {
        destroyAllAds();
        mAdListeners.clear();
    }

    protected void notifyAdLoaded(int adIdx) {
        for (GdfpListener listener : mAdListeners) {
            listener.onAdChanged(adIdx);
        }
    }

    protected void notifyAdFailed(int adIdx, int errorCode, Object adPayload) {
        for (GdfpListener listener : mAdListeners) {
            listener.onAdFailed(adIdx, errorCode, adPayload);
        }
    }

    public interface GdfpListener {
        /**
         * The ad with this index has loaded.
         */
        void onAdChanged(int adIdx);

        /**
         * Ads changed as a whole.
         */
        void onAdChanged();

        /**
         * The ad with this index failed to load; adPayload is its view.
         */
        void onAdFailed(int adIdx, int errorCode, Object adPayload);
    }
}
