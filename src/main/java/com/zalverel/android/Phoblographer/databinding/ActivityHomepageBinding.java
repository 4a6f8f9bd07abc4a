/*
 * Binds the activity_homepage layout to typed fields. inflate builds the view tree from the
 * resource and passes it to bind, which looks up seven views in a fixed order. bind stops at the
 * first missing view and throws a NullPointerException naming its field. The toolbar is wrapped in
 * a HomepageToolbarBinding, and the root must be a DrawerLayout for the final cast to succeed.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.zalverel.android.Phoblographer.R;

public final class ActivityHomepageBinding implements ViewBinding {
  /**
   * Returned by getRoot. drawerLayout is looked up separately by the drawerLayout ID and is the
   * same object only when the root carries that ID.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout bottomAd;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navigationView;

  /**
   * Nested binding created from the toolbar view during bind, not the view itself.
   */
  @NonNull
  public final HomepageToolbarBinding toolbar;

  @NonNull
  public final RelativeLayout topAd;

  private ActivityHomepageBinding(@NonNull DrawerLayout rootView,
      @NonNull RelativeLayout bottomAd, @NonNull BottomNavigationView bottomNavigation,
      @NonNull FrameLayout container, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navigationView, @NonNull HomepageToolbarBinding toolbar,
      @NonNull RelativeLayout topAd) {
    this.rootView = rootView;
    this.bottomAd = bottomAd;
    this.bottomNavigation = bottomNavigation;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.navigationView = navigationView;
    this.toolbar = toolbar;
    this.topAd = topAd;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the new root rather than parent; parent is used only
    // for layout params.
    View root = inflater.inflate(R.layout.activity_homepage, parent, false);
    // attachToParent true needs a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomepageBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is missing.
    String missingId;
    // Lookups run in field order, and missingId is set before each one. Example: if bottom_ad,
    // bottomNavigation, container and drawerLayout resolve but navigationView does not, the break
    // leaves navigationView.
    missingId: {
      missingId = "bottomAd";
      RelativeLayout bottomAd = (RelativeLayout) rootView.findViewById(R.id.bottom_ad);
      if (bottomAd == null) {
        break missingId;
      }

      missingId = "bottomNavigation";
      BottomNavigationView bottomNavigation = (BottomNavigationView) rootView.findViewById(R.id.bottomNavigation);
      if (bottomNavigation == null) {
        break missingId;
      }

      missingId = "container";
      FrameLayout container = (FrameLayout) rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "drawerLayout";
      DrawerLayout drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawerLayout);
      if (drawerLayout == null) {
        break missingId;
      }

      missingId = "navigationView";
      NavigationView navigationView = (NavigationView) rootView.findViewById(R.id.navigationView);
      if (navigationView == null) {
        break missingId;
      }

      missingId = "toolbar";
      View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind runs before top_ad is checked. So a layout that has a toolbar but lacks
      // top_ad still builds the toolbar binding before this method throws.
      HomepageToolbarBinding binding_toolbar = HomepageToolbarBinding.bind(toolbar);

      missingId = "topAd";
      RelativeLayout topAd = (RelativeLayout) rootView.findViewById(R.id.top_ad);
      if (topAd == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a DrawerLayout.
      return new ActivityHomepageBinding((DrawerLayout) rootView, bottomAd, bottomNavigation,
          container, drawerLayout, navigationView, binding_toolbar, topAd);
    }
    // Reports the field name, for example Missing required view with ID: topAd when top_ad is
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
