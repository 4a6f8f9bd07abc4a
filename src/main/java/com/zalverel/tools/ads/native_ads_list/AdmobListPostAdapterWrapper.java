package com.zalverel.tools.ads.native_ads_list;

import com.clockbyte.admobadapter.AdmobRecyclerAdapterWrapper;

/**
 * Wrapper for AdMob native ads. Ad rows and content positions come from the wrapper's calculator,
 * fed with the number of ads requested so far, the same numbers the wrapper lays its rows out with.
 */
public class AdmobListPostAdapterWrapper extends ListPostAdapterWrapper<AdmobRecyclerAdapterWrapper> {

    public AdmobListPostAdapterWrapper(AdmobRecyclerAdapterWrapper adapter) {
        super(adapter);
    }

    @Override
    public boolean isAdPosition(int position) {
        AdmobRecyclerAdapterWrapper wrapper = getAdapter();
        return wrapper.getAdapterCalculator().canShowAdAtPosition(position, wrapper.getFetchingAdsCount());
    }

    @Override
    public int getOriginalContentPosition(int position) {
        AdmobRecyclerAdapterWrapper wrapper = getAdapter();
        return wrapper.getAdapterCalculator().getOriginalContentPosition(position,
                wrapper.getFetchingAdsCount(), wrapper.getAdapter().getItemCount());
    }

    @Override
    public void release() {
        getAdapter().release();
    }
}
