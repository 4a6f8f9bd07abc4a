// Stand-in for Google Mobile Ads' AdLoader (old native formats): a load hands one native ad with
// plain texts to the format listener that was registered, then reports onAdLoaded, posted on the
// main looper. With both formats registered, loads alternate between content and app-install ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Fetches nothing and ignores the ad unit, request and options: each load hands a sample ad to a
 * registered format listener, alternating content and app-install through a process-wide counter
 * when both are set, and never reports onAdFailedToLoad, unlike Google Mobile Ads.
 */
public class AdLoader {
    private static int loadCount;

    private final AdListener adListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;

    private AdLoader(Builder builder) {
        adListener = builder.adListener;
        contentListener = builder.contentListener;
        appInstallListener = builder.appInstallListener;
    }

    public void loadAd(AdRequest request) {
        final boolean content = contentListener != null
                && (appInstallListener == null || loadCount++ % 2 == 0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (content) {
                    contentListener.onContentAdLoaded(new NativeContentAd());
                } else if (appInstallListener != null) {
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd());
                }
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private AdListener adListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
