/*
 * Holds a layout whose single element is the ads library's MediaView, so the binding exposes only
 * that root, and bind needs no child lookups.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.ads.MediaView;
import com.zalverel.android.Phoblographer.R;

public final class FacebookMediaViewBinding implements ViewBinding {
  @NonNull
  private final MediaView rootView;

  private FacebookMediaViewBinding(@NonNull MediaView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MediaView getRoot() {
    return rootView;
  }

  @NonNull
  public static FacebookMediaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FacebookMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is left to the explicit addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.facebook_media_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FacebookMediaViewBinding bind(@NonNull View rootView) {
    // Rejects a null view with an exception carrying the message "rootView", instead of failing
    // later at the first use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a MediaView causes a ClassCastException here.
    return new FacebookMediaViewBinding((MediaView) rootView);
  }
}
