package com.zalverel.tools.ads.native_ads_list;

import com.zalverel.adapter.ListPostsAdapter;

/**
 * Wrapper used when no native ads are shown: the list is the posts adapter itself, so every
 * position is a content position.
 */
public class OriginalListPostAdapterWrapper extends ListPostAdapterWrapper<ListPostsAdapter> {

    public OriginalListPostAdapterWrapper(ListPostsAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isAdPosition(int position) {
        return false;
    }

    @Override
    public int getOriginalContentPosition(int position) {
        return position;
    }

    @Override
    public void release() {
    }
}
