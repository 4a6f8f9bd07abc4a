/*
 * Keeps per-key call times in AppPreferences and checks them against a timeout in hours to decide
 * whether cached data is still fresh. refreshCacheTimer stores the current time, and closeCache
 * stores 0, which the checks read as never called.
 */
package com.zalverel.utils;

import com.zalverel.application.AppPreferences;

import java.util.Calendar;

public class CacheUtils {

    public static boolean isCacheAliveCall(String key, float timeoutInHours) {
        Calendar calendar = Calendar.getInstance();

        long currentTime = calendar.getTimeInMillis();
        long lastCallTime = AppPreferences.getValue(key, 0);

        // A timeout of -1 means no expiry: the cache stays alive once any call has been recorded.
        if (timeoutInHours == -1){
            return (lastCallTime != 0);
        } else{
            // Example: a timeout of 0.5 hours allows 1,800,000 ms since the last call.
            return currentTime - lastCallTime < timeoutInHours * 60 * 60 * 1000;
        }
    }

    public static void refreshCacheTimer(String key) {
        Calendar calendar = Calendar.getInstance();

        AppPreferences.putValue(key, calendar.getTimeInMillis());
    }

    public static boolean isSettingPreviouslyLoaded() {
        long lastCallTime = AppPreferences.getValue("settings_update_time", 0L);
        return lastCallTime != 0;
    }

    static void closeCache(String key) {
        AppPreferences.putValue(key, 0);
    }
}
