/*
 * Binds the privacy_settings_item layout, a RelativeLayout holding a label, a description and a
 * Switch, to typed fields so callers can set the texts and read or change the switch state. The
 * inflate overloads produce the tree and delegate to bind. bind resolves the three children by id
 * and builds the binding only if all are present; otherwise it throws, naming the first missing
 * one.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class PrivacySettingsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView privacyDescription;

  @NonNull
  public final TextView privacyLabel;

  /**
   * Typed as the platform android.widget.Switch, so the view with id privacy_switch must be that
   * class or a subclass, or bind fails at its cast.
   */
  @NonNull
  public final Switch privacySwitch;

  private PrivacySettingsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView privacyDescription, @NonNull TextView privacyLabel,
      @NonNull Switch privacySwitch) {
    this.rootView = rootView;
    this.privacyDescription = privacyDescription;
    this.privacyLabel = privacyLabel;
    this.privacySwitch = privacySwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacySettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacySettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the layout root, which bind needs to
    // cast to RelativeLayout; returning parent would cast the wrong view.
    View root = inflater.inflate(R.layout.privacy_settings_item, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacySettingsItemBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in the order description, label, switch. The first null breaks out of the block
    // with missingId still naming that view, so when two views are missing only the first is
    // reported.
    missing: {
      missingId = "privacyDescription";
      TextView privacyDescription = (TextView) rootView.findViewById(R.id.privacy_description);
      if (privacyDescription == null) {
        break missing;
      }

      missingId = "privacyLabel";
      TextView privacyLabel = (TextView) rootView.findViewById(R.id.privacy_label);
      if (privacyLabel == null) {
        break missing;
      }

      missingId = "privacySwitch";
      Switch privacySwitch = (Switch) rootView.findViewById(R.id.privacy_switch);
      if (privacySwitch == null) {
        break missing;
      }

      return new PrivacySettingsItemBinding((RelativeLayout) rootView, privacyDescription,
          privacyLabel, privacySwitch);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
