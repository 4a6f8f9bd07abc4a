package com.zalverel.tools.ads.native_ads_list;

import com.zalverel.tools.ads.native_ads_list.gdfp.GdfpPublisherRecyclerAdapterWrapper;

/**
 * Wrapper for GDFP express banners. Ad rows and content positions come from the wrapper's
 * calculator, fed with the fetcher's count of ads being fetched, as the wrapper itself does.
 */
public class GdfpListPostAdapterWrapper extends ListPostAdapterWrapper<GdfpPublisherRecyclerAdapterWrapper> {

    public GdfpListPostAdapterWrapper(GdfpPublisherRecyclerAdapterWrapper adapter) {
        super(adapter);
    }

    @Override
    public boolean isAdPosition(int position) {
        GdfpPublisherRecyclerAdapterWrapper wrapper = getAdapter();
        return wrapper.getAdapterCalculator().canShowAdAtPosition(position, wrapper.getFetchingAdsCount());
    }

    @Override
    public int getOriginalContentPosition(int position) {
        GdfpPublisherRecyclerAdapterWrapper wrapper = getAdapter();
        return wrapper.getAdapterCalculator().getOriginalContentPosition(position,
                wrapper.getFetchingAdsCount(), wrapper.getAdapter().getItemCount());
    }

    @Override
    public void release() {
        getAdapter().release();
    }
}
