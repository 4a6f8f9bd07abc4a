/*
 * Interleaves banner ad rows among the items of a wrapped RecyclerView adapter.
 * AdmobAdapterCalculator maps wrapper positions to source positions and decides where ads go,
 * based on how many ads the fetcher is loading. GdfpFetcherExpress creates, loads and keeps the
 * AdView instances. Ad rows take their ad from the fetcher and move it into the row's container;
 * other rows are passed to the wrapped adapter at the translated position. The fetcher reports
 * through the listener methods at the end, and until setAdapter is called the wrapper reports zero
 * rows.
 */
package com.zalverel.tools.ads.native_ads_list.gdfp;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.Phoblographer.android.R;
import com.clockbyte.admobadapter.AdPreset;
import com.clockbyte.admobadapter.AdmobAdapterCalculator;
import com.clockbyte.admobadapter.NativeHolder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Collection;
import java.util.Collections;

public class GdfpPublisherRecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements GdfpFetcherBase.GdfpListener {
    private final String TAG = GdfpPublisherRecyclerAdapterWrapper.class.getCanonicalName();

    private static final int DEFAULT_LIMIT_OF_ADS = 3;
    private static final int DEFAULT_NO_OF_DATA_BETWEEN_ADS = 10;
    /**
     * With this default the ad view type is 0 + 0 + 1 = 1, so a wrapped adapter that uses view
     * type 1 needs setViewTypeBiggestSource raised to keep the types apart.
     */
    private static final int DEFAULT_VIEWTYPE_SOURCE_MAX = 0;

    private GdfpFetcherExpress adFetcher;

    private Context mContext;
    private int viewTypeBiggestSource;
    private static final int VIEW_TYPE_AD_EXPRESS = 0;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /**
     * Placement settings live in this instance; init writes the defaults into it, and
     * setAdapterCalculator swaps in an instance that carries its own settings.
     */
    private AdmobAdapterCalculator adapterCalculator = new AdmobAdapterCalculator();

    //presets
    public GdfpPublisherRecyclerAdapterWrapper(Context context, String adUnitId) {
        // Passes no test devices and a null AdSize to the four-argument constructor.
        this(context, adUnitId, null, null);
    }

    public GdfpPublisherRecyclerAdapterWrapper(Context context, String[] testDevices) {
        // Passes null presets, leaving their handling to the fetcher.
        init(context, null, testDevices);
    }

    public GdfpPublisherRecyclerAdapterWrapper(Context context, Collection<AdPreset> presets) {
        this(context, presets, null);
    }

    public GdfpPublisherRecyclerAdapterWrapper(Context context, Collection<AdPreset> presets, String[] testDevices) {
        init(context, presets, testDevices);
    }

    public GdfpPublisherRecyclerAdapterWrapper(Context context, String[] testDevices, AdSize adSize) {
        // The preset has a null ad unit id and only the given size.
        Collection<AdPreset> presets = Collections.singletonList(new AdPreset(null, adSize));
        init(context, presets, testDevices);
    }

    public GdfpPublisherRecyclerAdapterWrapper(Context context, String adUnitId, String[] testDevices) {
        this(context, adUnitId, testDevices, null);
    }

    public GdfpPublisherRecyclerAdapterWrapper(Context context, String adUnitId, AdSize adSize) {
        this(context, adUnitId, null, adSize);
    }

    public GdfpPublisherRecyclerAdapterWrapper(Context context, String adUnitId, String[] testDevices, AdSize adSize) {
        init(context, Collections.singletonList(new AdPreset(adUnitId, adSize)), testDevices);
    }

    /**
     * Placement defaults are set first, then the fetcher is created with its test devices, this
     * wrapper is registered as its listener before any load starts, and two ads begin loading.
     */
    private void init(Context context, Collection<AdPreset> presets,String[] testDevices) {
        setViewTypeBiggestSource(DEFAULT_VIEWTYPE_SOURCE_MAX);
        setNoOfDataBetweenAds(DEFAULT_NO_OF_DATA_BETWEEN_ADS);
        setLimitOfAds(DEFAULT_LIMIT_OF_ADS);
        this.mContext =context;

        adFetcher = new GdfpFetcherExpress(mContext);
        if (testDevices!=null) {
            for (String tId : testDevices) adFetcher.addTestDeviceId(tId);
        }
        adFetcher.addListener(this);
        adFetcher.setAdPresets(presets);

        prefetchAds(2);
    }

    /**
     * Each ad view is built from the next preset the fetcher hands out and set up at once, but its
     * load is posted to the main looper with a delay of i * 150 ms: 0 ms and 150 ms when two are
     * requested. Returns the last view built, or null when adsNeeded is 0 or less.
     */
    private AdView prefetchAds(int adsNeeded) {
        AdView nativeAd = null;
        for (int i=0;i<adsNeeded;i++) {
            nativeAd = AdViewHelper.getExpressAdView(mContext, adFetcher.takeNextAdPreset());
            adFetcher.setupAd(nativeAd);
            // The anonymous Runnable needs an effectively final copy because nativeAd is
            // reassigned on each pass.
            final AdView item = nativeAd;

            new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    adFetcher.fetchAd(item);
                }
            },i*150);
        }
        return nativeAd;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;


            if (holder.getItemViewType() == getViewTypeAdExpress()) {
                ViewGroup adHolder = ((NativeHolder) holder).getAdViewWrapper();

                // The calculator turns the wrapper position into the index of the ad slot.
                int adIndex = this.adapterCalculator.getAdIndex(position);
                AdView nativeAd = adFetcher.getAdForIndex(adIndex);

                // When the fetcher holds no ad for this slot, a new view is built and bound at
                // once while its load is still pending.
                if (nativeAd == null) {
                    nativeAd = prefetchAds(1);
                }

                // A recycled holder may still contain the AdView from its previous slot.
                recycleAdViewWrapper(adHolder, nativeAd);

                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise, so the ad is detached from any holder it was shown in before.
                if (nativeAd.getParent() != null) ((ViewGroup) nativeAd.getParent()).removeView(nativeAd);
                addAdViewToWrapper(adHolder, nativeAd);
                // A holder hidden for a failed ad is shown again for an ad that has not failed.
                adHolder.setVisibility(nativeAd.getVisibility());

            } else {
                // The source position is derived from the wrapper position, the number of ads
                // being fetched and the source size.
                int originalPosition = adapterCalculator.getOriginalContentPosition(position, adFetcher.getFetchingAdsCount(),mAdapter.getItemCount());
                mAdapter.onBindViewHolder(holder, originalPosition);
            }

    }

    protected void addAdViewToWrapper(ViewGroup adContainer, AdView nativeAdView) {
        adContainer.addView(nativeAdView);
    }

    /**
     * Removes the first direct AdView child it finds, if any, and leaves the container's other
     * children in place.
     */
    protected void recycleAdViewWrapper(ViewGroup adContainer, AdView nativeAdView) {
        for (int i = 0; i < adContainer.getChildCount(); i++) {
            View child = adContainer.getChildAt(i);
            if (child instanceof AdView) {
                adContainer.removeViewAt(i);
                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Ad rows get an inflated container wrapped in NativeHolder, and onBindViewHolder casts ad
        // holders back to NativeHolder, so the two must stay in step.
        if (viewType == getViewTypeAdExpress()) {
            ViewGroup adViewWrapper = getAdViewWrapper(parent);
            holder = new NativeHolder(adViewWrapper);
        } else {
            holder = mAdapter.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    private ViewGroup getAdViewWrapper(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches item views itself.
        return (ViewGroup) layoutInflater.inflate(R.layout.web_ad_container, parent, false);
    }

    @Override
    public int getItemCount() {
        int count = 0;

        if (mAdapter != null) {
            int adsCount = adapterCalculator.getAdsCountToPublish(adFetcher.getFetchingAdsCount(),mAdapter.getItemCount());

            // Rows are the source items plus the number of ads the calculator allows for them. An
            // empty source gives zero rows, so no ads appear either.
            if (mAdapter.getItemCount() > 0) count += adsCount + mAdapter.getItemCount();
        }

        return count;
    }


    @Override
    public int getItemViewType(int position) {


        // Asking for a row's type can start another ad load, so scrolling further down drives
        // fetching.
        checkNeedFetchAd(position);

        if (adapterCalculator.canShowAdAtPosition(position, adFetcher.getFetchingAdsCount())) {
            return getViewTypeAdExpress();
        } else {
            int originalPosition = adapterCalculator.getOriginalContentPosition(position, adFetcher.getFetchingAdsCount(),mAdapter.getItemCount());
            return mAdapter.getItemViewType(originalPosition);
        }
    }

    private void checkNeedFetchAd(int position) {
        if (adapterCalculator.hasToFetchAd(position,adFetcher.getFetchingAdsCount())) {
            prefetchAds(1);
        }
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows are inserted or removed above
        // it.
        return position;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return mAdapter;
    }

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.mAdapter = adapter;
        // The observer forwards each change of the wrapped adapter at the positions it receives.
        this.mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is reported as itemCount single moves between the same two
                // positions.
                while (itemCount > 0) {
                    notifyItemMoved(fromPosition, toPosition);
                    itemCount--;
                }
            }

            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    public AdmobAdapterCalculator getAdapterCalculator() {
        return adapterCalculator;
    }

    public void setAdapterCalculator(AdmobAdapterCalculator adapterCalculator) {
        this.adapterCalculator = adapterCalculator;
    }

    public int getAdPresetsCount() {
        if (adFetcher!=null) {
            return adFetcher.getAdPresetsCount();
        } else {
            return 0;
        }
    }

    public int getFetchedAdsCount() {
        return adFetcher.getFetchedAdsCount();
    }

    public int getFetchingAdsCount() {
        return adFetcher.getFetchingAdsCount();
    }

    //view type ids

    public int getViewTypeAdExpress() {
        // Example: with the biggest source type 3, ads use 0 + 3 + 1 = 4, one above every source
        // type.
        return VIEW_TYPE_AD_EXPRESS + getViewTypeBiggestSource() + 1;
    }


    /**
     * Drops every ad the fetcher holds, starts two loads as construction does, and redraws all
     * rows.
     */
    public void reinitialize() {
        adFetcher.destroyAllAds();
         prefetchAds(2);
        notifyDataSetChanged();
    }

    public void release() {
        adFetcher.release();
    }

    //methods to specify ads insert place
    public int getNoOfDataBetweenAds() {
        return adapterCalculator.getNoOfDataBetweenAds();
    }

    public void setNoOfDataBetweenAds(int _noOfDataBetweenAds) {
        adapterCalculator.setNoOfDataBetweenAds(_noOfDataBetweenAds);
    }


    public int getFirstAdIndex() {
        return adapterCalculator.getFirstAdIndex();
    }

    public void setFirstAdIndex(int _firstAdIndex) {
        adapterCalculator.setFirstAdIndex(_firstAdIndex);
    }

    public int getLimitOfAds() {
        return adapterCalculator.getLimitOfAds();
    }

    public void setLimitOfAds(int _limitOfAds) {
        adapterCalculator.setLimitOfAds(_limitOfAds);
    }

    //methods to adjust viewtypes if you use multiple adapters
    public int getViewTypeBiggestSource() {
        return viewTypeBiggestSource;
    }

    /**
     * Must be at least the largest view type the wrapped adapter returns, so the derived ad type
     * stays distinct.
     */
    public void setViewTypeBiggestSource(int biggestViewtypeOfSource) {
        this.viewTypeBiggestSource = biggestViewtypeOfSource;
    }

    //ad load listener
    @Override
    public void onAdChanged(int index) {
        int wrapperPosition = getAdapterCalculator().translateAdToWrapperPosition(index);
        // The row before the ad's wrapper position is refreshed, or row 1 when that position is 0.
        // Example: position 11 refreshes row 10, and a negative position is clamped to row 0.
        notifyItemChanged(wrapperPosition != 0 ? Math.max(0, wrapperPosition - 1) : 1);
    }

    @Override
    public void onAdChanged() {
        //data set changed
        notifyDataSetChanged();
    }

    /**
     * Hides the failed ad and the view holding it, then refreshes rows from its slot. A negative
     * index is clamped to 0 before translation.
     */
    @Override
    public void onAdFailed(int index, int errorCode, Object adPayload) {
        AdView nativeAdView = (AdView) adPayload;
        if (nativeAdView != null) {
            ViewParent parent = nativeAdView.getParent();
            // An ad with no parent, or one held directly by the RecyclerView, has no separate
            // wrapper to hide.
            if (parent == null || parent instanceof RecyclerView) {
                // no wrapper to hide, hide the ad view itself
                nativeAdView.setVisibility(View.GONE);
            } else {
                // Climbs to the ancestor that sits directly under the RecyclerView, the row's item
                // view, or to the topmost parent when no RecyclerView is found.
                while (parent.getParent() != null && !(parent.getParent() instanceof RecyclerView))
                    parent = parent.getParent();
                View adHolderWrapper = (View) parent;
                adHolderWrapper.setVisibility(View.GONE);
                nativeAdView.setVisibility(View.GONE);
            }
        }
        index = Math.max(index, 0);
        int wrapperPosition = getAdapterCalculator().translateAdToWrapperPosition(index);

        // Rebinding from the failed slot lets onBindViewHolder copy the ad's GONE visibility onto
        // the rows concerned.
        notifyItemRangeChanged(wrapperPosition, wrapperPosition + 15);
    }


}
