/*
 * Binds the push-settings layout, which holds a list, an on/off Switch and an inner LinearLayout,
 * each exposed as a final field. inflate builds the view tree and passes its root to bind, which
 * resolves the three children in order and throws with the name of the first one that is missing;
 * getRoot returns that root as a LinearLayout.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

/**
 * Holds only final view references, so an instance keeps pointing at the tree it was bound to for
 * its whole life.
 */
public final class FragmentPushSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView notificationsList;

  @NonNull
  public final Switch pushNotificationsButton;

  /**
   * findViewById also tests the root itself, so this can be the same object as rootView if the
   * root carries this id.
   */
  @NonNull
  public final LinearLayout pushSettingsFragment;

  private FragmentPushSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView notificationsList, @NonNull Switch pushNotificationsButton,
      @NonNull LinearLayout pushSettingsFragment) {
    this.rootView = rootView;
    this.notificationsList = notificationsList;
    this.pushNotificationsButton = pushNotificationsButton;
    this.pushSettingsFragment = pushSettingsFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens separately below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_push_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Name of the first required view that could not be found
    String missingId;
    // Lookups run in field order, and the first null result breaks out with missingId already set
    // to that view's name.
    missingId: {
      id = com.Phoblographer.android.R.id.notificationsList;
      missingId = "notificationsList";
      ListView notificationsList = rootView.findViewById(id);
      if (notificationsList == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.pushNotificationsButton;
      missingId = "pushNotificationsButton";
      Switch pushNotificationsButton = rootView.findViewById(id);
      if (pushNotificationsButton == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.pushSettingsFragment;
      missingId = "pushSettingsFragment";
      LinearLayout pushSettingsFragment = rootView.findViewById(id);
      if (pushSettingsFragment == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException here even when all three children exist.
      return new FragmentPushSettingsBinding((LinearLayout) rootView, notificationsList,
          pushNotificationsButton, pushSettingsFragment);
    }
    // Reached only through a break, so missingId always holds the name of the lookup that returned
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
