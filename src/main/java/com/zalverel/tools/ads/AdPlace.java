/*
 * Tracks the load result of one ad slot and shows or hides its container. A caller reports the
 * outcome through loadFinished, which records the status, sets visibility and then notifies the
 * single registered listener. SUCCESS makes the container VISIBLE, FAIL sets it GONE, and
 * UNDETERMINED leaves it unchanged.
 */
package com.zalverel.tools.ads;

import android.view.View;
import android.view.ViewGroup;

import com.zalverel.tools.Crashlytics;

public class AdPlace {
    private AdFinishedLoadingListener mCallback;

    public interface AdFinishedLoadingListener {
        void onAdLoadFinished();
    }

    public enum LoadStatus {SUCCESS, FAIL, UNDETERMINED}

    private final ViewGroup adContainer;
    /**
     * Stays UNDETERMINED until loadFinished is first called.
     */
    private LoadStatus loadStatus = LoadStatus.UNDETERMINED;

    public AdPlace (ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    public void loadFinished (LoadStatus newLoadStatus) {
        loadStatus = newLoadStatus;
        // Exceptions here are logged and swallowed so the listener below still runs; a null status
        // throws inside the switch and is also caught.
        try {
            switch (newLoadStatus) {
                case SUCCESS:
                    getAdContainer().setVisibility(View.VISIBLE);
                    break;

                case FAIL:
                    getAdContainer().setVisibility(View.GONE);
                    break;

                case UNDETERMINED:
                default:
                    break;
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            ex.printStackTrace();
        }

        // Only a listener set before loadFinished is called gets notified; setting a new one
        // replaces the old.
        if (mCallback != null) {
            mCallback.onAdLoadFinished();
        }
    }

    public void setFinishedLoadingListener(AdFinishedLoadingListener listener) {
        mCallback = listener;
    }
}
