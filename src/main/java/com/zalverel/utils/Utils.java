package com.zalverel.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.Phoblographer.android.R;
import com.zalverel.activity.SplashScreenActivity;
import com.zalverel.application.AppPreferences;
import com.zalverel.application.AppResources;
import com.zalverel.application.BaseApplication;
import com.zalverel.sqlite.ZalverelDB;

import java.io.File;

public class Utils {

    /**
     * Copy of the drawer menu, filled by DrawerFragmentActivity.
     */
    public static Menu menu;

    /**
     * Set once a restart is scheduled, so the shake listener opens no new dialog meanwhile.
     */
    public static boolean restartedRegistered = false;

    /**
     * Name of the Room database file (AppDatabase.DATABASE_NAME).
     */
    private static final String ROOM_DATABASE_NAME = "ZALVEREL_DB";

    /**
     * Pref keys stored by demo mode just before cleanCacheAndRestartApp; they survive the clean.
     */
    private static final String[] DEMO_MODE_KEYS = {"root_url", "plugin_url"};

    /**
     * A null, empty or unparseable string gives the fallback, which is returned as passed.
     */
    public static int safeParseColor(String color, int fallback) {
        if (color == null || color.isEmpty()) {
            return fallback;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /**
     * The same hue with its brightness lowered by a fifth, as used for the status bar.
     */
    public static int getDarkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static float pxFromDp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(pxFromDp(context, dp));
    }

    /**
     * The content drawable with a ripple of the given color on touch.
     */
    public static Drawable getBackgroundDrawable(int color, Drawable content) {
        return new RippleDrawable(ColorStateList.valueOf(color), content, null);
    }

    /**
     * Checked state gets the active color, every other state the inactive one.
     * Unparseable colors fall back to black and gray.
     */
    public static ColorStateList selectorForColor(String activeColor, String inactiveColor) {
        int active = safeParseColor(activeColor, Color.BLACK);
        int inactive = safeParseColor(inactiveColor, Color.GRAY);
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] colors = new int[]{active, inactive};
        return new ColorStateList(states, colors);
    }

    /**
     * Does nothing when no view has the focus.
     */
    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The last path segment of the URL, the same name ZalverelDownloadManager saves the file under.
     */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        return name;
    }

    /**
     * Gives a ListView inside a ScrollView the full height of its rows and dividers.
     */
    public static void setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int itemsHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemsHeight += item.getMeasuredHeight();
        }
        int dividersHeight = listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = itemsHeight + dividersHeight + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Tints the spinner with R.string.application_spinner_color, like the endpoint spinners.
     */
    public static void setProgressBarColor(ProgressBar progressBar) {
        if (progressBar == null || progressBar.getIndeterminateDrawable() == null) {
            return;
        }
        int color = safeParseColor(AppResources.getString(R.string.application_spinner_color), Color.GRAY);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Used by demo mode after it stored the new site's root_url and plugin_url: everything the
     * previous site left (preferences including its config and login, databases, caches) is
     * cleared except those two keys, the splash screen is scheduled 100 ms ahead and the process
     * ends, as the settings "clear data" row does.
     */
    public static void cleanCacheAndRestartApp(Activity activity) {
        restartedRegistered = true;
        Context context = BaseApplication.getContext();

        Intent startAppIntent = new Intent(context, SplashScreenActivity.class);
        startAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startAppIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);

        String[] demoValues = new String[DEMO_MODE_KEYS.length];
        for (int i = 0; i < DEMO_MODE_KEYS.length; i++) {
            demoValues[i] = AppPreferences.getValue(DEMO_MODE_KEYS[i], "");
        }
        AppPreferences.clearSharedPreferences();
        for (int i = 0; i < DEMO_MODE_KEYS.length; i++) {
            if (!demoValues[i].isEmpty()) {
                AppPreferences.putValue(DEMO_MODE_KEYS[i], demoValues[i]);
            }
        }
        clearCacheData();

        if (activity != null) {
            activity.finishAffinity();
        }
        System.exit(2);
    }

    /**
     * Empties the SQLite tables, deletes the Room article database and the cache directories.
     * Preferences are cleared separately (AppPreferences.clearSharedPreferences). Both callers end
     * the process right after, so no open Room connection is used again.
     */
    public static void clearCacheData() {
        Context context = BaseApplication.getContext();
        ZalverelDB.getInstance();
        ZalverelDB.clearDB();
        context.deleteDatabase(ROOM_DATABASE_NAME);
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
