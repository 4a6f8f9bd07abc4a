/*
 * Gives typed access to the article screen: a DrawerLayout root holding the toolbar and its title,
 * a ViewPager2, a navigation drawer, a progress overlay and a bottom ad container. inflate builds
 * the tree and passes it to bind, which looks up all nine children by ID. bind returns an
 * immutable holder only when every child is found, and otherwise throws a NullPointerException
 * naming the first one missing.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.zalverel.android.Phoblographer.R;

public final class ActivityArticleBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Toolbar articleToolbar;

  @NonNull
  public final FrameLayout bottomAdContainer;

  /**
   * Kept apart from rootView; since findViewById also matches the view it is called on, this can
   * be the root itself when the root has the drawerLayout ID.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private; instances come only from bind, after every lookup has succeeded.
   */
  private ActivityArticleBinding(@NonNull DrawerLayout rootView, @NonNull Toolbar articleToolbar,
      @NonNull FrameLayout bottomAdContainer, @NonNull DrawerLayout drawerLayout,
      @NonNull RelativeLayout layoutContent, @NonNull NavigationView navigationView,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout progressLayout,
      @NonNull TextView toolbarTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.articleToolbar = articleToolbar;
    this.bottomAdContainer = bottomAdContainer;
    this.drawerLayout = drawerLayout;
    this.layoutContent = layoutContent;
    this.navigationView = navigationView;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand, so root is returned whatever
    // attachToParent is; a true value needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the name of the first missing one is reported.
    String missingName;
    // Each failed lookup breaks to the throw after the block; only a full set of views reaches the
    // return inside.
    missingId: {
      missingName = "articleToolbar";
      Toolbar articleToolbar = rootView.findViewById(R.id.articleToolbar);
      if (articleToolbar == null) {
        break missingId;
      }

      missingName = "bottomAdContainer";
      FrameLayout bottomAdContainer = rootView.findViewById(R.id.bottom_ad_container);
      if (bottomAdContainer == null) {
        break missingId;
      }

      missingName = "drawerLayout";
      DrawerLayout drawerLayout = rootView.findViewById(R.id.drawerLayout);
      if (drawerLayout == null) {
        break missingId;
      }

      missingName = "layoutContent";
      RelativeLayout layoutContent = rootView.findViewById(R.id.layout_content);
      if (layoutContent == null) {
        break missingId;
      }

      missingName = "navigationView";
      NavigationView navigationView = rootView.findViewById(R.id.navigationView);
      if (navigationView == null) {
        break missingId;
      }

      missingName = "progressBar";
      // These IDs come from R classes of other packages; the lookup succeeds only if the layout's
      // views carry those exact integer values.
      ProgressBar progressBar = rootView.findViewById(com.facebook.ads.R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      missingName = "progressLayout";
      RelativeLayout progressLayout = rootView.findViewById(com.Phoblographer.android.R.id.progressLayout);
      if (progressLayout == null) {
        break missingId;
      }

      missingName = "toolbarTitle";
      TextView toolbarTitle = rootView.findViewById(R.id.toolbarTitle);
      if (toolbarTitle == null) {
        break missingId;
      }

      missingName = "viewPager";
      ViewPager2 viewPager = rootView.findViewById(com.Phoblographer.android.R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a DrawerLayout, or this cast throws a ClassCastException.
      return new ActivityArticleBinding((DrawerLayout) rootView, articleToolbar, bottomAdContainer,
          drawerLayout, layoutContent, navigationView, progressBar, progressLayout, toolbarTitle,
          viewPager);
    }
    // Reports the field name last assigned before the break, for example "Missing required view
    // with ID: viewPager".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
