package com.zalverel.tools.ads.native_ads_list.facebook;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes changes of the wrapped content adapter on to the wrapper. Any change can move the ads
 * and every row after it (the number of ads depends on the content count), so the whole wrapped
 * list is refreshed.
 */
public class AdapterWrapperObserver extends RecyclerView.AdapterDataObserver {

    private final FacebookNativeRecyclerAdapterWrapper mAdapterWrapper;

    public AdapterWrapperObserver(FacebookNativeRecyclerAdapterWrapper adapterWrapper,
                                  FacebookAdapterCalculator adapterCalculator,
                                  FacebookAdsFetcher adsFetcher) {
        mAdapterWrapper = adapterWrapper;
    }

    @Override
    public void onChanged() {
        mAdapterWrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        mAdapterWrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        mAdapterWrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        mAdapterWrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        mAdapterWrapper.notifyDataSetChanged();
    }
}
