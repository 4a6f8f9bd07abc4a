/*
 * Binds the admob_media_view layout, whose root is the ads library's MediaView, and has no child
 * fields. inflate builds the tree, and bind only checks the root for null and casts it. The
 * binding gives typed access to that single view through getRoot.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.formats.MediaView;
import com.zalverel.android.Phoblographer.R;

public final class AdmobMediaViewBinding implements ViewBinding {
  @NonNull
  private final MediaView rootView;

  private AdmobMediaViewBinding(@NonNull MediaView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MediaView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmobMediaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmobMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.admob_media_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmobMediaViewBinding bind(@NonNull View rootView) {
    // There are no id lookups here, so this null check is the only validation before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a MediaView.
    return new AdmobMediaViewBinding((MediaView) rootView);
  }
}
