// Stand-in for Google Mobile Ads' formats.NativeAd: base of the old native ad formats, with the
// Image type whose drawable the app shows.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    /** A plain grey image, used for logos and icons of the stand-in ads. */
    static Image greyImage() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.LTGRAY);
            }
        };
    }
}
