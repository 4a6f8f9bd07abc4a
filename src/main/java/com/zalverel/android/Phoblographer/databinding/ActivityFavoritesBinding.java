/*
 * Binds the activity_favorites layout. The inflate overloads inflate the resource and pass the
 * tree to bind, which finds four views by ID and throws a NullPointerException naming the first
 * absent one. Otherwise bind builds the binding around a DrawerLayout root. The toolbar entry is
 * wrapped in its own ToolbarBinding instead of being stored as a view.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.zalverel.android.Phoblographer.R;

public final class ActivityFavoritesBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppBarLayout favoritesAppBar;

  @NonNull
  public final NavigationView navigationView;

  /**
   * Holds a nested binding built from the toolbar view, not the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityFavoritesBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout container,
      @NonNull AppBarLayout favoritesAppBar, @NonNull NavigationView navigationView,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.favoritesAppBar = favoritesAppBar;
    this.navigationView = navigationView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. The addView below does the attaching, so the
    // inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_favorites, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoritesBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "container";
      FrameLayout container = (FrameLayout) rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "favoritesAppBar";
      AppBarLayout favoritesAppBar = (AppBarLayout) rootView.findViewById(R.id.favorites_app_bar);
      if (favoritesAppBar == null) {
        break missingId;
      }

      missingId = "navigationView";
      NavigationView navigationView = (NavigationView) rootView.findViewById(R.id.navigationView);
      if (navigationView == null) {
        break missingId;
      }

      missingId = "toolbar";
      // Kept as a plain View because only the nested binding needs its type. This null check
      // covers only the toolbar view itself, and the views inside it are resolved by
      // ToolbarBinding.bind.
      View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Throws ClassCastException if the root of activity_favorites is not a DrawerLayout.
      return new ActivityFavoritesBinding((DrawerLayout) rootView, container, favoritesAppBar,
          navigationView, binding_toolbar);
    }
    // For example, a tree with no toolbar ID gives Missing required view with ID: toolbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
