// Stand-in for Meta Audience Network's com.facebook.ads.NativeAd: loads plain texts and keeps the
// view registered for interaction.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Fetches nothing: loads always succeed unless destroyed, the text getters return fixed samples,
 * and registerViewForInteraction only keeps the view, ignoring the media, icon and clickable
 * views.
 */
public class NativeAd implements Ad {
    private AdListener adListener;
    private boolean loaded;
    private boolean destroyed;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        registeredView = null;
    }

    public String getAdHeadline() {
        return "Sample ad";
    }

    public String getAdBodyText() {
        return "This is a placeholder ad.";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, ImageView adIconView, List<View> clickableViews) {
        registeredView = view;
    }

    public void unregisterView() {
        registeredView = null;
    }
}
