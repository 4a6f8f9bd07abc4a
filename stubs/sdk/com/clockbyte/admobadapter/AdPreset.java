// Stand-in for the admobadapter library's AdPreset: an ad unit id paired with a banner size.
package com.clockbyte.admobadapter;

import com.google.android.gms.ads.AdSize;

public class AdPreset {
    private final String adUnitId;
    private final AdSize adSize;

    public AdPreset(String adUnitId, AdSize adSize) {
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
