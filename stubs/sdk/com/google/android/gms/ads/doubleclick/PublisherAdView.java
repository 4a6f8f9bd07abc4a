// Stand-in for Google Mobile Ads' doubleclick.PublisherAdView: a banner that may take several sizes
// and shows the first one; see BaseAdView for how it loads. Like the SDK's, it is not an AdView.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class PublisherAdView extends BaseAdView {
    private AdSize[] adSizes;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void loadAd(PublisherAdRequest request) {
        startLoad();
    }

    @Override
    protected AdSize getShownSize() {
        return adSizes != null && adSizes.length > 0 ? adSizes[0] : null;
    }
}
