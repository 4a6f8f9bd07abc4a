package com.zalverel.tools.ads.native_ads_list.gdfp;

import android.content.Context;
import android.view.ViewGroup;

import com.clockbyte.admobadapter.AdPreset;
import com.google.android.gms.ads.AdView;

/**
 * Creates the express banners for the GDFP list wrapper.
 */
public class AdViewHelper {

    /**
     * A banner with the preset's unit id and size, spanning the width of its row.
     */
    public static AdView getExpressAdView(Context context, AdPreset adPreset) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(adPreset.getAdUnitId());
        adView.setAdSize(adPreset.getAdSize());
        adView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return adView;
    }
}
