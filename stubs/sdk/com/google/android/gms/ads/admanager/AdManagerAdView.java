// Stand-in for Google Mobile Ads' admanager.AdManagerAdView: a banner that may take several sizes
// and shows the first one; see BaseAdView for how it loads.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    private AdSize[] adSizes;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void loadAd(AdManagerAdRequest request) {
        startLoad();
    }

    @Override
    protected AdSize getShownSize() {
        return adSizes != null && adSizes.length > 0 ? adSizes[0] : null;
    }
}
