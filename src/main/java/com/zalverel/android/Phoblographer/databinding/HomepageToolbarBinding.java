/*
 * Gives typed access to the homepage_toolbar layout: a Toolbar root holding an ImageView logo and
 * a Toolbar found under the toolbar id. bind looks up actionBarLogo first and toolbar second, so
 * when both are missing the exception names actionBarLogo. A binding is returned only when both
 * are present.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class HomepageToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView actionBarLogo;

  /**
   * findViewById also matches the view it starts from, so this can be the root Toolbar itself when
   * the root carries the toolbar id.
   */
  @NonNull
  public final Toolbar toolbar;

  private HomepageToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView actionBarLogo,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionBarLogo = actionBarLogo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static HomepageToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.homepage_toolbar, parent, false);
    // Attaching here rather than inside inflate keeps the returned root equal to the layout's own
    // view. parent must be non-null when this runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingView;
    // missingView is set before each lookup, so the throw below names whichever lookup broke out
    // first.
    missingId: {
      missingView = "actionBarLogo";
      ImageView actionBarLogo = rootView.findViewById(R.id.actionBarLogo);
      if (actionBarLogo == null) {
        break missingId;
      }

      missingView = "toolbar";
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a Toolbar, otherwise ClassCastException is thrown.
      return new HomepageToolbarBinding((Toolbar) rootView, actionBarLogo, toolbar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
