/*
 * Binds the item_square layout, a RelativeLayout root holding an image view and a text view. It
 * uses the same img_page and title_page ids as the item_page binding, but a different root type.
 * bind resolves both children before construction, so a returned binding never has an unresolved
 * field.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class ItemSquareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgPage;

  @NonNull
  public final TextView titlePage;

  private ItemSquareBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgPage,
      @NonNull TextView titlePage) {
    this.rootView = rootView;
    this.imgPage = imgPage;
    this.titlePage = titlePage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation. The parent passed here only shapes the
    // layout parameters, and a null parent combined with true fails at addView.
    View root = inflater.inflate(R.layout.item_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquareBinding bind(@NonNull View rootView) {
    String missingId;
    // The label turns each null check into a jump to the single throw below. missingId carries the
    // field name of whichever lookup failed, checked in the order imgPage, then titlePage.
    missingId: {
      missingId = "imgPage";
      ImageView imgPage = rootView.findViewById(R.id.img_page);
      if (imgPage == null) {
        break missingId;
      }

      missingId = "titlePage";
      TextView titlePage = rootView.findViewById(R.id.title_page);
      if (titlePage == null) {
        break missingId;
      }

      // Unlike the item_page binding, this cast expects a RelativeLayout root and throws a
      // ClassCastException otherwise.
      return new ItemSquareBinding((RelativeLayout) rootView, imgPage, titlePage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
