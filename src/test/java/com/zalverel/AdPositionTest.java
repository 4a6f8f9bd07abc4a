/*
 * Checks the ad rules at unit level: a FacebookAdapterCalculator configured by hand for its slot
 * arithmetic, the interstitial controller driven from a launched home screen, the privacy
 * preferences passed into SdkInitializer, and a banner request for the GAM platform. The
 * calculator test needs no app. The controller test starts the app through AppDriver and reads
 * InterstitialAd's shown counter before and after, so shows from earlier tests don't count.
 */
package com.zalverel;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zalverel.application.AppPreferences;
import com.zalverel.config.type.AdPlatform;
import com.zalverel.tools.AdFunctions;
import com.zalverel.tools.AuthorizeFunctions;
import com.zalverel.tools.EventsTracker;
import com.zalverel.tools.ads.interstitial.InterstitialAdsController;
import com.zalverel.tools.ads.native_ads_list.facebook.FacebookAdapterCalculator;
import com.zalverel.ui.homepage.HomepageActivity;
import com.zalverel.utils.SdkInitializer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.widget.FrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the ad placement rests on: list position mapping, interval counting, no-ads conditions. */
public class AdPositionTest extends AppTestBase {

    @Test
    public void facebookCalculatorMapsTheSameWayAndFetchesOneAdAhead() {
        FacebookAdapterCalculator c = new FacebookAdapterCalculator();
        // With four rows between ads and the first ad at index 4, ad slots fall at adapter
        // positions 4 and 9: four rows, an ad, four more rows, an ad.
        c.setNoOfDataBetweenAds(4);
        c.setFirstAdIndex(4);
        c.setLimitOfAds(100);
        // Twelve rows leave room for three slots, so the expected published count is the fetched
        // count capped by that: 2 of 2 fetched, 3 of 5, and 0 when three rows don't reach the
        // first slot.
        assertEquals(2, c.getAdsCountToPublish(2, 12));
        assertEquals(3, c.getAdsCountToPublish(5, 12));
        assertEquals(0, c.getAdsCountToPublish(5, 3));
        assertTrue(c.canShowAdAtPosition(9, 2));
        assertFalse(c.canShowAdAtPosition(14, 2));
        // Position 3 lies before the first ad, so it maps to row 3; position 5 has one ad above
        // it, so row 4; position 10 has the ads at 4 and 9 above it, so row 8.
        assertEquals(3, c.getOriginalContentPosition(3, 2, 12));
        assertEquals(4, c.getOriginalContentPosition(5, 2, 12));
        assertEquals(8, c.getOriginalContentPosition(10, 2, 12));
        // Only one ad published: rows after the second slot shift by one ad only.
        assertEquals(9, c.getOriginalContentPosition(10, 1, 12));
        // At the second slot with two ads fetched, the test expects a fetch for the third; at the
        // first slot it expects none, and a limit of two stops it.
        assertTrue(c.hasToFetchAd(9, 2));
        assertFalse(c.hasToFetchAd(4, 2));
        c.setLimitOfAds(2);
        assertFalse(c.hasToFetchAd(9, 2));
    }

    @Test
    public void controllerShowsThePreloadedInterstitialEveryIntervalAndNeverToSignedInUsers() throws Exception {
        AppDriver.startApp("");
        HomepageActivity home = AppDriver.follow(HomepageActivity.class, 20000);
        InterstitialAdsController controller = InterstitialAdsController.getInstance();
        // The shows are counted only once the preload has loaded, so the first count doesn't
        // depend on load timing.
        assertTrue(AppDriver.waitUntil(() -> controller.getAdMobInterstitial() != null && controller.getAdMobInterstitial().isLoaded(), 5000));
        assertEquals(1, shows(controller, home));
        // Setting an authorization header makes the user signed in, and the same three calls must
        // then show nothing.
        AuthorizeFunctions.setAuthorizationHeader("token-of-an-earlier-sign-in");
        assertEquals(0, shows(controller, home));
    }

    /** Interstitials shown over three articles (the config's interval), each after the preload is back. */
    private static int shows(InterstitialAdsController controller, HomepageActivity home) {
        int before = InterstitialAd.getShownCount();
        for (int i = 0; i < 3; i++) {
            // The wait's result is ignored: a reload that doesn't come within 2 s just lets the
            // show call run, and the count reflects it.
            AppDriver.waitUntil(() -> controller.getAdMobInterstitial().isLoaded(), 2000);
            controller.showInterstitial(home, EventsTracker.AdPosition.INTERSTITIAL_ARTICLE, true);
        }
        return InterstitialAd.getShownCount() - before;
    }

    @Test
    public void privacySwitchesOffGiveNonPersonalisedConsentAndNoAnalytics() {
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        try {
            AppPreferences.putValue("privacy_analytics", false);
            AppPreferences.putValue("privacy_advertising", false);
            AppPreferences.putValue("settings_update_time", 1L);
            // Initialisation runs after the preferences are written, so it reads the switched-off
            // state.
            SdkInitializer.init(RuntimeEnvironment.getApplication(), false);
            assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
            assertEquals("1", AdFunctions.getAdMobBundle().getString("npa"));
            // Events are counted before and after the search, so only what trackSearch logs is
            // compared.
            int events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents().size();
            EventsTracker.getTracker().trackSearch("lens");
            assertEquals(events, FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents().size());
        } finally {
            // The consent status is reset so the NON_PERSONALIZED state set here doesn't carry
            // into other tests.
            consent.setConsentStatus(ConsentStatus.UNKNOWN);
        }
    }

    @Test
    public void bannerForAPlatformWithoutBannersIsReportedToCrashReporting() {
        int before = FirebaseCrashlytics.getInstance().getRecordedExceptions().size();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // GAM is given no banner here: the call must add nothing to the container and record
        // exactly one exception.
        AdFunctions.loadBanner(AdPlatform.GAM, "unit", container, EventsTracker.AdPosition.BANNER_HOMEPAGE_TOP);
        assertEquals(0, container.getChildCount());
        assertEquals(before + 1, FirebaseCrashlytics.getInstance().getRecordedExceptions().size());
    }
}
