/*
 * Wraps the homepage_tabs layout, whose root is a TabLayout, and exposes slidingTabs, a TabLayout
 * found by id under that root. Inflation always ends in bind, which throws a NullPointerException
 * naming slidingTabs if the id is not found.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.zalverel.android.Phoblographer.R;

public final class HomepageTabsBinding implements ViewBinding {
  @NonNull
  private final TabLayout rootView;

  @NonNull
  public final TabLayout slidingTabs;

  /**
   * rootView and slidingTabs can be the same object when the root itself carries the slidingTabs
   * id, because findViewById also checks the view it is called on.
   */
  private HomepageTabsBinding(@NonNull TabLayout rootView, @NonNull TabLayout slidingTabs) {
    this.rootView = rootView;
    this.slidingTabs = slidingTabs;
  }

  @Override
  @NonNull
  public TabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomepageTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the returned root is always the TabLayout
    // itself. If attachToParent is true, parent must then be non-null for the addView below.
    View root = inflater.inflate(R.layout.homepage_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageTabsBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingView;
    missingId: {
      missingView = "slidingTabs";
      // The id comes from com.Phoblographer.android.R, while the layout id comes from the imported
      // R.
      TabLayout slidingTabs = rootView.findViewById(com.Phoblographer.android.R.id.slidingTabs);
      if (slidingTabs == null) {
        break missingId;
      }

      // The cast requires the layout root to be a TabLayout.
      return new HomepageTabsBinding((TabLayout) rootView, slidingTabs);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
