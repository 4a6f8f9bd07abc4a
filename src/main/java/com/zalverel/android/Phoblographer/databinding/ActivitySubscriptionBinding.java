/*
 * Binds the activity_subscription layout, whose root is a LinearLayout, to ten non-null fields.
 * These are a button container with title and description texts, further text views, a logo, a
 * restore button, a plain view and a toolbar. inflate builds the tree and hands it to bind, which
 * looks each view up by id and throws on the first one missing. A returned instance therefore
 * always has every field set.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class ActivitySubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as a LinearLayout; the only field of type Button is restore.
   */
  @NonNull
  public final LinearLayout button;

  @NonNull
  public final TextView buttonDescription;

  @NonNull
  public final TextView buttonTitle;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button restore;

  @NonNull
  public final TextView smallDescription;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View someView;

  @NonNull
  public final TextView title;

  /**
   * An appcompat Toolbar held directly, unlike the activity bindings in this package that wrap an
   * included toolbar in a ToolbarBinding.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivitySubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout button, @NonNull TextView buttonDescription,
      @NonNull TextView buttonTitle, @NonNull TextView description, @NonNull ImageView logo,
      @NonNull Button restore, @NonNull TextView smallDescription, @NonNull View someView,
      @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.buttonDescription = buttonDescription;
    this.buttonTitle = buttonTitle;
    this.description = description;
    this.logo = logo;
    this.restore = restore;
    this.smallDescription = smallDescription;
    this.someView = someView;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root is left unattached and has no container
    // layout params; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // The ten lookups run in field order, and each one sets missingId before it searches. A layout
    // with neither logo nor title therefore reports logo, the earlier of the two.
    missingId: {
      missingId = "button";
      LinearLayout button = rootView.findViewById(R.id.button);
      if (button == null) {
        break missingId;
      }

      missingId = "buttonDescription";
      TextView buttonDescription = rootView.findViewById(R.id.button_description);
      if (buttonDescription == null) {
        break missingId;
      }

      missingId = "buttonTitle";
      TextView buttonTitle = rootView.findViewById(R.id.button_title);
      if (buttonTitle == null) {
        break missingId;
      }

      missingId = "description";
      TextView description = rootView.findViewById(R.id.description);
      if (description == null) {
        break missingId;
      }

      missingId = "logo";
      ImageView logo = rootView.findViewById(R.id.logo);
      if (logo == null) {
        break missingId;
      }

      missingId = "restore";
      Button restore = rootView.findViewById(R.id.restore);
      if (restore == null) {
        break missingId;
      }

      missingId = "smallDescription";
      TextView smallDescription = rootView.findViewById(R.id.small_description);
      if (smallDescription == null) {
        break missingId;
      }

      missingId = "someView";
      View someView = rootView.findViewById(R.id.some_view);
      if (someView == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      missingId = "toolbar";
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a layout whose root is another type throws
      // ClassCastException after all ten views were found.
      return new ActivitySubscriptionBinding((LinearLayout) rootView, button, buttonDescription,
          buttonTitle, description, logo, restore, smallDescription, someView, title, toolbar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
