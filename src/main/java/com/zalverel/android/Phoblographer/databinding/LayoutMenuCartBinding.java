/*
 * Binds the layout_menu_cart layout, a FrameLayout root whose single required child is an
 * ImageBadgeView. inflate builds the tree and hands it to bind, which resolves that child or
 * throws naming it. Only then does it construct the binding.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

import ru.nikartm.support.ImageBadgeView;

public final class LayoutMenuCartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageBadgeView cartMenuIcon;

  private LayoutMenuCartBinding(@NonNull FrameLayout rootView,
      @NonNull ImageBadgeView cartMenuIcon) {
    this.rootView = rootView;
    this.cartMenuIcon = cartMenuIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView separately means bind always receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_menu_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuCartBinding bind(@NonNull View rootView) {
    String missingId;
    // There is only one lookup, so a failure always reports cartMenuIcon.
    missingId: {
      missingId = "cartMenuIcon";
      ImageBadgeView cartMenuIcon = rootView.findViewById(R.id.cart_menu_icon);
      if (cartMenuIcon == null) {
        break missingId;
      }

      // A ClassCastException is thrown here if the root is not a FrameLayout.
      return new LayoutMenuCartBinding((FrameLayout) rootView, cartMenuIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
