/*
 * Binds the spinner dropdown row: a TextView root plus the spinnerText TextView found by ID.
 * inflate builds the tree and passes it to bind, which throws a NullPointerException naming
 * spinnerText when that view is absent.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class ActionbarSpinnerDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * findViewById also checks the view it is called on, so this can be the root object itself when
   * the root carries the spinner_text ID.
   */
  @NonNull
  public final TextView spinnerText;

  private ActionbarSpinnerDropdownBinding(@NonNull TextView rootView,
      @NonNull TextView spinnerText) {
    this.rootView = rootView;
    this.spinnerText = spinnerText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root manually when asked, so the row itself is returned;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.actionbar_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarSpinnerDropdownBinding bind(@NonNull View rootView) {
    String missingName;
    // A failed lookup breaks out of the labelled block to the throw; success returns from inside
    // it.
    missingId: {
      missingName = "spinnerText";
      TextView spinnerText = rootView.findViewById(R.id.spinner_text);
      if (spinnerText == null) {
        break missingId;
      }

      // Casts the root to TextView, so a root of another type throws a ClassCastException.
      return new ActionbarSpinnerDropdownBinding((TextView) rootView, spinnerText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
