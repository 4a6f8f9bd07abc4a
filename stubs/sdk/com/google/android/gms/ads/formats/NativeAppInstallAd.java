// Stand-in for Google Mobile Ads' NativeAppInstallAd: an app-install ad with plain placeholder texts.
package com.google.android.gms.ads.formats;

/**
 * Fixed placeholder assets here; the SDK returns those of the loaded ad.
 */
public class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public CharSequence getHeadline() {
        return "Ad";
    }

    public CharSequence getBody() {
        return "Advertisement";
    }

    public CharSequence getCallToAction() {
        return "Install";
    }

    public NativeAd.Image getIcon() {
        return greyImage();
    }

    public CharSequence getStore() {
        return "Store";
    }

    public CharSequence getPrice() {
        return "Free";
    }
}
