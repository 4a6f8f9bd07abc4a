/*
 * Wraps a layout whose root is a single Switch, so the binding holds nothing but that root, which
 * getRoot returns.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class FragmentSettingsPushItemBinding implements ViewBinding {
  @NonNull
  private final Switch rootView;

  /**
   * Stores the Switch unchecked; bind has already tested it for null.
   */
  private FragmentSettingsPushItemBinding(@NonNull Switch rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Switch getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPushItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPushItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_settings_push_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPushItemBinding bind(@NonNull View rootView) {
    // There are no children to look up; the only check is this null test on the argument, reported
    // with the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a Switch.
    return new FragmentSettingsPushItemBinding((Switch) rootView);
  }
}
