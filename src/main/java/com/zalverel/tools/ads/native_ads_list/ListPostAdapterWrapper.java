/*
 * Builds and holds the adapter that lists posts, with native ads mixed in between posts when the
 * settings allow. The static factory checks the platform and settings and returns an AdMob,
 * Facebook or GDFP wrapper, or a plain wrapper around the original adapter. Each ad builder sets
 * the first ad index equal to the spacing, so with dataBetweenAds 5 the first ad comes after five
 * posts. The base class keeps the wrapped adapter and delegates the item count and change notices
 * to it. Subclasses decide which positions are ads, how to map a position back to a post, and how
 * to release resources.
 */
package com.zalverel.tools.ads.native_ads_list;

import android.app.Activity;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.RecyclerView;

import com.clockbyte.admobadapter.AdPreset;
import com.clockbyte.admobadapter.AdmobRecyclerAdapterWrapper;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;
import com.zalverel.adapter.ListPostsAdapter;
import com.zalverel.application.BaseApplication;
import com.zalverel.config.type.AdPlatform;
import com.zalverel.tools.AdFunctions;
import com.zalverel.tools.ads.AdmobContentAdLayoutContext;
import com.zalverel.tools.ads.native_ads_list.facebook.FacebookNativeRecyclerAdapterWrapper;
import com.zalverel.tools.ads.native_ads_list.gdfp.GdfpPublisherRecyclerAdapterWrapper;

import java.util.Arrays;

/**
 * This class-wrapper allows you to embed native banners into the post list
 */
public abstract class ListPostAdapterWrapper<A extends RecyclerView.Adapter> {

    /**
     * Holds the platform wrapper for ad variants, or the ListPostsAdapter itself for the plain
     * wrapper.
     */
    private A mAdapter;

    /**
     * Factory for creating a wrapper instance, based on the type of advertising profile being used
     * @param adPlatform - type of advertising profile
     * @param listPostsActivity - list presentation activity (category, search, etc.)
     * @param adapter - list adapter to be wrapped
     * @param adUnitId - banner profile ID
     * @param nativeAdType - type of the banner
     * @param dataBetweenAds - number of posts between banners
     * @param nativeHeight - height of banners
     * @param isPortrait - portrait / landscape orientation
     * @param limitOfAds - maximum allowed number of banners
     * @param horizontalPadding - padding to different parts of the screen
     * @param shouldTryLoadNativeAds - or not trying to load banners
     * @return - Wrapper object
     */
    public static ListPostAdapterWrapper factory(AdPlatform adPlatform, Activity listPostsActivity,
                                                 ListPostsAdapter adapter, final String adUnitId, String nativeAdType, int dataBetweenAds,
                                                 int nativeHeight, Boolean isPortrait, int limitOfAds, int horizontalPadding,
                                                 boolean shouldTryLoadNativeAds) {

        // Returns before any ad setting is read, so ad unit id and type are not inspected when ads
        // are off.
        if (!shouldTryLoadNativeAds) {
            return new OriginalListPostAdapterWrapper(adapter);
        }

        // All three values must be present for any platform; an empty unit id, empty type or
        // spacing of zero or less falls through to the plain wrapper.
        boolean adUnitIdExist = adUnitId.length() > 0;
        boolean nativeAdTypeExist = nativeAdType.length() > 0;
        boolean dataBetweenAdsExists = dataBetweenAds > 0;

        if (adPlatform == AdPlatform.ADMOB
                && adUnitIdExist
                && dataBetweenAdsExists
                && nativeAdTypeExist) {
            return createAdmobAdapter(adapter, adUnitId, nativeAdType, dataBetweenAds, nativeHeight, isPortrait,
                    limitOfAds, listPostsActivity.getResources().getDisplayMetrics(), horizontalPadding);

        } else if (adPlatform == AdPlatform.FACEBOOK
                && adUnitIdExist
                && dataBetweenAdsExists
                && nativeAdTypeExist) {
            return createFacebookAdapter(adapter, adUnitId, nativeAdType, dataBetweenAds, nativeHeight, limitOfAds);
        }  else if (adPlatform == AdPlatform.GDFP
                && adUnitIdExist
                && dataBetweenAdsExists
                && nativeAdTypeExist) {
            return createGdfpAdapter(adapter, adUnitId, nativeAdType, dataBetweenAds, limitOfAds);
        } else {
            return new OriginalListPostAdapterWrapper(adapter);
        }
    }

    public ListPostAdapterWrapper(A adapter) {
        mAdapter = adapter;
    }


    public abstract boolean isAdPosition(int position);

    /**
     * The count comes from the wrapped adapter, so for ad variants it is whatever that wrapper
     * reports.
     */
    public int getItemCount() {
        return getAdapter().getItemCount();
    }

    public abstract void release();

    /**
     * Notifies the wrapped adapter, not the ListPostsAdapter inside it, so the ad wrapper can
     * handle the change.
     */
    public void notifyDataSetChanged(){
        mAdapter.notifyDataSetChanged();
    }

    public A getAdapter() {
        return mAdapter;
    }

    private static FacebookListPostAdapterWrapper createFacebookAdapter(ListPostsAdapter adapter, final String adUnitId,
                                                                        String nativeAdType, int dataBetweenAds, int nativeHeight, int limitOfAds) {
        // Converts the configured type and height into a Facebook native view type through
        // AdFunctions.
        NativeAdView.Type facebookNativeHeight = AdFunctions.getFacebookNativeHeight(nativeAdType, nativeHeight);
        FacebookNativeRecyclerAdapterWrapper fbWrapper = FacebookNativeRecyclerAdapterWrapper.builder(BaseApplication.getContext())
                .setAdapter(adapter)
                .setLimitOfAds(limitOfAds)
                .setNoOfDataBetweenAds(dataBetweenAds)
                .setFirstAdIndex(dataBetweenAds)
                .setNativeAdViewType(facebookNativeHeight)
                .setSingleAdUnitId(adUnitId)
                .build();
        return new FacebookListPostAdapterWrapper(fbWrapper);
    }

    private static AdmobListPostAdapterWrapper createAdmobAdapter(ListPostsAdapter adapter, final String adUnitId, String nativeAdType,
                                                                  int dataBetweenAds, int nativeHeight, Boolean isPortrait, int limitOfAds, DisplayMetrics displayMetrics, int horizontalPadding) {
        int admobNativeHeight = AdFunctions.getAdmobNativeHeight(nativeAdType, nativeHeight);
        // Worked example: widthPixels 1081, padding 41, density 2.0 and portrait gives (1081-41)/2
        // = 520 by integer division, then 520/2.0 = 260 dp; landscape uses one column, so 520 dp.
        int columnsCount = isPortrait ? 2 : 1;
        int adWidth = (int) ((displayMetrics.widthPixels - horizontalPadding) / columnsCount / (double) displayMetrics.density);
        AdSize adMobSize = new AdSize(adWidth, admobNativeHeight);

        // The same native ad type supplies both the content layout and the app-install layout.
        AdFunctions.AdMobNativeAd adType = AdFunctions.AdMobNativeAd.getByType(nativeAdType);
        AdmobRecyclerAdapterWrapper adWrapper = new AdmobRecyclerAdapterWrapper(BaseApplication.getContext(), adUnitId);
        adWrapper.setContentAdsLayoutContext(new AdmobContentAdLayoutContext(adType));
        adWrapper.setInstallAdsLayoutContext(new AdmobInstallAppAdLayoutContext(adType));
        adWrapper.setAdapter(adapter);
        adWrapper.setLimitOfAds(limitOfAds);
        adWrapper.setNoOfDataBetweenAds(dataBetweenAds);
        // The first ad index matches the spacing, as in the Facebook and GDFP builders.
        adWrapper.setFirstAdIndex(dataBetweenAds);

        return new AdmobListPostAdapterWrapper(adWrapper);
    }

    private static GdfpListPostAdapterWrapper createGdfpAdapter(ListPostsAdapter adapter, String adUnitId,
                                                                                      String nativeAdType, int dataBetweenAds, int limitOfAds) {
        // Three sizes share one unit id and are passed to the wrapper in this order.
        AdPreset adPreset1 = new AdPreset(adUnitId, AdSize.LARGE_BANNER);
        AdPreset adPreset2 = new AdPreset(adUnitId, AdSize.MEDIUM_RECTANGLE);
        AdPreset adPreset3 = new AdPreset(adUnitId, AdSize.BANNER);
        AdPreset[] adPresets = {
                adPreset1,
                adPreset2,
                adPreset3
        };

        GdfpPublisherRecyclerAdapterWrapper pubWrapper = new GdfpPublisherRecyclerAdapterWrapper(BaseApplication.getContext(), Arrays.asList(adPresets));
        pubWrapper.setAdapter(adapter);
        pubWrapper.setLimitOfAds(limitOfAds);
        pubWrapper.setNoOfDataBetweenAds(dataBetweenAds);
        pubWrapper.setFirstAdIndex(dataBetweenAds);

        return new GdfpListPostAdapterWrapper(pubWrapper);
    }

    public abstract int getOriginalContentPosition(int position);
}
