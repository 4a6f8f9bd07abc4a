/*
 * Declares the three hooks a wrapping strategy provides: creating a wrapper for a parent, placing
 * an ad view inside it, and clearing it for reuse.
 */
package com.zalverel.tools.ads.native_ads_list.facebook;

import android.view.ViewGroup;

public abstract class AdViewWrappingStrategyBase {

	protected abstract void addAdViewToWrapper(ViewGroup adViewWrapper, ViewGroup adView);

	protected abstract void recycleAdViewWrapper(ViewGroup adViewWrapper, ViewGroup adView);

	protected abstract ViewGroup getAdViewWrapper(ViewGroup parent);
}
