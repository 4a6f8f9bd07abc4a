/*
 * Wraps the root of the item_page layout with its image view and text view, each looked up once
 * and then held in a final field. Both inflate overloads end in bind, which finds the children in
 * a fixed order and throws on the first one it cannot find.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class ItemPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPage;

  @NonNull
  public final TextView titlePage;

  private ItemPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPage,
      @NonNull TextView titlePage) {
    this.rootView = rootView;
    this.imgPage = imgPage;
    this.titlePage = titlePage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can take layout parameters from it. Attaching is
    // done by the explicit addView below, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageBinding bind(@NonNull View rootView) {
    String missingId;
    // Any failed lookup breaks out of this labeled block to the throw, with missingId already
    // naming the view being sought. For example, if img_page is found and title_page is not, the
    // message ends in titlePage.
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

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new ItemPageBinding((LinearLayout) rootView, imgPage, titlePage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
