/*
 * Wraps a layout whose root is a single TextView. With no children to look up, bind only rejects
 * null and casts the view, and inflate builds the tree and hands it to bind.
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

public final class ActionbarSpinnerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ActionbarSpinnerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view itself, so the TextView root is returned rather than
    // the parent.
    View root = inflater.inflate(R.layout.actionbar_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarSpinnerBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this explicit check is the only guard, throwing with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with a ClassCastException.
    return new ActionbarSpinnerBinding((TextView) rootView);
  }
}
