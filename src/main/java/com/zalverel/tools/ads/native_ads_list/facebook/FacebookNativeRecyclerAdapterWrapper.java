/*
 * Wraps a content RecyclerView.Adapter and interleaves native Facebook ads among its rows. A
 * Builder, obtained through builder(), configures one wrapper instance. In it, the
 * FacebookAdapterCalculator decides where ads go and maps wrapper positions to content positions,
 * the FacebookAdsFetcher owns the ad holders, and the wrapping strategy supplies each ad's
 * container. Ad rows get a view type one above the largest source view type; all other rows are
 * delegated to the content adapter at their translated position. build() prefetches two ads, more
 * are created on demand while view types are queried, and the listener callbacks toggle ad
 * visibility and refresh rows.
 */
package com.zalverel.tools.ads.native_ads_list.facebook;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.clockbyte.admobadapter.NativeHolder;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.zalverel.tools.AdFunctions;

public class FacebookNativeRecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FacebookAdsFetcherBase.FacebookListener {

    private final String TAG = FacebookNativeRecyclerAdapterWrapper.class.getCanonicalName();

    // View types and related
    private static final int VIEW_TYPE_AD_NATIVE = 0;
    /**
     * With this default, the ad view type works out to 0 + 0 + 1 = 1.
     */
    private static final int DEFAULT_VIEWTYPE_SOURCE_MAX = 0;

    private Context mContext;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    private FacebookAdsFetcher adFetcher;

    private FacebookAdapterCalculator adapterCalculator;
    private AdViewWrappingStrategyBase adViewWrappingStrategy;

    private String unitId;

    private static final int DEFAULT_LIMIT_OF_ADS = 3;
    private static final int DEFAULT_NO_OF_DATA_BETWEEN_ADS = 10;
    private NativeAdView.Type mNativeAdViewType;
    private int viewTypeBiggestSource;

    private final static NativeAdView.Type DEFAULT_AD_TYPE = NativeAdView.Type.HEIGHT_120;

    /**
     * The constructor is private, so instances only come through builder(). The calculator and the
     * wrapping strategy get defaults here, and the Builder may replace them.
     */
    private FacebookNativeRecyclerAdapterWrapper() {
        mNativeAdViewType = DEFAULT_AD_TYPE;
        adapterCalculator = new FacebookAdapterCalculator();
        adViewWrappingStrategy = new AdViewWrappingStrategy();
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return mAdapter;
    }

    public FacebookAdapterCalculator getAdapterCalculator() {
        return adapterCalculator;
    }

    /**
     * Return the amount of ads already fetched
     */
    public int getFetchedAdsCount() {
        return adFetcher.getFetchedAdsCount();
    }


    /**
     * Return the amount of ads fetching ads
     */
    public int getFetchingAdsCount() {
        return adFetcher.getFetchingAdsCount();
    }


    // Property for View Types
    private int getViewTypeAdNative() {
        // Distance of viewtype for ad respect to the viewtype source
        final int AD_OFFSET_VIEWTYPE = 1;
        // For example, if the builder sets 3 because content uses view types 0 to 3, ads use type
        // 4. A content type equal to this sum would be taken for an ad row.
        return VIEW_TYPE_AD_NATIVE + getViewTypeBiggestSource() + AD_OFFSET_VIEWTYPE;
    }

    private int getViewTypeBiggestSource() {
        return viewTypeBiggestSource;
    }

    public void setViewTypeBiggestSource(int viewTypeBiggestSource) {
        this.viewTypeBiggestSource = viewTypeBiggestSource;
    }

    public static Builder builder(Context context) {
        // Builder is an inner class, so it writes the fields of this new wrapper directly, and
        // build() returns the same wrapper.
        return new FacebookNativeRecyclerAdapterWrapper().new Builder(context);
    }


    /**
     * Creates ads_quantity holders and delays each load by 50 ms times its loop index: the first
     * loads at once, the second after 50 ms. Returns the last holder created, or null when
     * ads_quantity is 0 or less.
     */
    private NativeFacebookAdViewHolder prefetchAds(int ads_quantity) {
        NativeFacebookAdViewHolder ad = null;
        for (int i = 0; i < ads_quantity; i++) {
            NativeAd nativeAd = new NativeAd(mContext, unitId);

            ViewGroup fb_ad = AdFunctions.getFacebookAdView(LayoutInflater.from(mContext), mNativeAdViewType);
            final NativeFacebookAdViewHolder item = new NativeFacebookAdViewHolder(nativeAd, mNativeAdViewType, fb_ad);
            // Unless the fetcher has stopped after repeated failures, the holder joins its list
            // here, before the load runs. It therefore already counts in getFetchingAdsCount on
            // the next position query.
            adFetcher.setupAd(item);

            // Stagger the loads of successive ads
            new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    adFetcher.fetchAd(item);
                }
            }, i * 50);
            ad = item;
        }
        return ad;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        if (holder.getItemViewType() == getViewTypeAdNative()) {
            ViewGroup adViewWrapper = ((NativeHolder) holder).getAdViewWrapper();
            // Maps the wrapper position to an index in the fetcher's holder list.
            int adIndex = adapterCalculator.getAdIndex(position);

            NativeFacebookAdViewHolder adViewHolder = adFetcher.getAdForIndex(adIndex);

            // When no holder exists at that index, a new one is created and placed in this row at
            // once while its ad loads.
            if (adViewHolder == null) {
                adViewHolder = prefetchAds(1);
            }

            ViewGroup adView = adViewHolder.getAdViewContainer();

            // The order matters. The wrapper is emptied first, then the ad view is detached from
            // whichever wrapper held it before, because a view that has a parent cannot be added
            // to another. Only then is it added here.
            adViewWrappingStrategy.recycleAdViewWrapper(adViewWrapper, adView);
            if (adView.getParent() != null) { // Cleaning the old ad view from the previous wrapper
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adViewWrappingStrategy.addAdViewToWrapper(adViewWrapper, adView);

            // Only a loaded ad is made visible here. An ad still loading is shown by onAdLoaded if
            // its load succeeds.
            if (adViewHolder.getAd().isAdLoaded()) {
                changeAdVisibility(adViewHolder, View.VISIBLE);
            }

        } else {
            // The content position is derived from the wrapper position, the holder count and the
            // content size.
            int contentPosition = adapterCalculator.getOriginalContentPosition(position, adFetcher.getFetchingAdsCount(), mAdapter.getItemCount());
            mAdapter.onBindViewHolder(holder, contentPosition);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == getViewTypeAdNative()) {
            // The wrapper starts empty; the ad view is put into it at bind time.
            ViewGroup adViewWrapper = adViewWrappingStrategy.getAdViewWrapper(parent);
            return new NativeHolder(adViewWrapper);
        } else {

            return mAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemCount() {
        // Empty content yields 0 rows, so ads never show alone. Otherwise the calculator's ad
        // count is added: 25 items with 3 ads to publish give 28 rows.
        int count = 0;
        if (mAdapter != null) {
            int ads_count = getAdapterCalculator().getAdsCountToPublish(adFetcher.getFetchingAdsCount(), mAdapter.getItemCount());
            count = (mAdapter.getItemCount() > 0) ? ads_count + mAdapter.getItemCount() : 0;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Querying a view type can create a new ad holder as a side effect, through
        // checkNeedFetchAd.
        checkNeedFetchAd(position);
        return (adapterCalculator.canShowAdAtPosition(position, adFetcher.getFetchingAdsCount()))
                ? getViewTypeAdNative()
                : mAdapter.getItemViewType(adapterCalculator.getOriginalContentPosition(position, adFetcher.getFetchingAdsCount(), mAdapter.getItemCount()));
    }


    private void checkNeedFetchAd(int position) {
        // The calculator decides from the position and the current holder count, and each true
        // result adds exactly one holder.
        if (adapterCalculator.hasToFetchAd(position, adFetcher.getFetchingAdsCount())) {
            prefetchAds(1);
        }
    }

    /**
     * Destroys every holder, prefetches two fresh ones and redraws the whole list.
     */
    public void reinitialize() {
        adFetcher.destroyAllAds();
        prefetchAds(FacebookAdsFetcher.PREFETCHED_ADS_SIZE);
        notifyDataSetChanged();
    }

    public void release() {
        adFetcher.release();
    }

    /**
     * The constructor sets the defaults: 10 items between ads, at most 3 ads, and largest source
     * view type 0. It also creates the fetcher with this wrapper registered as its listener. The
     * setters then override values on the enclosing wrapper.
     */
    public class Builder {
        private Builder(Context context) {
            mContext = context;
            viewTypeBiggestSource = DEFAULT_VIEWTYPE_SOURCE_MAX;
            adapterCalculator.setNoOfDataBetweenAds(DEFAULT_NO_OF_DATA_BETWEEN_ADS);
            adapterCalculator.setLimitOfAds(DEFAULT_LIMIT_OF_ADS);
            adFetcher = new FacebookAdsFetcher(mContext);
            adFetcher.addListener(FacebookNativeRecyclerAdapterWrapper.this);
        }


        public Builder setNativeAdViewType(NativeAdView.Type type) {
            mNativeAdViewType = type;
            return this;
        }

        /**
         * Set fist ad position inside of a list
         */
        public Builder setFirstAdIndex(int adIndex) {
            adapterCalculator.setFirstAdIndex(adIndex);
            return this;
        }

        /**
         * Set limit of ads per content list
         */
        public Builder setLimitOfAds(int limit) {
            adapterCalculator.setLimitOfAds(limit);
            return this;
        }

        /**
         * Set amount of data (items, cell, etc) between ads
         */
        public Builder setNoOfDataBetweenAds(int noOfData) {
            adapterCalculator.setNoOfDataBetweenAds(noOfData);
            return this;
        }

        /**
         * Set the max number of view type across all types used for the provider list.
         * This allow avoiding conflict with view type constant belonging to the ad and the provider list.
         */
        public Builder setViewTypeBiggestSource(int viewType) {
            viewTypeBiggestSource = viewType;
            return this;
        }


        /**
         * Sets DeviceIds for testing ads
         */
        public Builder setTestDeviceIds(String[] testDeviceIds) {
            // Replaces the test device list rather than extending it: the list is cleared, then
            // each given id is added.
            adFetcher.getTestDeviceIds().clear();
            for (String id : testDeviceIds) {
                adFetcher.addTestDeviceId(id);
            }
            return this;
        }

        /**
         * Set Unit Id. The can be user more than one ad in the list, but the same ad Unit Id
         */
        public Builder setSingleAdUnitId(String adUnitId) {
            unitId = adUnitId;
            return this;
        }


        /**
         * Swapping the calculator resets spacing and limit to the defaults on the new one.
         */
        public Builder setAdapterCalculator(FacebookAdapterCalculator calculator) {
            adapterCalculator = calculator;
            return setNoOfDataBetweenAds(DEFAULT_NO_OF_DATA_BETWEEN_ADS).setLimitOfAds(DEFAULT_LIMIT_OF_ADS);
        }

        /**
         * Same as above, but applies explicit spacing, limit and first ad index to the new
         * calculator.
         */
        public Builder setAdapterCalculator(FacebookAdapterCalculator calculator, int noDataBetweenAds, int limitAds, int adIndex) {
            adapterCalculator = calculator;
            return setNoOfDataBetweenAds(noDataBetweenAds).setLimitOfAds(limitAds).setFirstAdIndex(adIndex);
        }


        public Builder setAdViewWrappingStrategy(AdViewWrappingStrategyBase adViewWrappingStrategy) {
            FacebookNativeRecyclerAdapterWrapper.this.adViewWrappingStrategy = adViewWrappingStrategy;
            return this;
        }


        /**
         * Sets adapter
         */
        public Builder setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
            mAdapter = adapter;

            // The observer captures the calculator and fetcher as they are now, so a calculator
            // set after setAdapter is not seen by it.
            mAdapter.registerAdapterDataObserver(new AdapterWrapperObserver(
                    FacebookNativeRecyclerAdapterWrapper.this,
                    adapterCalculator,
                    adFetcher)
            );
            FacebookNativeRecyclerAdapterWrapper.this.notifyDataSetChanged();

            return this;
        }


        public FacebookNativeRecyclerAdapterWrapper build() {
            // The two holders are created with the unit id set so far, so a unit id set after
            // build() does not apply to them.
            prefetchAds(FacebookAdsFetcher.PREFETCHED_ADS_SIZE);
            return FacebookNativeRecyclerAdapterWrapper.this;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id stays with its row rather than with its item when ads
        // shift content.
        return position;
    }


    // Handling logic of ads

    @Override
    public void onAdLoaded(int position, Object ad) {

        // position is the ad's load ordinal reported by the fetcher.
        int adapterPosition = adapterCalculator.translateAdToWrapperPosition(position);

        changeAdVisibility((NativeFacebookAdViewHolder) ad, View.VISIBLE);

        // The row refreshed is the one before the translated position, or row 1 when that position
        // is 0. For example, a translated position of 11 refreshes row 10.
        adapterPosition = (adapterPosition != 0) ? Math.max(0, adapterPosition - 1) : 1;
        notifyItemChanged(adapterPosition);

    }

    @Override
    public void onAdsCountChanged() {
        notifyDataSetChanged();

    }

    @Override
    public void onAdFailed(int position, int reason_code, Object ad) {

        // GONE makes the ad's container take no space.
        changeAdVisibility((NativeFacebookAdViewHolder) ad, View.GONE);

        int adapterPosition = adapterCalculator.translateAdToWrapperPosition(Math.max(position, 0));
        // The second argument is a count, so adapterPosition + 15 rows are refreshed from
        // adapterPosition. Position 10 refreshes rows 10 through 34.
        notifyItemRangeChanged(adapterPosition, adapterPosition + 15);
    }


    /**
     * Sets the visibility of the ad's outermost container below the RecyclerView,
     * or of the ad view itself when it has no such container.
     */
    private static void changeAdVisibility(NativeFacebookAdViewHolder ad, int visibility) {

        if (ad != null) {

            ViewParent parent = ad.getAdViewContainer().getParent();

            if (parent != null && !(parent instanceof RecyclerView)) {

                // For an ad view whose wrapper is a list row, the loop does not advance, because
                // the wrapper's parent is the RecyclerView. The wrapper is then the view whose
                // visibility changes.
                while (parent.getParent() != null && !(parent.getParent() instanceof RecyclerView)) {
                    parent = parent.getParent();
                }

                ((View) parent).setVisibility(visibility);

            } else {
                ad.getAdViewContainer().setVisibility(visibility);
            }
        }
    }

}
