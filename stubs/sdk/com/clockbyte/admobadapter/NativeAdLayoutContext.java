// Stand-in for the admobadapter library's NativeAdLayoutContext: names the layout a native ad row is
// inflated from and binds the ad into the inflated view.
package com.clockbyte.admobadapter;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;

public abstract class NativeAdLayoutContext {
    private int adLayoutId;

    public int getAdLayoutId() {
        return adLayoutId;
    }

    public void setAdLayoutId(int adLayoutId) {
        this.adLayoutId = adLayoutId;
    }

    public abstract void bind(NativeAdView adView, NativeAd nativeAd);
}
