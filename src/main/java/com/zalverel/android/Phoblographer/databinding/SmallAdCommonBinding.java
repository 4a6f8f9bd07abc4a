/*
 * Binds the small_ad_common layout to typed fields for its action button, logo, text views and
 * containers. It also nests two further bindings, one for the attribution container and one for
 * the ad-choices container included in the layout. inflate builds the tree and hands it to bind,
 * which finds each view by id in a fixed order. bind turns the two included container views into
 * their own bindings by calling their bind methods, and constructs this binding only when every
 * lookup has succeeded. A failed lookup ends in a NullPointerException naming the field.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class SmallAdCommonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final LinearLayout buttonAndSponsoredContainer;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Holds a binding, not a view. bind builds it from the view with id
   * small_ad_attribution_container, so that container's views are reached through this object.
   */
  @NonNull
  public final AdAttributionContainerBinding smallAdAttributionContainer;

  @NonNull
  public final AdChoicesContainerBinding smallAdChoicesContainer;

  @NonNull
  public final TextView tvBottomMain;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSponsored;

  private SmallAdCommonBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAction,
      @NonNull LinearLayout buttonAndSponsoredContainer, @NonNull RelativeLayout container,
      @NonNull ImageView ivLogo,
      @NonNull AdAttributionContainerBinding smallAdAttributionContainer,
      @NonNull AdChoicesContainerBinding smallAdChoicesContainer, @NonNull TextView tvBottomMain,
      @NonNull TextView tvDescription, @NonNull TextView tvPrice, @NonNull TextView tvSponsored) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.buttonAndSponsoredContainer = buttonAndSponsoredContainer;
    this.container = container;
    this.ivLogo = ivLogo;
    this.smallAdAttributionContainer = smallAdAttributionContainer;
    this.smallAdChoicesContainer = smallAdChoicesContainer;
    this.tvBottomMain = tvBottomMain;
    this.tvDescription = tvDescription;
    this.tvPrice = tvPrice;
    this.tvSponsored = tvSponsored;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallAdCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallAdCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root's LayoutParams come from parent when one is given. Attaching is left to the step
    // below, so bind always receives the inflated layout root and never parent.
    View root = inflater.inflate(R.layout.small_ad_common, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallAdCommonBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is updated before each lookup, so the thrown message names whichever view was
    // searched for last. For example, with ivLogo absent, the first three lookups succeed and the
    // message ends in ivLogo.
    missing: {
      missingId = "btnAction";
      Button btnAction = (Button) rootView.findViewById(R.id.btnAction);
      if (btnAction == null) {
        break missing;
      }

      missingId = "buttonAndSponsoredContainer";
      LinearLayout buttonAndSponsoredContainer = (LinearLayout) rootView.findViewById(R.id.buttonAndSponsoredContainer);
      if (buttonAndSponsoredContainer == null) {
        break missing;
      }

      missingId = "container";
      RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.container);
      if (container == null) {
        break missing;
      }

      missingId = "ivLogo";
      ImageView ivLogo = (ImageView) rootView.findViewById(R.id.ivLogo);
      if (ivLogo == null) {
        break missing;
      }

      missingId = "smallAdAttributionContainer";
      // Found as a plain View because only the nested binding below needs its type. A null result
      // breaks out before that binding is built.
      View smallAdAttributionContainer = rootView.findViewById(R.id.small_ad_attribution_container);
      if (smallAdAttributionContainer == null) {
        break missing;
      }
      // The nested bind runs on the included view. Anything it throws propagates directly,
      // bypassing missingId and the message below.
      AdAttributionContainerBinding binding_smallAdAttributionContainer = AdAttributionContainerBinding.bind(smallAdAttributionContainer);

      missingId = "smallAdChoicesContainer";
      View smallAdChoicesContainer = rootView.findViewById(R.id.small_ad_choices_container);
      if (smallAdChoicesContainer == null) {
        break missing;
      }
      // Built the same way as the attribution binding, and only after that one succeeded.
      AdChoicesContainerBinding binding_smallAdChoicesContainer = AdChoicesContainerBinding.bind(smallAdChoicesContainer);

      missingId = "tvBottomMain";
      TextView tvBottomMain = (TextView) rootView.findViewById(R.id.tvBottomMain);
      if (tvBottomMain == null) {
        break missing;
      }

      missingId = "tvDescription";
      TextView tvDescription = (TextView) rootView.findViewById(R.id.tvDescription);
      if (tvDescription == null) {
        break missing;
      }

      missingId = "tvPrice";
      TextView tvPrice = (TextView) rootView.findViewById(R.id.tvPrice);
      if (tvPrice == null) {
        break missing;
      }

      missingId = "tvSponsored";
      TextView tvSponsored = (TextView) rootView.findViewById(R.id.tvSponsored);
      if (tvSponsored == null) {
        break missing;
      }

      // Receives the nested bindings, not the raw container views. The cast of rootView throws
      // ClassCastException if the root is not a RelativeLayout.
      return new SmallAdCommonBinding((RelativeLayout) rootView, btnAction,
          buttonAndSponsoredContainer, container, ivLogo, binding_smallAdAttributionContainer,
          binding_smallAdChoicesContainer, tvBottomMain, tvDescription, tvPrice, tvSponsored);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
