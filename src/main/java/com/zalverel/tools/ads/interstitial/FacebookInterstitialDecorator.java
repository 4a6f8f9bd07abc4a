package com.zalverel.tools.ads.interstitial;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Wraps the Facebook interstitial and remembers whether a load was started and whether the last
 * ad was dismissed (or failed), so a new load starts only when nothing is loaded or pending.
 */
public class FacebookInterstitialDecorator {

    private final InterstitialAd mInterstitialAd;
    private boolean mLoadRequested = false;
    private boolean mAdDismissed = false;

    public FacebookInterstitialDecorator(InterstitialAd interstitialAd) {
        mInterstitialAd = interstitialAd;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        mInterstitialAd.setAdListener(adListener);
    }

    /**
     * Set from the listener when the ad is dismissed or fails, which allows the next load.
     */
    public void setAdDismissed(boolean adDismissed) {
        mAdDismissed = adDismissed;
    }

    public boolean isAdLoaded() {
        return mInterstitialAd.isAdLoaded();
    }

    public void show() {
        mInterstitialAd.show();
    }

    public void destroy() {
        mInterstitialAd.destroy();
    }

    /**
     * True before the first load, and after the last ad was dismissed or failed. False while a
     * load is pending or a loaded ad waits to be shown.
     */
    public boolean canLoad() {
        return !mLoadRequested || mAdDismissed;
    }

    public void loadAd() {
        mLoadRequested = true;
        mAdDismissed = false;
        mInterstitialAd.loadAd();
    }
}
