/*
 * Picks a push provider at startup and keeps the device's OneSignal tag subscriptions in step with
 * saved preferences. init must run first: it stores the chosen platform in a static field that
 * toggleNotifications and updateTags read, and when a non-empty app id resource is present it
 * configures the SDK and registers the opened handler. toggleNotifications switches push on or off
 * and, when enabling, resends the tags. updateTags reads the saved flag and the checked and
 * unchecked tag sets and sends them as one OneSignal tag map. With no app id the platform is NULL
 * and nothing reaches the SDK.
 */
package com.zalverel.push;

import android.app.Application;
import android.content.Context;

import com.Phoblographer.android.R;
import com.zalverel.application.AppPreferences;
import com.zalverel.application.AppResources;
import com.zalverel.application.BaseApplication;
import com.zalverel.tools.MySharedPreferences;
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NotificationManager {
    /**
     * Sentinel for "no url"; the opened handler resets its url to this value.
     */
    public static final String NOT_SET_POST_URL_VALUE = null;
    /**
     * Sentinel for "no post id"; the opened handler's reset value is one below it, so -1.
     */
    public static final int NOT_SET_POST_ID_VALUE = 0;
    public final static String ONE_SIGNAL_APP_ID = "onesignal_app_id";
    /**
     * Null until init runs, so toggleNotifications and updateTags skip every SDK call before then.
     */
    private static NotificationPlatform currentNotificationPlatform;

    private enum NotificationPlatform {
        ONE_SIGNAL,
        NULL
    }

    /**
     * A non-empty string resource for the app id selects ONE_SIGNAL, anything else NULL; the
     * context argument is not read.
     */
    private static NotificationPlatform determineCurrentNotificationPlatform(Context context) {
        String oneSignalKey = AppResources.getString(R.string.onesignal_app_id);
        if (oneSignalKey != null && !oneSignalKey.isEmpty()) {
            return NotificationPlatform.ONE_SIGNAL;
        } else {
            return NotificationPlatform.NULL;
        }
    }

    public static void init(Context context) {
        currentNotificationPlatform = determineCurrentNotificationPlatform(context);

        switch (currentNotificationPlatform) {
            case ONE_SIGNAL:
                String oneSignalAppId = AppResources.getString(R.string.onesignal_app_id);
                if(AppResources.getBoolean(R.bool.show_location_prompt)){
                    OneSignal.promptLocation();
                }
                OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
                OneSignal.initWithContext(context);
                OneSignal.setAppId(oneSignalAppId);
                OneSignal.setLocationShared(true);
                OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
                // The cast requires init to receive an Application; any other Context throws
                // ClassCastException here.
                OneSignalNotificationOpenedHandler oneSignalNotificationOpenedHandler = new OneSignalNotificationOpenedHandler((Application) context);
                OneSignal.setNotificationOpenedHandler(oneSignalNotificationOpenedHandler);
                // Clears OneSignal notifications still shown from earlier.
                OneSignal.clearOneSignalNotifications();
                break;
            case NULL:
                break;
            default:
                break;
        }
    }

    /**
     * Listeners live in the handler's static list, so they can be added before or after init.
     */
    public static void setNotificationOpenedListener(OneSignalNotificationOpenedHandler.OpenedFromPushListener listener) {
        OneSignalNotificationOpenedHandler.addListener(listener);
    }

    /**
     * disablePush takes the inverse flag. Disabling leaves the tags as they were; only enabling
     * resends them.
     */
    public static void toggleNotifications(boolean isEnable) {
        if (currentNotificationPlatform == NotificationPlatform.ONE_SIGNAL) {
            OneSignal.disablePush(!isEnable);
        }
        if (isEnable) updateTags();
    }

    public static void updateTags() {
        // The boolean from getPreferencesAll picks one of the two tag layouts in
        // sendTagsToOneSignal; a missing tag set reads as empty.
        boolean isNotificationEnabled = new MySharedPreferences(BaseApplication.getContext()).getPreferencesAll();
        Set<String> checkedTags = AppPreferences.getValue("checkedTags", new HashSet<String>());
        Set<String> uncheckedTags = AppPreferences.getValue("uncheckedTags", new HashSet<String>());
        if (currentNotificationPlatform == NotificationPlatform.ONE_SIGNAL) {
            sendTagsToOneSignal(checkedTags, uncheckedTags, isNotificationEnabled);
        }
    }

    /**
     * A tag whose value equals its name marks it on; an empty value marks it off. Example with
     * checked {news} and unchecked {tech}: enabled gives {all:"all", news:""} and leaves tech
     * alone; not enabled gives {news:"news", tech:"", all:""}.
     */
    private static void sendTagsToOneSignal(Set<String> checkedTags, Set<String> uncheckedTags, boolean isNotificationEnabled) {
        HashMap<String, String> oneSignalTagMap = new HashMap<String, String>();
        if (isNotificationEnabled) {
            toggleOneSignalAllTag(oneSignalTagMap, true);
            toggleOneSignalTags(oneSignalTagMap, checkedTags, false);
        } else {
            toggleOneSignalTags(oneSignalTagMap, checkedTags, true);
            toggleOneSignalTags(oneSignalTagMap, uncheckedTags, false);
            toggleOneSignalAllTag(oneSignalTagMap, false);
        }
        OneSignal.sendTags(new JSONObject(oneSignalTagMap));
    }

    /**
     * A tag already in the map is overwritten, so a tag in both sets keeps the value from the
     * later call.
     */
    private static void toggleOneSignalTags(Map<String, String> map, Set<String> tags, boolean add) {
        for (String tag :
                tags) {
            if (add)
                map.put(tag, tag);
            else
                map.put(tag, "");
        }
    }

    private static void toggleOneSignalAllTag(Map<String, String> map, boolean add) {
        if (add)
            map.put("all", "all");
        else
            map.put("all", "");
    }
}
