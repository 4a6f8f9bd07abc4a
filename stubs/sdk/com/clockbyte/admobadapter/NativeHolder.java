// Stand-in for the admobadapter library's NativeHolder: the view holder of an ad row, holding the
// container the ad view is put into.
package com.clockbyte.admobadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class NativeHolder extends RecyclerView.ViewHolder {
    private final ViewGroup adViewWrapper;

    public NativeHolder(ViewGroup adViewWrapper) {
        super(adViewWrapper);
        this.adViewWrapper = adViewWrapper;
    }

    public ViewGroup getAdViewWrapper() {
        return adViewWrapper;
    }
}
