/*
 * Supplies the default wrapper for a native ad view. Each wrapper is inflated from an outline
 * layout without being attached to the parent, and it holds the ad view as a child.
 */
package com.zalverel.tools.ads.native_ads_list.facebook;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.Phoblographer.android.R;

public class AdViewWrappingStrategy extends AdViewWrappingStrategyBase {

    @Override
    protected void addAdViewToWrapper(ViewGroup adViewWrapper, ViewGroup adView) {
        adViewWrapper.addView(adView);
    }

    @Override
    protected void recycleAdViewWrapper(ViewGroup adViewWrapper, ViewGroup adView) {
        // Only the child at index 0 is removed, which is the one ad view added earlier. An empty
        // wrapper is left unchanged.
        if (adViewWrapper.getChildCount() > 0) {
            adViewWrapper.removeViewAt(0);
        }
    }

    @Override
    protected ViewGroup getAdViewWrapper(ViewGroup parent) {
        return (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_facebook_native_ad_outline, parent, false);
    }

}
