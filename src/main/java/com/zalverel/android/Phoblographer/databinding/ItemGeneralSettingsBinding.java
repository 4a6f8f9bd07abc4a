/*
 * Binds the item_general_settings layout, a LinearLayout root holding a TextView label and a
 * separator view. The inflate overloads inflate the layout, optionally attach it, and pass it to
 * bind. bind checks label first and separator second, returning a binding only when both exist and
 * otherwise naming the first missing one in a NullPointerException.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class ItemGeneralSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  /**
   * Typed as plain View, so any widget class carrying the separator id satisfies the binding.
   */
  @NonNull
  public final View separator;

  private ItemGeneralSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull View separator) {
    this.rootView = rootView;
    this.label = label;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_general_settings, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGeneralSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingView;
    missingId: {
      missingView = "label";
      // A view with this id that is not a TextView fails with ClassCastException rather than
      // taking the missing-view path.
      TextView label = rootView.findViewById(R.id.label);
      if (label == null) {
        break missingId;
      }

      missingView = "separator";
      // The target type is View, so no cast can fail here whatever class carries the id. Only
      // absence breaks out.
      View separator = rootView.findViewById(R.id.separator);
      if (separator == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemGeneralSettingsBinding((LinearLayout) rootView, label, separator);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
