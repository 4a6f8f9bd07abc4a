/*
 * Wraps the dark text-size dialog layout in an object whose fields point straight at its
 * container, its three size rows, each row's name and example text, and its title. The inflate
 * overloads create the view tree from the layout resource and then hand it to bind, which looks up
 * every required child by ID in a fixed order. Either a fully populated binding comes back, or a
 * NullPointerException names the first child that could not be found.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class DialogTextSizeDarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogTextSize;

  @NonNull
  public final RelativeLayout largeSize;

  @NonNull
  public final RelativeLayout mediumSize;

  @NonNull
  public final RelativeLayout normalSize;

  @NonNull
  public final TextView sizeExampleLarge;

  @NonNull
  public final TextView sizeExampleMedium;

  @NonNull
  public final TextView sizeExampleNormal;

  @NonNull
  public final TextView sizeNameLarge;

  @NonNull
  public final TextView sizeNameMedium;

  @NonNull
  public final TextView sizeNameNormal;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, and bind calls this only after every lookup
   * returned non-null, which is why each field can be marked non-null.
   */
  private DialogTextSizeDarkBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogTextSize, @NonNull RelativeLayout largeSize,
      @NonNull RelativeLayout mediumSize, @NonNull RelativeLayout normalSize,
      @NonNull TextView sizeExampleLarge, @NonNull TextView sizeExampleMedium,
      @NonNull TextView sizeExampleNormal, @NonNull TextView sizeNameLarge,
      @NonNull TextView sizeNameMedium, @NonNull TextView sizeNameNormal, @NonNull TextView title) {
    this.rootView = rootView;
    this.dialogTextSize = dialogTextSize;
    this.largeSize = largeSize;
    this.mediumSize = mediumSize;
    this.normalSize = normalSize;
    this.sizeExampleLarge = sizeExampleLarge;
    this.sizeExampleMedium = sizeExampleMedium;
    this.sizeExampleNormal = sizeExampleNormal;
    this.sizeNameLarge = sizeNameLarge;
    this.sizeNameMedium = sizeNameMedium;
    this.sizeNameNormal = sizeNameNormal;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the inflated root gets no layout params from any
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static DialogTextSizeDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextSizeDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater uses it only to build layout
    // params for the root; attaching happens in the next step, which adds the view exactly once.
    View root = inflater.inflate(R.layout.dialog_text_size_dark, parent, false);
    // When attachToParent is true, a non-null parent is required, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextSizeDarkBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup stores its field name in missingId before searching, and a failed lookup breaks
    // out of this labeled block, skipping the return and reaching the throw with the name of the
    // view that failed.
    missingId: {
      missingId = "dialogTextSize";
      // findViewById searches the root and its descendants for the integer ID, and a wrong view
      // class under that ID fails at this assignment with a ClassCastException.
      LinearLayout dialogTextSize = rootView.findViewById(R.id.dialog_text_size);
      if (dialogTextSize == null) {
        break missingId;
      }

      missingId = "largeSize";
      RelativeLayout largeSize = rootView.findViewById(R.id.large_size);
      if (largeSize == null) {
        break missingId;
      }

      missingId = "mediumSize";
      RelativeLayout mediumSize = rootView.findViewById(R.id.medium_size);
      if (mediumSize == null) {
        break missingId;
      }

      missingId = "normalSize";
      RelativeLayout normalSize = rootView.findViewById(R.id.normal_size);
      if (normalSize == null) {
        break missingId;
      }

      missingId = "sizeExampleLarge";
      TextView sizeExampleLarge = rootView.findViewById(R.id.size_example_large);
      if (sizeExampleLarge == null) {
        break missingId;
      }

      missingId = "sizeExampleMedium";
      TextView sizeExampleMedium = rootView.findViewById(R.id.size_example_medium);
      if (sizeExampleMedium == null) {
        break missingId;
      }

      missingId = "sizeExampleNormal";
      TextView sizeExampleNormal = rootView.findViewById(R.id.size_example_normal);
      if (sizeExampleNormal == null) {
        break missingId;
      }

      missingId = "sizeNameLarge";
      TextView sizeNameLarge = rootView.findViewById(R.id.size_name_large);
      if (sizeNameLarge == null) {
        break missingId;
      }

      missingId = "sizeNameMedium";
      TextView sizeNameMedium = rootView.findViewById(R.id.size_name_medium);
      if (sizeNameMedium == null) {
        break missingId;
      }

      missingId = "sizeNameNormal";
      TextView sizeNameNormal = rootView.findViewById(R.id.size_name_normal);
      if (sizeNameNormal == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so binding a view tree whose top element is
      // another type fails here even if every child was found.
      return new DialogTextSizeDarkBinding((LinearLayout) rootView, dialogTextSize, largeSize,
          mediumSize, normalSize, sizeExampleLarge, sizeExampleMedium, sizeExampleNormal,
          sizeNameLarge, sizeNameMedium, sizeNameNormal, title);
    }
    // Example: if the layout lacks size_name_medium, the first eight lookups succeed, missingId is
    // "sizeNameMedium", and the message reads "Missing required view with ID: sizeNameMedium";
    // later views are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
