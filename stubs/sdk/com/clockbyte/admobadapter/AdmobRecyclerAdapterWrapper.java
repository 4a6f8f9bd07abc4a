// Stand-in for the admobadapter library's AdmobRecyclerAdapterWrapper: wraps a content adapter and
// puts native ad rows at the positions its AdmobAdapterCalculator gives. Ads are requested through
// AdLoader (content and app-install formats); an ad row stays empty until its ad has loaded, then
// it is inflated from the matching layout context and bound by it.
package com.clockbyte.admobadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;
import java.util.List;

public class AdmobRecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int PREFETCHED_ADS = 2;

    private final Context context;
    private final String adUnitId;
    private final AdmobAdapterCalculator adapterCalculator = new AdmobAdapterCalculator();
    /** One entry per requested ad, by ad index; null until that ad has loaded. */
    private final List<NativeAd> ads = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private NativeAdLayoutContext contentAdsLayoutContext;
    private NativeAdLayoutContext installAdsLayoutContext;
    private boolean released;

    public AdmobRecyclerAdapterWrapper(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        for (int i = 0; i < PREFETCHED_ADS; i++) fetchAd();
    }

    public void setContentAdsLayoutContext(NativeAdLayoutContext layoutContext) {
        contentAdsLayoutContext = layoutContext;
    }

    public void setInstallAdsLayoutContext(NativeAdLayoutContext layoutContext) {
        installAdsLayoutContext = layoutContext;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    /** Any change in the content moves the ad rows with it, so it is passed on as a full change. */
    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    public AdmobAdapterCalculator getAdapterCalculator() {
        return adapterCalculator;
    }

    /** Number of ads requested so far, loaded or not. */
    public int getFetchingAdsCount() {
        return ads.size();
    }

    public void setLimitOfAds(int limitOfAds) {
        adapterCalculator.setLimitOfAds(limitOfAds);
    }

    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
        adapterCalculator.setNoOfDataBetweenAds(noOfDataBetweenAds);
    }

    public void setFirstAdIndex(int firstAdIndex) {
        adapterCalculator.setFirstAdIndex(firstAdIndex);
    }

    /** Drops the ads; loads still under way are ignored when they finish. */
    public void release() {
        released = true;
        ads.clear();
    }

    private void fetchAd() {
        final int adIndex = ads.size();
        ads.add(null);
        new AdLoader.Builder(context, adUnitId)
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        onAdLoaded(adIndex, ad);
                    }
                })
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        onAdLoaded(adIndex, ad);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private void onAdLoaded(int adIndex, NativeAd ad) {
        if (released || adIndex >= ads.size()) return;
        ads.set(adIndex, ad);
        notifyItemChanged(adapterCalculator.translateAdToWrapperPosition(adIndex));
    }

    private int getViewTypeAd() {
        return 1;
    }

    @Override
    public int getItemCount() {
        if (adapter == null || adapter.getItemCount() == 0) return 0;
        return adapter.getItemCount()
                + adapterCalculator.getAdsCountToPublish(getFetchingAdsCount(), adapter.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (!released && adapterCalculator.hasToFetchAd(position, getFetchingAdsCount())) fetchAd();
        if (adapterCalculator.canShowAdAtPosition(position, getFetchingAdsCount())) return getViewTypeAd();
        return adapter.getItemViewType(adapterCalculator.getOriginalContentPosition(
                position, getFetchingAdsCount(), adapter.getItemCount()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == getViewTypeAd()) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new NativeHolder(container);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != getViewTypeAd()) {
            adapter.onBindViewHolder(holder, adapterCalculator.getOriginalContentPosition(
                    position, getFetchingAdsCount(), adapter.getItemCount()));
            return;
        }
        ViewGroup container = ((NativeHolder) holder).getAdViewWrapper();
        container.removeAllViews();
        int adIndex = adapterCalculator.getAdIndex(position);
        NativeAd ad = adIndex >= 0 && adIndex < ads.size() ? ads.get(adIndex) : null;
        NativeAdLayoutContext layoutContext = ad instanceof NativeContentAd ? contentAdsLayoutContext
                : ad instanceof NativeAppInstallAd ? installAdsLayoutContext : null;
        if (layoutContext == null) return;
        NativeAdView adView = (NativeAdView) LayoutInflater.from(container.getContext())
                .inflate(layoutContext.getAdLayoutId(), container, false);
        layoutContext.bind(adView, ad);
        container.addView(adView);
    }
}
