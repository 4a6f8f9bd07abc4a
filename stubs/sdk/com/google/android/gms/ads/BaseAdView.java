// Stand-in for Google Mobile Ads' BaseAdView: common part of the banner views. A load shows a grey
// placeholder labelled "Ad" at the banner size and reports onAdLoaded, posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private AdListener adListener;
    private TextView placeholder;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        placeholder = null;
    }

    /** Size of the placeholder; subclasses give the size that was set on them. */
    protected abstract AdSize getShownSize();

    protected void startLoad() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                showPlaceholder();
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    private void showPlaceholder() {
        if (placeholder == null) {
            placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setTextColor(Color.DKGRAY);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            addView(placeholder);
        }
        AdSize size = getShownSize();
        if (size == null) size = AdSize.BANNER;
        float density = getResources().getDisplayMetrics().density;
        int width = size.getWidth() == AdSize.FULL_WIDTH ? ViewGroup.LayoutParams.MATCH_PARENT
                : Math.round(size.getWidth() * density);
        int height = Math.round((size.getHeight() == AdSize.AUTO_HEIGHT ? 50 : size.getHeight()) * density);
        placeholder.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL));
    }
}
