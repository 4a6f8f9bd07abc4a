/*
 * A single shared instance watches the accelerometer and, on a shake, opens
 * ShakeSensorDialogFragment over the activity last given to setActivity. startShakeListener does
 * nothing unless the demo_mode_allow resource is true, and it registers only once while
 * bRegistered is set. stopShakeListner unregisters and clears the callback. setActivity and
 * stopShakeListner act only if the instance already exists, so an activity set before it is
 * created is dropped. A shake is a filtered change in acceleration magnitude whose absolute value
 * passes 15.
 */
package com.zalverel.listener;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;

import com.Phoblographer.android.R;
import com.zalverel.application.BaseApplication;
import com.zalverel.dialog.ShakeSensorDialogFragment;
import com.zalverel.utils.Utils;

public class ShakeSensorListener {
    private static final String SHAKE_SENSOR_DIALOG = "ShakeSensorDialog";
    /**
     * Created on demand by getShakeListener or startShakeListener.
     */
    private static ShakeSensorListener gShakeListener;

    /**
     * Filtered change in magnitude; mAccelCurrent and mAccelLast are the last two magnitudes, both
     * seeded with gravity when listening starts so the first reading at rest gives a delta near
     * zero.
     */
    private float mAccel;
    private float mAccelCurrent;
    private float mAccelLast;
    private boolean bRegistered = false;
    private SensorManager mSensorManager;
    private Activity mActivity;
    /**
     * Time in milliseconds of the last reading that passed the threshold and was reported.
     */
    private long lastAccelTime = 0;

    public static ShakeSensorListener getShakeListener() {
        if (gShakeListener == null) {
            gShakeListener = new ShakeSensorListener();
        }
        return gShakeListener;
    }

    public static void setActivity(Activity activity) {
        if (null != gShakeListener) {
            gShakeListener.setLocalActivity(activity);
        }
    }

    public static void stopShakeListner() {
        if (null != gShakeListener) {
            gShakeListener.stopListsen();
        }
    }

    public static void startShakeListener() {
        //If demo mode is not allowed
        if (!BaseApplication.getContext().getResources().getBoolean(R.bool.demo_mode_allow)) {
            return;
        }
        if (gShakeListener == null) {
            gShakeListener = new ShakeSensorListener();
        }
        gShakeListener.startListen(new onShakeListener() {
            @Override
            public void onShaked() {
                // While Utils.restartedRegistered is set, shakes open nothing; otherwise the
                // dialog gets a null address and falls back to the stored root_url.
                if (Utils.restartedRegistered) {
                    return;
                }
                gShakeListener.showDialog(null);
            }
        });
    }

    public void showDialog(final String url) {
        if (mActivity == null) {
            return;
        }
        // Activity.isDestroyed exists only from API 17, so below that level the dialog is shown
        // without the check.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !mActivity.isDestroyed())
        ) {
            // The tag lookup stops repeated shakes from stacking a second dialog.
            if (mActivity.getFragmentManager().findFragmentByTag(SHAKE_SENSOR_DIALOG) == null) {
                ShakeSensorDialogFragment ssDlgFrg = new ShakeSensorDialogFragment();

                Bundle args = new Bundle();
                args.putString(ShakeSensorDialogFragment.ADDRESS, url);
                ssDlgFrg.setArguments(args);

                ssDlgFrg.show(mActivity.getFragmentManager(), SHAKE_SENSOR_DIALOG);
            }
        }
    }

    private ShakeSensorListener() {
        mSensorManager = (SensorManager) BaseApplication.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    private void setLocalActivity(Activity activity) {
        mActivity = activity;
    }

    private void startListen(onShakeListener listener) {
        mSensorManager = (SensorManager) BaseApplication.getContext().getSystemService(Context.SENSOR_SERVICE);
        if (bRegistered) {
            return;
        }
        // If registration fails, for example with no accelerometer, bRegistered stays false and
        // the fields are untouched, so a later start tries again.
        if (mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME)) {
            mAccel = 0.00f;
            mAccelCurrent = SensorManager.GRAVITY_EARTH;
            mAccelLast = SensorManager.GRAVITY_EARTH;
            mListener = listener;
            bRegistered = true;
        }
    }

    private void stopListsen() {
        mListener = null;
        mSensorManager.unregisterListener(mSensorListener);
        bRegistered = false;
    }

    public interface onShakeListener {
        public void onShaked();
    }

    private onShakeListener mListener = null;

    private final SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            final float x = event.values[0];
            final float y = event.values[1];
            final float z = event.values[2];
            mAccelLast = mAccelCurrent;
            // Magnitude of the acceleration vector, about 9.81 at rest.
            mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
            final float delta = mAccelCurrent - mAccelLast;
            // Example: starting from mAccel 0, a jump in magnitude from 9.8 to 30 gives delta
            // 20.2, which passes 15 and fires; each later reading keeps 0.9 of the previous value.
            mAccel = mAccel * 0.9f + delta; // perform low-cut filter
            if (Math.abs(mAccel) > 15.00f) {
                long lNowTime = System.currentTimeMillis();
                // Readings within 5 ms of the last reported one are dropped; the timestamp
                // advances only when a reading is reported.
                if ((lNowTime - lastAccelTime) >= 5) {
                    if (mListener != null) {
                        mListener.onShaked();
                    }
                    lastAccelTime = lNowTime;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

}
