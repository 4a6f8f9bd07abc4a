/*
 * Lays out and fills AdMob app-install native ads in list rows, taking the layout id from the
 * given AdMobNativeAd and passing it on to AdFunctions when binding.
 */
package com.zalverel.tools.ads.native_ads_list;

import com.clockbyte.admobadapter.NativeAdLayoutContext;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.zalverel.tools.AdFunctions;

public class AdmobInstallAppAdLayoutContext extends NativeAdLayoutContext {

    private final AdFunctions.AdMobNativeAd adMobNativeAd;

    AdmobInstallAppAdLayoutContext(AdFunctions.AdMobNativeAd adMobNativeAd) {
        this.adMobNativeAd = adMobNativeAd;
        setAdLayoutId(adMobNativeAd.getInstallLayoutId());
    }

    @Override
    public void bind(NativeAdView adView, NativeAd nativeAd) {
        // The casts assume the ad wrapper hands this context only app-install ads and views built
        // from the install layout.
        AdFunctions.populateAdmobInstallAdView((NativeAppInstallAd) nativeAd, (NativeAppInstallAdView) adView, adMobNativeAd);
    }
}
