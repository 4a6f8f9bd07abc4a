/*
 * Binds the fragment_wildcard layout, rooted at a LinearLayout, to typed fields for its retry
 * button, content and error containers, link container, HomePageViewPager and AppBarLayout. The
 * inflate overloads inflate the layout without attaching it and pass the root to bind. bind
 * resolves six children by id in field order and builds the binding only if every one is found.
 * The first missing child aborts with a NullPointerException that carries its field name.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zalverel.android.Phoblographer.R;
import com.zalverel.views.HomePageViewPager;

public final class FragmentWildcardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRetryConnection;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutError;

  @NonNull
  public final LinearLayout link;

  @NonNull
  public final HomePageViewPager viewPager;

  @NonNull
  public final AppBarLayout wildcardAppBar;

  private FragmentWildcardBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnRetryConnection, @NonNull LinearLayout layoutContent,
      @NonNull RelativeLayout layoutError, @NonNull LinearLayout link,
      @NonNull HomePageViewPager viewPager, @NonNull AppBarLayout wildcardAppBar) {
    this.rootView = rootView;
    this.btnRetryConnection = btnRetryConnection;
    this.layoutContent = layoutContent;
    this.layoutError = layoutError;
    this.link = link;
    this.viewPager = viewPager;
    this.wildcardAppBar = wildcardAppBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWildcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given it supplies layout params during inflation. It receives the view only
   * when attachToParent is true, and it must then be non-null.
   */
  @NonNull
  public static FragmentWildcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wildcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWildcardBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingView;
    // missingView always holds the name of the lookup in progress, so a break reports exactly
    // which id was absent, and the lookups after the first failure are skipped.
    missingId: {
      missingView = "btnRetryConnection";
      Button btnRetryConnection = rootView.findViewById(R.id.btn_retry_connection);
      if (btnRetryConnection == null) {
        break missingId;
      }

      missingView = "layoutContent";
      LinearLayout layoutContent = rootView.findViewById(R.id.layout_content);
      if (layoutContent == null) {
        break missingId;
      }

      missingView = "layoutError";
      RelativeLayout layoutError = rootView.findViewById(R.id.layout_error);
      if (layoutError == null) {
        break missingId;
      }

      missingView = "link";
      LinearLayout link = rootView.findViewById(R.id.link);
      if (link == null) {
        break missingId;
      }

      missingView = "viewPager";
      // This id is read from com.Phoblographer.android.R, not from the R class imported for the
      // other ids, so it resolves through that class's constant.
      HomePageViewPager viewPager = rootView.findViewById(com.Phoblographer.android.R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      missingView = "wildcardAppBar";
      AppBarLayout wildcardAppBar = rootView.findViewById(R.id.wildcard_app_bar);
      if (wildcardAppBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. A different root type raises
      // ClassCastException instead of the missing-view exception.
      return new FragmentWildcardBinding((LinearLayout) rootView, btnRetryConnection, layoutContent,
          layoutError, link, viewPager, wildcardAppBar);
    }
    // For example, a layout lacking link passes three lookups, breaks at the fourth, and throws
    // with a message ending in "link".
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
