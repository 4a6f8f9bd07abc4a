// Stand-in for Google Mobile Ads' formats.MediaView: an empty frame; once its ad is set it shows a
// grey area in place of the ad's image.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void showPlaceholder() {
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(Math.round(150 * getResources().getDisplayMetrics().density));
    }
}
