/*
 * Runs, usually when posted, on an activity to offer a rating dialog. The dialog is shown unless
 * the activity is finishing or the interval since the last showing has not passed. The time is
 * saved before the dialog appears, and the positive button opens the store page of this package.
 */
package com.zalverel.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.Phoblographer.android.R;
import com.zalverel.application.AppPreferences;
import com.zalverel.config.Config;

import java.util.concurrent.TimeUnit;

/**
 * Rating prompt. The caller checks Config.ratingPromptShow; this class shows the dialog at most
 * once every Config.ratingPromptDaysInterval days, counted from the last time it was shown.
 */
public class RateMeMaybe implements Runnable {

    private static final String PREF_LAST_SHOWN = "rate_me_last_shown";

    private final Activity activity;

    private RateMeMaybe(Activity activity) {
        this.activity = activity;
    }

    public static RateMeMaybe create(Activity activity) {
        return new RateMeMaybe(activity);
    }

    @Override
    public void run() {
        // A finishing activity gets no dialog, and the time is not saved.
        if (activity.isFinishing()) {
            return;
        }
        long now = System.currentTimeMillis();
        long lastShown = AppPreferences.getValue(PREF_LAST_SHOWN, 0L);
        long interval = TimeUnit.DAYS.toMillis(Config.instance().ratingPromptDaysInterval);
        // 0 means never shown. Example: with 3 days, interval is 259,200,000 ms. A showing 2 days
        // ago gives 172,800,000, which is less, so the method returns.
        if (lastShown != 0L && now - lastShown < interval) {
            return;
        }
        // Saved before showing, so a cancel counts as shown.
        AppPreferences.putValue(PREF_LAST_SHOWN, now);

        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_me_title)
                .setMessage(R.string.rate_me_message)
                .setPositiveButton(R.string.rate_me_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStore();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create()
                .show();
    }

    /**
     * Same store link as the settings rate row; without a store app a toast is shown.
     */
    private void openStore() {
        try {
            // The market scheme is handled by an installed store app.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            Crashlytics.logException(e);
            Toast.makeText(activity, activity.getString(R.string.rate_me_no_play_store), Toast.LENGTH_SHORT).show();
        }
    }
}
