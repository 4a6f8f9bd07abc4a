package com.zalverel.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.Phoblographer.android.R;
import com.zalverel.application.BaseApplication;
import com.zalverel.config.base.IThemeSettings;

/**
 * Toolbar and status bar colors. Without an explicit color the header colors of the current
 * theme are used (for the light theme: InterfaceSettings' navigation bar colors). The title is
 * shown in the toolbar's own TextView R.id.toolbarTitle.
 */
public class ToolbarUtils {

    private static IThemeSettings getCurrentTheme() {
        return ThemeUtils.Companion.getCurrentTheme(BaseApplication.getContext().getResources().getConfiguration());
    }

    /**
     * Header color of the current theme; white when it does not parse.
     */
    public static int getBackgroundColor() {
        return Utils.safeParseColor(getCurrentTheme().getHeaderColor(), Color.WHITE);
    }

    private static int getTitleColor() {
        return Utils.safeParseColor(getCurrentTheme().getHeaderTextColor(), Color.BLACK);
    }

    public static void changeStatusBarColor(Activity activity) {
        setStatusBarColor(activity, getBackgroundColor());
    }

    /**
     * The status bar gets a darker shade of the given color, or of the theme's header color when
     * the string does not parse.
     */
    public static void changeStatusBarColor(Activity activity, String color) {
        setStatusBarColor(activity, Utils.safeParseColor(color, getBackgroundColor()));
    }

    private static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Utils.getDarkenColor(color));
    }

    public static void setBackgroundColor(Activity activity, Toolbar toolbar) {
        toolbar.setBackgroundColor(getBackgroundColor());
    }

    /**
     * An unparseable color falls back to the theme's header color.
     */
    public static void setBackgroundColor(Activity activity, Toolbar toolbar, String color) {
        toolbar.setBackgroundColor(Utils.safeParseColor(color, getBackgroundColor()));
    }

    /**
     * The title gets the theme's header text color.
     */
    public static void setTitle(Toolbar toolbar, String title) {
        setTitle(toolbar, title, getTitleColor());
    }

    public static void setTitle(Toolbar toolbar, @StringRes int title) {
        setTitle(toolbar, toolbar.getContext().getString(title));
    }

    /**
     * An unparseable text color falls back to the theme's header text color.
     */
    public static void setTitle(Toolbar toolbar, String title, String textColor) {
        setTitle(toolbar, title, Utils.safeParseColor(textColor, getTitleColor()));
    }

    private static void setTitle(Toolbar toolbar, String title, int textColor) {
        TextView titleView = toolbar.findViewById(R.id.toolbarTitle);
        titleView.setText(title);
        titleView.setTextColor(textColor);
    }
}
