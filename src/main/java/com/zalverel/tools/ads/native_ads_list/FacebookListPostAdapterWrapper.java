package com.zalverel.tools.ads.native_ads_list;

import com.zalverel.tools.ads.native_ads_list.facebook.FacebookNativeRecyclerAdapterWrapper;

/**
 * Facebook native ads in the post list. Positions are mapped through the wrapper's calculator,
 * with the number of prepared ads and the current size of the wrapped post list.
 */
public class FacebookListPostAdapterWrapper extends ListPostAdapterWrapper<FacebookNativeRecyclerAdapterWrapper> {

    public FacebookListPostAdapterWrapper(FacebookNativeRecyclerAdapterWrapper adapter) {
        super(adapter);
    }

    @Override
    public boolean isAdPosition(int position) {
        return getAdapter().getAdapterCalculator().canShowAdAtPosition(position, getAdapter().getFetchingAdsCount());
    }

    @Override
    public void release() {
        getAdapter().release();
    }

    @Override
    public int getOriginalContentPosition(int position) {
        return getAdapter().getAdapterCalculator().getOriginalContentPosition(position,
                getAdapter().getFetchingAdsCount(), getAdapter().getAdapter().getItemCount());
    }
}
