// Stand-in for Meta Audience Network's com.facebook.ads.AdChoicesView: a small "AdChoices" label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
