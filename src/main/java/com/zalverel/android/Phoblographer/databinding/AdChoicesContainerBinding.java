/*
 * Binds the ad_choices_container layout, whose root is a LinearLayout, and exposes the
 * LinearLayout with id ad_choices_container. bind searches the root and its descendants for that
 * id and throws naming adChoicesContainer when none is found.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class AdChoicesContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * View.findViewById also checks the view it is called on. So this can be the root itself when
   * the root carries the id, or a descendant LinearLayout otherwise.
   */
  @NonNull
  public final LinearLayout adChoicesContainer;

  private AdChoicesContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adChoicesContainer) {
    this.rootView = rootView;
    this.adChoicesContainer = adChoicesContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdChoicesContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdChoicesContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true, the parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.ad_choices_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdChoicesContainerBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    missingId: {
      missingId = "adChoicesContainer";
      LinearLayout adChoicesContainer = rootView.findViewById(R.id.ad_choices_container);
      if (adChoicesContainer == null) {
        break missingId;
      }

      return new AdChoicesContainerBinding((LinearLayout) rootView, adChoicesContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
