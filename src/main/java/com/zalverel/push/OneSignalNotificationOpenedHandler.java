/*
 * Handles taps on OneSignal notifications. It reads post_id and url from the notification's
 * additional data, keeps them in static fields that other code reads through getPostId and
 * getPostUrl, reports the open to the events tracker, and passes both values to every registered
 * listener. The static block sets both fields to their unset defaults, and the two reset methods
 * restore those defaults later.
 */
package com.zalverel.push;

import android.app.Application;

import com.zalverel.tools.EventsTracker;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OneSignalNotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {
    private static final String POST_ID = "post_id";
    public static final String URL = "url";

    /**
     * Static and shared by every instance; they hold the last opened values until reset.
     */
    private static int postId;
    private static String postUrl;
    private Application application;

    static {
        postIdToDefaultValue();
        postUrlToDefaultValue();
    }

    OneSignalNotificationOpenedHandler(Application application) {
        this.application = application;
    }

    public static void postIdToDefaultValue() {
        // One below NOT_SET_POST_ID_VALUE, so -1, which differs from the 0 that optInt yields for
        // a payload without post_id.
        postId = NotificationManager.NOT_SET_POST_ID_VALUE - 1;
    }

    public static void postUrlToDefaultValue() {
        postUrl = NotificationManager.NOT_SET_POST_URL_VALUE;
    }

    public static int getPostId() {
        return postId;
    }

    public static String getPostUrl() {
        return postUrl;
    }

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {

        JSONObject data;
        try {
            data = result.toJSONObject().optJSONObject("notification").optJSONObject("additionalData");
            if (data != null) {

                // optInt gives 0 for a missing key. The first test needs a value of 0 or more and
                // then stores it in postId; tracking happens only if it isn't 0. Example: 42 is
                // stored and tracked, a missing id stores 0 untracked, -5 leaves postId as it was.
                if (data.optInt(POST_ID) > NotificationManager.NOT_SET_POST_ID_VALUE - 1 && (postId = data.optInt(POST_ID)) != NotificationManager.NOT_SET_POST_ID_VALUE)
                    EventsTracker.getTracker().trackPushNotificationOpened(postId, null);
                // optString gives an empty string for a missing key, so postUrl becomes "" here,
                // not null.
                if (!(postUrl = data.optString(URL)).isEmpty())
                    EventsTracker.getTracker().trackPushNotificationOpened(null, postUrl);
                // Listeners get called even when neither value was tracked.
                for (OpenedFromPushListener listener : listeners) {
                    listener.onOpenedFromPush(postId, postUrl);
                }
            } else
                EventsTracker.getTracker().trackPushNotificationOpened(null, null);
        } catch (NullPointerException e) {
            // An exception from the missing nested objects is reported as an open with no post id
            // or url.
            EventsTracker.getTracker().trackPushNotificationOpened(null, null);
        }
    }

    /**
     * Plain list: adding the same listener twice makes it run twice per open.
     */
    private final static List<OpenedFromPushListener> listeners = new ArrayList<OpenedFromPushListener>();


    public static void addListener(OpenedFromPushListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(OpenedFromPushListener listener) {
        listeners.remove(listener);
    }


    public interface OpenedFromPushListener {
        public void onOpenedFromPush(int postId, String url);

    }

}
