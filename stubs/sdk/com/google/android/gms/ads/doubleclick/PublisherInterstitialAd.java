// Stand-in for Google Mobile Ads' doubleclick.PublisherInterstitialAd: behaves as the old
// InterstitialAd stand-in (a load reports onAdLoaded on the main looper; show() reports onAdOpened
// and then onAdClosed, with nothing drawn), loaded with a PublisherAdRequest.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class PublisherInterstitialAd extends InterstitialAd {

    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    public void loadAd(PublisherAdRequest request) {
        loadAd((AdRequest) null);
    }
}
