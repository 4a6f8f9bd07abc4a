/*
 * Static shortcuts to the application's Resources for strings (plain or formatted), booleans,
 * integers, drawables and dimensions, each looked up by resource id.
 */
package com.zalverel.application;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class AppResources {

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    public static boolean getBoolean(int id) {
        return getResources().getBoolean(id);
    }

    public static int getInteger(int id) {
        return getResources().getInteger(id);
    }

    public static Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    public static float getDimension(int id) {
        return getResources().getDimension(id);
    }

    /**
     * Fetched from BaseApplication's context on every call, so that context must exist first;
     * Config relies on this for its welcome screen URL.
     */
    private static Resources getResources() {
        return BaseApplication.getContext().getResources();
    }

}
