/*
 * Gives typed access to the views of the dialog_text_size layout: a container, three
 * RelativeLayout rows for the normal, medium and large sizes, a name and an example TextView for
 * each size, and a title. inflate builds the layout and forwards the root to bind. bind looks up
 * the eleven views in the order written and builds the binding only when all are found. Otherwise
 * it throws a NullPointerException naming the first one absent, and the root must be a
 * LinearLayout.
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

public final class DialogTextSizeBinding implements ViewBinding {
  /**
   * The view bind was called with, returned by getRoot.
   */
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
   * Private, so each instance comes from bind, which has already checked every argument for null.
   */
  private DialogTextSizeBinding(@NonNull LinearLayout rootView,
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

  @NonNull
  public static DialogTextSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; attaching is the separate step below.
    View root = inflater.inflate(R.layout.dialog_text_size, parent, false);
    // A true attachToParent with a null parent makes the addView call throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextSizeBinding bind(@NonNull View rootView) {
    // Name of the binding field being looked up, reported if its view is missing.
    String missingId;
    // A null from any lookup breaks out of this block, skipping the return, and missingId then
    // names that view in the thrown message.
    missingId: {
      missingId = "dialogTextSize";
      // findViewById also matches the root itself, so dialogTextSize is the root view whenever the
      // root carries the dialog_text_size id.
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

      // title is the last lookup, so it is searched only after the ten views above were all found.
      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, and it happens only
      // after all eleven lookups succeed.
      return new DialogTextSizeBinding((LinearLayout) rootView, dialogTextSize, largeSize,
          mediumSize, normalSize, sizeExampleLarge, sizeExampleMedium, sizeExampleNormal,
          sizeNameLarge, sizeNameMedium, sizeNameNormal, title);
    }
    // The message uses the field name, such as sizeNameMedium, rather than the layout id
    // size_name_medium.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
