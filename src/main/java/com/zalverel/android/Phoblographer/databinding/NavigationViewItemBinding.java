/*
 * Binds the navigation_view_item layout, a LinearLayout row holding an icon image and a title
 * text, to typed fields. inflate builds the tree and passes it to bind. bind finds both children
 * by id and fails with the name of the first one that is absent. Otherwise it builds the binding
 * through the private constructor.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class NavigationViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView navigationViewIcon;

  @NonNull
  public final TextView navigationViewTitle;

  private NavigationViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView navigationViewIcon, @NonNull TextView navigationViewTitle) {
    this.rootView = rootView;
    this.navigationViewIcon = navigationViewIcon;
    this.navigationViewTitle = navigationViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing supplies LayoutParams for the root, and the caller does the
    // attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the item root even when parent is given;
    // parent still supplies its LayoutParams.
    View root = inflater.inflate(R.layout.navigation_view_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationViewItemBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup. When navigationViewIcon is absent, the title is never
    // searched for and the message names the icon.
    missing: {
      missingId = "navigationViewIcon";
      ImageView navigationViewIcon = (ImageView) rootView.findViewById(R.id.navigationViewIcon);
      if (navigationViewIcon == null) {
        break missing;
      }

      missingId = "navigationViewTitle";
      TextView navigationViewTitle = (TextView) rootView.findViewById(R.id.navigationViewTitle);
      if (navigationViewTitle == null) {
        break missing;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new NavigationViewItemBinding((LinearLayout) rootView, navigationViewIcon,
          navigationViewTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
