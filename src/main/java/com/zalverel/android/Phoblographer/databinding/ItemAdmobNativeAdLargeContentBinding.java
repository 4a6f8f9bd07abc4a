/*
 * Wraps the item_admob_native_ad_large_content layout, whose root is the ads library's
 * NativeContentAdView. It exposes no child fields, only that root through getRoot. Either inflate
 * overload passes the freshly inflated root to bind, which rejects null and casts it.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.zalverel.android.Phoblographer.R;

public final class ItemAdmobNativeAdLargeContentBinding implements ViewBinding {
  @NonNull
  private final NativeContentAdView rootView;

  private ItemAdmobNativeAdLargeContentBinding(@NonNull NativeContentAdView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NativeContentAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdmobNativeAdLargeContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdmobNativeAdLargeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_admob_native_ad_large_content, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdmobNativeAdLargeContentBinding bind(@NonNull View rootView) {
    // No child views are looked up, so a null root is the only case bind reports itself, as
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException.
    return new ItemAdmobNativeAdLargeContentBinding((NativeContentAdView) rootView);
  }
}
