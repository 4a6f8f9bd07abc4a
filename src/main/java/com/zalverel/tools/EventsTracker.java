/*
 * Sends app events to up to three analytics backends: Firebase and Facebook through a shared
 * name-plus-properties path, and Google Analytics through category/action/label hits and screen
 * views. One shared instance holds the three clients. Each client starts null, and every send
 * checks it first, so events sent before activation are dropped for that backend instead of
 * failing. activateAnalytics creates the Google Analytics and Firebase clients, and setFacebookId
 * creates the Facebook logger only when the Facebook SDK is already initialized. Most public track
 * methods build a property list from posts, URLs or ad enums and send both a named event and a
 * matching Google Analytics hit.
 */
package com.zalverel.tools;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalverel.application.BaseApplication;
import com.zalverel.config.AdSettings;
import com.zalverel.config.Config;
import com.zalverel.config.model.Navigation;
import com.zalverel.data.database.entity.PostEntity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EventsTracker {
    /**
     * Created when the class loads, so the application context must already be available the first
     * time this class is used.
     */
    private static EventsTracker sharedTracker = new EventsTracker();
    /**
     * Captured once at construction; all three clients are built from this context.
     */
    private final Context context = BaseApplication.getContext();
    private FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger facebookTracker = null;
    private Tracker googleAnalyticsTracker;

    public static EventsTracker getTracker() {
        if (sharedTracker == null) {
            sharedTracker = new EventsTracker();
        }
        return sharedTracker;
    }

    private void setFirebaseAnalytics() {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * A later call replaces the logger with one for the new id; if the SDK is not initialized, any
     * existing logger is kept.
     */
    public void setFacebookId(String facebookId) {
        if (FacebookSdk.isInitialized()) {
            facebookTracker = AppEventsLogger.newLogger(context, facebookId);
        }
    }

    /**
     * Google Analytics is not included here; callers send its hit separately.
     */
    private void trackEvent(String name, List<Pair<String, String>> properties) {
        trackFacebookEvent(name, properties);
        trackFirebaseEvent(name, properties);
    }

    /**
     * Only the first call creates a tracker; later ids are ignored once one exists.
     */
    private void setGoogleAnalytics (String googleAnalyticsId) {
        if (googleAnalyticsTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            googleAnalyticsTracker = analytics.newTracker(googleAnalyticsId);
        }
    }

    /**
     * Each pair becomes a bundle entry keyed by its first value; with null or empty properties an
     * empty bundle is still logged.
     */
    private void trackFirebaseEvent(final String eventName, final List<Pair<String, String>> properties) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            if (properties != null && !properties.isEmpty()) {
                for (Pair<String, String> pair : properties) {
                    params.putSerializable(pair.first, pair.second);
                }
            }
            firebaseAnalytics.logEvent(eventName, params);
        }
    }

    private void trackGoogleAnalyticsEvent (String category, String action, String label) {
        if (googleAnalyticsTracker != null) {
            googleAnalyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
    }

    /**
     * Unlike the Firebase path, no bundle is sent when there are no properties.
     */
    private void trackFacebookEvent(String name, List<Pair<String, String>> properties) {
        if (facebookTracker != null) {
            if (properties == null || properties.isEmpty()) {
                facebookTracker.logEvent(name);
            } else {
                Bundle params = new Bundle();
                for (Pair<String, String> pair : properties) {
                    params.putSerializable(pair.first, pair.second);
                }
                facebookTracker.logEvent(name, params);
            }
        }
    }

    /**
     * The screen view and the "article" event with a single-space action are sent only when Google
     * Analytics is active; the shared event goes out regardless, subject to each backend's own
     * null check.
     */
    public void trackPostOpen(PostEntity post) {
        if (googleAnalyticsTracker != null) {
            trackScreenView(post.getPermalink());
            trackGoogleAnalyticsEvent("article", " ", post.getPermalink());
        }
        trackGoogleAnalyticsEvent("post", "post", post.getTitle());
        trackEvent("post",
                Arrays.asList(
                        new Pair<>("title", post.getTitle()),
                        new Pair<>("id", Integer.toString(post.getPostId())),
                        new Pair<>("url", post.getPermalink())));
    }

    /**
     * Title and permalink must be non-null; when either is empty, nothing is tracked on any
     * backend.
     */
    public void trackPostShare(PostEntity post) {
        if (!post.getPermalink().isEmpty() && !post.getTitle().isEmpty()) {
            if (googleAnalyticsTracker != null) {
                trackScreenView(post.getPermalink());
                trackGoogleAnalyticsEvent("article", "post_shared",
                        post.getPermalink());
            }
            trackGoogleAnalyticsEvent("post_shared", "post_shared", post.getPermalink());
            trackEvent("post_shared",
                    Arrays.asList(
                            new Pair<>("title", post.getTitle()),
                            new Pair<>("id", Integer.toString(post.getPostId())),
                            new Pair<>("url", post.getPermalink())));
        }
    }

    /**
     * The count is sent as a decimal string, e.g. 5 becomes "5".
     */
    public void trackPostOpenCount(int postCount) {
        trackEvent("session_finished", Collections.singletonList(new Pair<>("posts_opened", Integer.toString(postCount))));
        trackGoogleAnalyticsEvent("session_finished", "posts_opened", Integer.toString(postCount));
    }

    public void trackPageOpen(String url) {
        trackEvent("page", Collections.singletonList(new Pair<>("page", url)));
        trackGoogleAnalyticsEvent("page", "page", url);
    }

    /**
     * Only the shared path is used; no Google Analytics hit is sent for list opens.
     */
    public void trackListOpen(Navigation page) {
        trackEvent("list",
                Arrays.asList(
                        new Pair<>("title", page.label),
                        new Pair<>("url",  page.getEndpointUrl())));
    }

    public void trackSearch(String searchTerm) {
        trackEvent("search", Collections.singletonList(new Pair<>("searchTerm", searchTerm)));
        // The search term becomes the Google Analytics action, and the label is empty.
        trackGoogleAnalyticsEvent("search", searchTerm, "");
    }

    /**
     * The method reaches only Google Analytics; the shared event carries the url under the key
     * "email".
     */
    public void trackShare(String method, String url) {
        trackGoogleAnalyticsEvent("sharing", method, url);
        trackEvent("sharing", Collections.singletonList(new Pair<>("email", url)));
    }

    public void trackSettingsAction(String settings) {
        trackEvent("activities", Collections.singletonList(new Pair<>("settings", settings)));
        trackGoogleAnalyticsEvent("activities", "settings", settings);
    }

    public void trackSubscribeClickAction(String subscribeClick) {
        trackEvent("activities", Collections.singletonList(new Pair<>("subscribe_click", subscribeClick)));
        trackGoogleAnalyticsEvent("activities", "subscribe_click", subscribeClick);
    }

    public void trackPurchaseIdAction(String purchaseId) {
        trackEvent("activities", Collections.singletonList(new Pair<>("purchase_id", purchaseId)));
        trackGoogleAnalyticsEvent("activities", "purchase_id", purchaseId);
    }

    /**
     * Property keys are built from the action, e.g. action "add" gives "add_id" and "add_title".
     */
    public void trackFavorites(String action, PostEntity post) {
        trackGoogleAnalyticsEvent("favorites", action, post.getTitle());
        trackEvent("favorites", Arrays.asList(
                new Pair<>(action + "_id", String.valueOf(post.getPostId())),
                new Pair<>(action + "_title", post.getTitle())
                )
        );
    }

    /**
     * A post id takes precedence over a url; with neither, the shared event is sent with no
     * properties.
     */
    public void trackPushNotificationOpened(Integer postId, String url) {
        if (postId != null) {
            trackGoogleAnalyticsEvent("notificationOpened", "notification_opened_with_post_id", postId.toString());
            trackEvent("notificationOpened", Collections.singletonList(new Pair<>("post_id", postId.toString())));
        } else if (url != null) {
            trackGoogleAnalyticsEvent("notificationOpened", "notification_opened_with_url", url);
            trackEvent("notificationOpened", Collections.singletonList(new Pair<>("url", url)));
        } else {
            trackGoogleAnalyticsEvent("notificationOpened", "notification_opened", "");
            trackEvent("notificationOpened", null);
        }
    }

    /**
     * adSettings.platform must be non-null. The action string joins the three labels, e.g. BANNER
     * at BANNER_ARTICLE_TOP yields the platform name followed by
     * "`s_banner_clicked_in_article_top".
     */
    public void trackAdClicked(AdFormat adFormat, AdPosition adPosition, String adUnitId) {
        AdSettings adSettings = AdSettings.instance();
        String platform = adSettings.platform.toString();
        trackEvent("ad_clicked",
                Arrays.asList(
                        new Pair<>("platform", platform),
                        new Pair<>("ad_type", adFormat.getStringRepresentation()),
                        new Pair<>("ad_position", adPosition.getStringRepresentation()),
                        new Pair<>("unit_id", adUnitId)
                )
        );
        trackGoogleAnalyticsEvent("ad_clicked",
                String.format("%s`s_%s_clicked_in_%s", platform, adFormat.getStringRepresentation(), adPosition.getStringRepresentation()), adUnitId);
    }

    /**
     * Activates Google Analytics and Firebase Analytics tracking.
     */
    public static void activateAnalytics() {
        // If Config.instance() throws a NullPointerException, the id keeps this initial value and
        // the tracker is still created with it.
        String googleAnalyticsId = "";
        try {
            googleAnalyticsId = Config.instance().googleTrackingId;
        } catch (NullPointerException e){
            // do nothing
        }
        // Both clients are attached to the shared instance, so every later caller of getTracker
        // sends through them.
        getTracker().setGoogleAnalytics(googleAnalyticsId);
        getTracker().setFirebaseAnalytics();
    }

    /**
     * You have to use only this function for tracking screenViews because method trackGoogleAnalyticsEvent is used for tracking screen events(clicks etc.)
     * @param screenName page current user is viewing
     */
    private void trackScreenView(String screenName) {
        // The screen name is set on the tracker itself, so later hits from it also carry this
        // name.
        if (googleAnalyticsTracker != null) {
            googleAnalyticsTracker.setScreenName(screenName);

            // Send a screen view.
            googleAnalyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Lowercase labels sent as the ad_type property and inside the Google Analytics action.
     */
    public enum AdFormat {
        BANNER("banner"),
        NATIVE("native"),
        INTERSTITIAL("interstitial");

        private final String mStringRepresentation;

        AdFormat(String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }

        public String getStringRepresentation() {
            return mStringRepresentation;
        }
    }

    /**
     * Labels repeat across formats, e.g. BANNER_ARTICLE_TOP and NATIVE_ARTICLE_TOP both give
     * "article_top", so ad_type is needed alongside ad_position to tell them apart.
     */
    public enum AdPosition {
        BANNER_HOMEPAGE_TOP("homepage_top"),
        BANNER_HOMEPAGE_BOTTOM("homepage_bottom"),
        BANNER_ARTICLE_TOP("article_top"),
        BANNER_ARTICLE_BOTTOM("article_bottom"),
        NATIVE_LIST("list"),
        NATIVE_ARTICLE_TOP("article_top"),
        NATIVE_ARTICLE_BOTTOM("article_bottom"),
        INTERSTITIAL_ARTICLE("article"),
        INTERSTITIAL_PAGE("page");

        private final String mStringRepresentation;

        AdPosition(String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }

        public String getStringRepresentation() {
            return mStringRepresentation;
        }
    }

}
