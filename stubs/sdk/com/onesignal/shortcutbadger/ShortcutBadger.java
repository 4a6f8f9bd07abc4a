// Stand-in for ShortcutBadger as bundled with OneSignal 4.x
// (com.onesignal.shortcutbadger.ShortcutBadger): keeps the launcher badge count in memory.
package com.onesignal.shortcutbadger;

import android.content.Context;

public final class ShortcutBadger {
    private static int count;

    private ShortcutBadger() {
    }

    public static boolean applyCount(Context context, int badgeCount) {
        count = badgeCount;
        return true;
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }

    /** Runs and tests: the count last applied (0 after removeCount). */
    public static int getCount() {
        return count;
    }
}
