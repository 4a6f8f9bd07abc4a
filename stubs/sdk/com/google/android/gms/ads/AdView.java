// Stand-in for Google Mobile Ads' AdView: a banner of one size; see BaseAdView for how it loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        startLoad();
    }

    @Override
    protected AdSize getShownSize() {
        return adSize;
    }
}
