// Stand-in for the Google consent library's ConsentForm: load() reports onConsentFormLoaded; show()
// reports onConsentFormOpened and then onConsentFormClosed with the stored consent status (no choice
// is made, so it is unchanged) and no ad-free preference. Callbacks are posted on the main looper.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onConsentFormLoaded();
            }
        });
    }

    /** Tests: how many times a form has been shown in this process. */
    public static int getShownCount() {
        return shownCount;
    }

    private static int shownCount;

    public void show() {
        shownCount++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onConsentFormOpened();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsentFormClosed(
                                ConsentInformation.getInstance(context).getConsentStatus(), false);
                    }
                });
            }
        });
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
