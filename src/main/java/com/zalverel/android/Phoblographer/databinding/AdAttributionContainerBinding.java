/*
 * Binds the ad_attribution_container layout, whose root is a TextView, and exposes the text view
 * with id tv_ad_chip. bind looks that id up from the root and throws naming tvAdChip if it is
 * absent.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class AdAttributionContainerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvAdChip;

  private AdAttributionContainerBinding(@NonNull TextView rootView, @NonNull TextView tvAdChip) {
    this.rootView = rootView;
    this.tvAdChip = tvAdChip;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdAttributionContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdAttributionContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ad_attribution_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdAttributionContainerBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    missingId: {
      missingId = "tvAdChip";
      // On a successful return rootView is a TextView, which has no children, and
      // View.findViewById also matches the view it is called on. So tvAdChip and the root are then
      // the same object.
      TextView tvAdChip = rootView.findViewById(R.id.tv_ad_chip);
      if (tvAdChip == null) {
        break missingId;
      }

      return new AdAttributionContainerBinding((TextView) rootView, tvAdChip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
