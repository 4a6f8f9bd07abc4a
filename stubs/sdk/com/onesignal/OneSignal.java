// Stand-in for the OneSignal 4.x push SDK (com.onesignal.OneSignal), which no registry here
// serves. Only the members the app calls. It keeps in memory what the app sets (app id, tags,
// push state, the opened handler); no device registration, no network.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;

public class OneSignal {

    public enum LOG_LEVEL {
        NONE,
        VERBOSE
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    private static String appId;
    private static boolean pushDisabled;
    private static final JSONObject tags = new JSONObject();
    private static OSNotificationOpenedHandler openedHandler;

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    public static void promptLocation() {
    }

    public static void setLocationShared(boolean enable) {
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean set) {
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static void clearOneSignalNotifications() {
    }

    public static void disablePush(boolean disable) {
        pushDisabled = disable;
    }

    /** Merges the given tags into the kept ones; a tag sent with an empty value is removed. */
    public static void sendTags(JSONObject keyValues) {
        synchronized (tags) {
            Iterator<String> keys = keyValues.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = keyValues.optString(key);
                try {
                    if (value.isEmpty()) {
                        tags.remove(key);
                    } else {
                        tags.put(key, value);
                    }
                } catch (org.json.JSONException e) {
                    // a non-null key cannot fail here
                }
            }
        }
    }

    /** Runs and tests: the app id set by the app, or null. */
    public static String getAppId() {
        return appId;
    }

    /** Runs and tests: the push state set by disablePush. */
    public static boolean isPushDisabled() {
        return pushDisabled;
    }

    /** Runs and tests: a copy of the tags kept so far. */
    public static JSONObject getSentTags() {
        synchronized (tags) {
            try {
                return new JSONObject(tags.toString());
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs and tests only: opens a notification carrying additionalData (e.g. post_id or url) the
     * way the SDK does when the user taps one: the registered opened handler gets the result.
     * Does nothing when the app has set no handler.
     */
    public static void openNotification(JSONObject additionalData) {
        OSNotificationOpenedHandler handler = openedHandler;
        if (handler != null) {
            handler.notificationOpened(new OSNotificationOpenedResult(new OSNotification(additionalData)));
        }
    }
}
