/*
 * Gives typed access to the views of the dialog_dark_mode layout: three AppCompatRadioButton
 * options, a LinearLayout container and a title TextView. inflate builds the layout and hands its
 * root to bind. bind looks up the five views in order and returns a binding only if all are
 * present, otherwise throwing a NullPointerException with the name of the first one missing.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class DialogDarkModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRadioButton darkModeDefault;

  @NonNull
  public final AppCompatRadioButton darkModeDisabled;

  @NonNull
  public final AppCompatRadioButton darkModeEnabled;

  @NonNull
  public final LinearLayout dialogDarkMode;

  @NonNull
  public final TextView dialogTitle;

  private DialogDarkModeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton darkModeDefault,
      @NonNull AppCompatRadioButton darkModeDisabled,
      @NonNull AppCompatRadioButton darkModeEnabled, @NonNull LinearLayout dialogDarkMode,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.darkModeDefault = darkModeDefault;
    this.darkModeDisabled = darkModeDisabled;
    this.darkModeEnabled = darkModeEnabled;
    this.dialogDarkMode = dialogDarkMode;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDarkModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDarkModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params; adding to parent happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_dark_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDarkModeBinding bind(@NonNull View rootView) {
    // Name of the binding field being looked up, reported if its view is missing.
    String missingId;
    // A null lookup breaks out of this block, leaving missingId set to that view's field name for
    // the throw below.
    missingId: {
      missingId = "darkModeDefault";
      AppCompatRadioButton darkModeDefault = rootView.findViewById(R.id.dark_mode_default);
      if (darkModeDefault == null) {
        break missingId;
      }

      missingId = "darkModeDisabled";
      AppCompatRadioButton darkModeDisabled = rootView.findViewById(R.id.dark_mode_disabled);
      if (darkModeDisabled == null) {
        break missingId;
      }

      missingId = "darkModeEnabled";
      AppCompatRadioButton darkModeEnabled = rootView.findViewById(R.id.dark_mode_enabled);
      if (darkModeEnabled == null) {
        break missingId;
      }

      missingId = "dialogDarkMode";
      // This id and the dialogTitle id come from com.Phoblographer.android.R rather than the R
      // imported for the other lookups, so both ids must be defined in that resource class.
      // findViewById also matches the root itself, so dialogDarkMode is the root view when the
      // root carries this id.
      LinearLayout dialogDarkMode =
          rootView.findViewById(com.Phoblographer.android.R.id.dialog_dark_mode);
      if (dialogDarkMode == null) {
        break missingId;
      }

      missingId = "dialogTitle";
      TextView dialogTitle = rootView.findViewById(com.Phoblographer.android.R.id.dialog_title);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogDarkModeBinding((LinearLayout) rootView, darkModeDefault, darkModeDisabled,
          darkModeEnabled, dialogDarkMode, dialogTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
