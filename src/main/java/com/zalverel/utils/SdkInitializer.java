/*
 * Starts the app's SDKs in line with the user's privacy preferences. Firebase always starts.
 * Mobile Ads starts only when the config is loaded and an app id is set. Analytics and the
 * Facebook SDK start only while the analytics preference is on, which it is by default. When
 * advertising is turned off, consent is set to non-personalized. Push notifications are set up
 * last and switched on or off according to pushEnabled.
 */
package com.zalverel.utils;

import android.content.Context;

import com.Phoblographer.android.R;
import com.facebook.FacebookSdk;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalverel.application.AppPreferences;
import com.zalverel.application.AppResources;
import com.zalverel.config.AdSettings;
import com.zalverel.config.Config;
import com.zalverel.push.NotificationManager;
import com.zalverel.tools.EventsTracker;

public class SdkInitializer {
    public static void init(Context c, boolean pushEnabled) {
        FirebaseApp.initializeApp(c);
        if (Config.isLoaded()) {
            String appid = AdSettings.instance().admobAppId;
            if (!appid.isEmpty()) {
                MobileAds.initialize(c, appid);
            }
        }

        // init analytics
        if (AppPreferences.getValue("privacy_analytics", true)) {
            FirebaseAnalytics.getInstance(c).setAnalyticsCollectionEnabled(true);
            // EventsTracker analytics is turned on only when settings were stored earlier, that
            // is, when settings_update_time is nonzero.
            if (CacheUtils.isSettingPreviouslyLoaded())
                EventsTracker.activateAnalytics();
            final String fbId = AppResources.getString(R.string.facebook_app_id);
            if (!fbId.isEmpty()) {
                FacebookSdk.setApplicationId(fbId);
                // The application id is set before initialization, and the tracker receives the id
                // only once the SDK reports that it has finished starting.
                FacebookSdk.sdkInitialize(c.getApplicationContext(),
                    new FacebookSdk.InitializeCallback() {
                        @Override
                        public void onInitialized() {
                            FacebookSdk.setAutoLogAppEventsEnabled(true);
                            EventsTracker.getTracker().setFacebookId(fbId);
                        }
                    });
            }
        }

        // Consent is written only when the user opts out; when advertising is allowed, the stored
        // consent status is left as it is.
        if (!AppPreferences.getValue("privacy_advertising", true)) {
            ConsentInformation consentInformation = ConsentInformation.getInstance(c);
            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        }

        // init Push Notifications
        NotificationManager.init(c.getApplicationContext());

        // Notifications are set up before they are switched on or off.
        NotificationManager.toggleNotifications(pushEnabled);
    }

}
