/*
 * Adapts AdMob native content ads to the admob adapter's layout context. The constructor takes its
 * layout id from the given AdMobNativeAd, and bind hands population of each view to AdFunctions.
 */
package com.zalverel.tools.ads;

import com.clockbyte.admobadapter.NativeAdLayoutContext;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.zalverel.tools.AdFunctions;

public class AdmobContentAdLayoutContext extends NativeAdLayoutContext {
    private final AdFunctions.AdMobNativeAd adMobNativeAd;

    public AdmobContentAdLayoutContext(AdFunctions.AdMobNativeAd adMobNativeAd) {
        this.adMobNativeAd = adMobNativeAd;
        setAdLayoutId(adMobNativeAd.getContentLayoutId());
    }

    @Override
    public void bind (NativeAdView adView, NativeAd nativeAd) {
        // The casts assume a content ad and content ad view; any other native ad type throws
        // ClassCastException.
        AdFunctions.populateAdmobContentAdView((NativeContentAd) nativeAd, (NativeContentAdView) adView, adMobNativeAd);
    }
}
