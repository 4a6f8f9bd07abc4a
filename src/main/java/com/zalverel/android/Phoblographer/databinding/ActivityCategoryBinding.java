/*
 * Binds the activity_category layout to typed fields. Both inflate overloads turn the layout
 * resource into a view tree and end in bind, so bind is where the tree is checked. bind finds each
 * view by ID, casts it to its widget type and passes all of them to the private constructor. It
 * stops at the first ID it cannot find and throws a NullPointerException naming that field.
 * getRoot returns the top of the tree, which must be a DrawerLayout or the cast in bind fails.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.zalverel.android.Phoblographer.R;
import com.zalverel.views.HomePageViewPager;

public final class ActivityCategoryBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. drawerLayout is a separate lookup and is the
   * same object only when the root itself carries the drawer_layout ID.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout bottomAd;

  @NonNull
  public final Button btnRetryConnection;

  @NonNull
  public final RelativeLayout contentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final HomePageViewPager homepagePager;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final RelativeLayout topAd;

  /**
   * Private, so instances come only from bind, after all nine required views have been found.
   */
  private ActivityCategoryBinding(@NonNull DrawerLayout rootView, @NonNull RelativeLayout bottomAd,
      @NonNull Button btnRetryConnection, @NonNull RelativeLayout contentFrame,
      @NonNull DrawerLayout drawerLayout, @NonNull HomePageViewPager homepagePager,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutError,
      @NonNull NavigationView navigationView, @NonNull RelativeLayout topAd) {
    this.rootView = rootView;
    this.bottomAd = bottomAd;
    this.btnRetryConnection = btnRetryConnection;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.homepagePager = homepagePager;
    this.layoutContent = layoutContent;
    this.layoutError = layoutError;
    this.navigationView = navigationView;
    this.topAd = topAd;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is attached nowhere and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so parent only supplies the root's
    // layout params. Passing true would make inflate return the parent, and bind would then cast
    // the wrong view.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is missing.
    String missingId;
    // Each lookup sets missingId before searching, so a break leaves the name of the view just
    // searched, and a normal exit returns before the throw. Example: with bottom_ad and
    // btn_retry_connection present but content_frame absent, the break leaves contentFrame.
    missingId: {
      missingId = "bottomAd";
      RelativeLayout bottomAd = (RelativeLayout) rootView.findViewById(R.id.bottom_ad);
      if (bottomAd == null) {
        break missingId;
      }

      missingId = "btnRetryConnection";
      Button btnRetryConnection = (Button) rootView.findViewById(R.id.btn_retry_connection);
      if (btnRetryConnection == null) {
        break missingId;
      }

      missingId = "contentFrame";
      RelativeLayout contentFrame = (RelativeLayout) rootView.findViewById(R.id.content_frame);
      if (contentFrame == null) {
        break missingId;
      }

      missingId = "drawerLayout";
      // findViewById also checks the view it is called on, so if the root carries drawer_layout
      // this returns the root itself.
      DrawerLayout drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
      if (drawerLayout == null) {
        break missingId;
      }

      missingId = "homepagePager";
      HomePageViewPager homepagePager = (HomePageViewPager) rootView.findViewById(R.id.homepage_pager);
      if (homepagePager == null) {
        break missingId;
      }

      missingId = "layoutContent";
      LinearLayout layoutContent = (LinearLayout) rootView.findViewById(R.id.layout_content);
      if (layoutContent == null) {
        break missingId;
      }

      missingId = "layoutError";
      LinearLayout layoutError = (LinearLayout) rootView.findViewById(R.id.layout_error);
      if (layoutError == null) {
        break missingId;
      }

      missingId = "navigationView";
      NavigationView navigationView = (NavigationView) rootView.findViewById(R.id.navigationView);
      if (navigationView == null) {
        break missingId;
      }

      missingId = "topAd";
      RelativeLayout topAd = (RelativeLayout) rootView.findViewById(R.id.top_ad);
      if (topAd == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a DrawerLayout, even though
      // every lookup passed.
      return new ActivityCategoryBinding((DrawerLayout) rootView, bottomAd, btnRetryConnection,
          contentFrame, drawerLayout, homepagePager, layoutContent, layoutError, navigationView,
          topAd);
    }
    // The message uses the binding field name, not the resource ID: a missing top_ad gives Missing
    // required view with ID: topAd.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
