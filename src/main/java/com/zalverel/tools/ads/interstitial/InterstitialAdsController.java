/*
 * Keeps one interstitial per ad platform behind a single shared instance and decides when to show
 * it. loadInterstitial preloads the AdMob or Facebook ad, creating it lazily through the private
 * getters, while showInterstitial only shows an instance that is already loaded. So
 * loadInterstitial must run before a show can succeed on those platforms. Closing an AdMob ad or
 * dismissing a Facebook ad calls loadInterstitial again, so the next qualifying show finds a fresh
 * ad. GDFP skips preloading: each qualifying show builds, loads and shows its own ad.
 */
package com.zalverel.tools.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.zalverel.application.BaseApplication;
import com.zalverel.config.AdSettings;
import com.zalverel.config.type.AdPlatform;
import com.zalverel.tools.AdFunctions;
import com.zalverel.tools.AuthorizeFunctions;
import com.zalverel.tools.Crashlytics;
import com.zalverel.tools.EventsTracker;

/**
 * Class-holder of the singleton for managing the display of interstitial banners
 */

public class InterstitialAdsController {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final InterstitialAdsController ourInstance = new InterstitialAdsController();

    /**
     * Shared across all calls and never reset in this class; only calls with enableIncrement
     * advance it.
     */
    private static int interstitialCounter = 0;
    /**
     * Both preloaded instances start null and are created only from loadInterstitial, so
     * showInterstitial's null checks are needed.
     */
    private InterstitialAd adMobInterstitialAdInstance;
    private FacebookInterstitialDecorator facebookInterstitialAdInstance;

    /**
     * Overwritten by every qualifying GDFP show, so only the latest request stays referenced here.
     */
    private PublisherInterstitialAd gdfpInterstitialAd;

    public static InterstitialAdsController getInstance() {
        return ourInstance;
    }

    private InterstitialAdsController() {
    }

    /**
     * The unit id is read once, at creation; a later change to interstitialUnitId does not reach
     * an existing instance.
     */
    private InterstitialAd getAdmobInterstitialAdInstance() {
        if (adMobInterstitialAdInstance == null) {
            InterstitialAd interstitialAd = new InterstitialAd(BaseApplication.getContext());
            interstitialAd.setAdUnitId(AdSettings.instance().interstitialUnitId);
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                // A failed load is not retried here; the instance stays unloaded until
                // loadInterstitial runs again.
                public void onAdFailedToLoad(int errorCode) {
                }

                // Reloads right after closing so the next qualifying show has a loaded ad.
                public void onAdClosed() {
                    loadInterstitial();
                }
            });
            adMobInterstitialAdInstance = interstitialAd;
        }
        return adMobInterstitialAdInstance;
    }


    private FacebookInterstitialDecorator getFacebookInterstitialAdInstance() {
        if (facebookInterstitialAdInstance == null) {
            facebookInterstitialAdInstance = new FacebookInterstitialDecorator(
                new com.facebook.ads.InterstitialAd(BaseApplication.getContext(), AdSettings.instance().interstitialUnitId));
            facebookInterstitialAdInstance.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The dismissed flag is set before loadInterstitial runs, because that method
                    // asks canLoad on this same decorator.
                    facebookInterstitialAdInstance.setAdDismissed(true);
                    loadInterstitial();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Marks the decorator dismissed without reloading; the next loadInterstitial
                    // call decides whether to load again.
                    facebookInterstitialAdInstance.setAdDismissed(true);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        }
        return facebookInterstitialAdInstance;
    }

    /**
     * Only the Facebook ad is released; the AdMob and GDFP instances are kept.
     */
    public void destroyInterstitial() {
        if (facebookInterstitialAdInstance != null) {
            destroyFacebookAd();
        }
    }

    /**
     * Caller must ensure the instance is non-null; clearing the field makes the next getter call
     * build a new decorator.
     */
    private void destroyFacebookAd() {
        facebookInterstitialAdInstance.destroy();
        facebookInterstitialAdInstance = null;
    }

    /**
     * Displaying the interstitial banner
     * @param context - current screen
     * @param adPosition - position of the advertising
     * @param enableIncrement - the need to increase the counter of displays
     */
    public void showInterstitial(final Activity context, final EventsTracker.AdPosition adPosition, boolean enableIncrement) {
        // The count rises before the interval check, so with interval 3 the third call is the
        // first to reach a platform branch.
        if (enableIncrement) {
            interstitialCounter++;
        }

        // An interval of 0 turns interstitials off and also avoids a modulo by zero. With interval
        // 3, only counts 3, 6, 9 and so on reach the platform branches. Authorized or subscribed
        // users never reach them, nor does anyone when all ads are disabled.
        int interstitialInterval = AdSettings.instance().interstitialInterval;
        if (interstitialInterval == 0 || interstitialCounter % interstitialInterval != 0 || AuthorizeFunctions.isAuthorized() || AuthorizeFunctions.isSubscribed()
                || BaseApplication.shouldDisableAllKindOfAds()) {
            return;
        }
        AdPlatform platform = AdSettings.instance().platform;
        // GDFP is not preloaded. Each qualifying call builds and loads a new ad, replacing
        // gdfpInterstitialAd, and shows it once loaded.
        if (platform == AdPlatform.GDFP) {
            // An empty unit id skips GDFP, though the counter has already advanced.
            if (AdSettings.instance().interstitialUnitId.length() > 0) {
                // Initialize and load the interstitial ad
                gdfpInterstitialAd = new PublisherInterstitialAd(context.getApplicationContext());
                gdfpInterstitialAd.setAdUnitId(AdSettings.instance().interstitialUnitId);
                final PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder()
                        .build();

                // The listener closes over adPosition from this call, so the tracked position is
                // the one passed in when the request was made.
                gdfpInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        try {
                            // Show interstitial ad when it is loaded
                            gdfpInterstitialAd.show();
                            EventsTracker.getTracker().trackAdClicked(EventsTracker.AdFormat.INTERSTITIAL, adPosition, AdSettings.instance().interstitialUnitId);
                        } catch (Exception e) {
                            // Errors from show or tracking are logged and swallowed, so they never
                            // reach the caller.
                            Crashlytics.logException(e);
                            e.printStackTrace();
                        }
                    }
                });
                gdfpInterstitialAd.loadAd(publisherAdRequest);
            }
        } else if (platform == AdPlatform.ADMOB) {
            // If nothing is loaded the chance is lost: the counter has advanced, so the next try
            // comes only after another full interval.
            if (adMobInterstitialAdInstance != null && adMobInterstitialAdInstance.isLoaded()) {
                adMobInterstitialAdInstance.show();
                EventsTracker.getTracker().trackAdClicked(EventsTracker.AdFormat.INTERSTITIAL, adPosition, AdSettings.instance().interstitialUnitId);
            }
        } else if (platform == AdPlatform.FACEBOOK) {
            if (facebookInterstitialAdInstance != null && facebookInterstitialAdInstance.isAdLoaded()) {
                try {
                    facebookInterstitialAdInstance.show();
                    EventsTracker.getTracker().trackAdClicked(EventsTracker.AdFormat.INTERSTITIAL, adPosition, AdSettings.instance().interstitialUnitId);
                } catch (Exception e) {
                    // A failed show discards the broken instance and starts a fresh load;
                    // getInstance() here is this same object.
                    destroyFacebookAd();
                    getInstance().loadInterstitial();
                    Crashlytics.logException(new Exception("When displaying facebook interstitial add", e));
                }
            }
        }
    }

    /**
     * Preloads for AdMob and Facebook only; it does nothing for GDFP, when ads are disabled, for
     * authorized or subscribed users, or when the unit id is empty.
     */
    public void loadInterstitial() {
            if (BaseApplication.shouldDisableAllKindOfAds()) return;
            if (!AuthorizeFunctions.isAuthorized() && !AuthorizeFunctions.isSubscribed()) {
                AdPlatform platform = AdSettings.instance().platform;
                if (platform == AdPlatform.ADMOB && !TextUtils.isEmpty(AdSettings.instance().interstitialUnitId)) {
                    InterstitialAd admobInterstitialAd = getAdmobInterstitialAdInstance();
                    // Skipping an already loaded ad keeps it ready instead of requesting a
                    // replacement.
                    if (!admobInterstitialAd.isLoaded()) {
                        admobInterstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, AdFunctions.getAdMobBundle()).build());
                    }
                } else if (platform == AdPlatform.FACEBOOK && !TextUtils.isEmpty(AdSettings.instance().interstitialUnitId)) {
                    FacebookInterstitialDecorator interAd = getFacebookInterstitialAdInstance();
                    if (interAd.canLoad()) {
                        interAd.loadAd();
                    }
                }
            }
        }


    /**
     * Returns null until loadInterstitial has created the AdMob instance.
     */
    public InterstitialAd getAdMobInterstitial() {
        return adMobInterstitialAdInstance;
    }

}
