/*
 * Binds the activity_list_posts layout. Both inflate overloads inflate the resource and end in
 * bind, which resolves eight views by ID and throws a NullPointerException naming the first absent
 * field. Otherwise bind passes the views, with the DrawerLayout root, to the private constructor.
 * The toolbar field is a ToolbarBinding built from the included toolbar view. All fields are final
 * and set once, so a binding reflects only the tree given to bind.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.zalverel.android.Phoblographer.R;

public final class ActivityListPostsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the tree's top view to DrawerLayout, so the layout must start
   * with one.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRetryConnection;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final RelativeLayout layoutPage;

  @NonNull
  public final AppBarLayout listPostsAppBar;

  @NonNull
  public final NavigationView navigationView;

  /**
   * A nested binding for the toolbar view, created inside bind before this binding exists.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so only bind creates instances, and only after every required lookup has passed.
   */
  private ActivityListPostsBinding(@NonNull DrawerLayout rootView,
      @NonNull Button btnRetryConnection, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutError,
      @NonNull RelativeLayout layoutPage, @NonNull AppBarLayout listPostsAppBar,
      @NonNull NavigationView navigationView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.btnRetryConnection = btnRetryConnection;
    this.drawerLayout = drawerLayout;
    this.layoutContent = layoutContent;
    this.layoutError = layoutError;
    this.layoutPage = layoutPage;
    this.listPostsAppBar = listPostsAppBar;
    this.navigationView = navigationView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListPostsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the inflated root. With true it would return parent, and bind
    // would receive the wrong view.
    View root = inflater.inflate(R.layout.activity_list_posts, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListPostsBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is missing.
    String missingId;
    // missingId is assigned before each search, so a break carries the name of the failed lookup
    // out of the block. Example: with btn_retry_connection and drawer_layout present but
    // layout_content absent, the break leaves layoutContent.
    missingId: {
      missingId = "btnRetryConnection";
      Button btnRetryConnection = (Button) rootView.findViewById(R.id.btn_retry_connection);
      if (btnRetryConnection == null) {
        break missingId;
      }

      missingId = "drawerLayout";
      // Because findViewById also matches the view it is called on, this is the root itself when
      // the root carries drawer_layout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
      if (drawerLayout == null) {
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

      missingId = "layoutPage";
      RelativeLayout layoutPage = (RelativeLayout) rootView.findViewById(R.id.layout_page);
      if (layoutPage == null) {
        break missingId;
      }

      missingId = "listPostsAppBar";
      AppBarLayout listPostsAppBar = (AppBarLayout) rootView.findViewById(R.id.list_posts_app_bar);
      if (listPostsAppBar == null) {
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
      // Runs only after the toolbar view was found. Lookups of views inside the toolbar happen in
      // ToolbarBinding.bind.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Throws ClassCastException if the root is not a DrawerLayout.
      return new ActivityListPostsBinding((DrawerLayout) rootView, btnRetryConnection, drawerLayout,
          layoutContent, layoutError, layoutPage, listPostsAppBar, navigationView, binding_toolbar);
    }
    // The message names the field, for example Missing required view with ID: listPostsAppBar when
    // list_posts_app_bar is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
