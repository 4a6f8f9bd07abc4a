/*
 * Wraps the item_admob_native_ad_small_app_install layout, whose root is the ads library's
 * NativeAppInstallAdView. It exposes no child fields, only that root through getRoot. The inflate
 * overloads inflate the layout unattached, optionally add it to the parent, and hand it to bind,
 * which checks for null and casts.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.zalverel.android.Phoblographer.R;

public final class ItemAdmobNativeAdSmallAppInstallBinding implements ViewBinding {
  @NonNull
  private final NativeAppInstallAdView rootView;

  private ItemAdmobNativeAdSmallAppInstallBinding(@NonNull NativeAppInstallAdView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NativeAppInstallAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdmobNativeAdSmallAppInstallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdmobNativeAdSmallAppInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_admob_native_ad_small_app_install, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdmobNativeAdSmallAppInstallBinding bind(@NonNull View rootView) {
    // With no child lookups, the only failure bind reports itself is a null root, thrown as
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException.
    return new ItemAdmobNativeAdSmallAppInstallBinding((NativeAppInstallAdView) rootView);
  }
}
