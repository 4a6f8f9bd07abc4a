/*
 * Shows an interstitial ad at a given position through the InterstitialAdsController singleton,
 * after checking the BillingManager's client state. When the billing client reports code -1 or 5,
 * it waits one second, asks the BillingManager to start its service connection, and shows the ad
 * from the Runnable passed to that call. With any other code it shows the ad at once.
 */
package com.zalverel.subscription;

import android.app.Activity;
import android.os.Handler;

import com.zalverel.tools.EventsTracker;
import com.zalverel.tools.ads.interstitial.InterstitialAdsController;

public class ShowInterstitialOnFailRunnable implements Runnable {
    private final BillingManager mBillingManager;
    private final Activity mActivity;
    private final EventsTracker.AdPosition mInterstitialPosition;

    public ShowInterstitialOnFailRunnable(Activity activity,
                                          BillingManager billingManager,
                                          EventsTracker.AdPosition interstitialPosition) {
        mBillingManager = billingManager;
        mActivity = activity;
        mInterstitialPosition = interstitialPosition;
    }

    @Override
    public void run() {
        // Billing client not usable yet: reconnect after a short delay, then show the interstitial
        if (mBillingManager.getBillingClientResponseCode() == -1 ||
            mBillingManager.getBillingClientResponseCode() == 5) {
            // new Handler() binds to the calling thread's Looper, so run() must be invoked on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBillingManager.startServiceConnection(null, new Runnable() {
                        @Override
                        public void run() {
                            InterstitialAdsController.getInstance().showInterstitial(mActivity, mInterstitialPosition, true);
                        }
                    });
                }
            }, 1000L);
        } else {
            InterstitialAdsController.getInstance().showInterstitial(mActivity, mInterstitialPosition, true);
        }
    }
}
