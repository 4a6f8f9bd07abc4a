/*
 * Binds the ad_large_common layout, whose root is a RelativeLayout, to a header text view, two
 * ViewStubs and three nested bindings: attribution, ad choices and a small ad block. bind resolves
 * each id in field order. For the three included views it first checks the id, then passes the
 * found view to that type's bind. AdAttributionContainerBinding and AdChoicesContainerBinding then
 * run their own lookups, which can also throw. Any id missing here ends in a NullPointerException
 * naming it.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class AdLargeCommonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdAttributionContainerBinding largeAdAttributionContainer;

  @NonNull
  public final AdChoicesContainerBinding largeAdChoicesContainer;

  /**
   * Keeps the ViewStub itself. After ViewStub.inflate the stub is removed from the hierarchy and
   * replaced, so the inflated view must be taken from inflate's return value, not from this field;
   * the same holds for mvFacebookImageStub.
   */
  @NonNull
  public final ViewStub mvAdmobImageStub;

  @NonNull
  public final ViewStub mvFacebookImageStub;

  @NonNull
  public final SmallAdCommonBinding smallAdContainer;

  @NonNull
  public final TextView tvHeader;

  private AdLargeCommonBinding(@NonNull RelativeLayout rootView,
      @NonNull AdAttributionContainerBinding largeAdAttributionContainer,
      @NonNull AdChoicesContainerBinding largeAdChoicesContainer,
      @NonNull ViewStub mvAdmobImageStub, @NonNull ViewStub mvFacebookImageStub,
      @NonNull SmallAdCommonBinding smallAdContainer, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.largeAdAttributionContainer = largeAdAttributionContainer;
    this.largeAdChoicesContainer = largeAdChoicesContainer;
    this.mvAdmobImageStub = mvAdmobImageStub;
    this.mvFacebookImageStub = mvFacebookImageStub;
    this.smallAdContainer = smallAdContainer;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdLargeCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdLargeCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The addView below runs when attachToParent is true
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.ad_large_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdLargeCommonBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // A failure inside a nested bind throws from that class with its own field name, such as
    // tvAdChip, not a name set in this block.
    missingId: {
      missingId = "largeAdAttributionContainer";
      View largeAdAttributionContainer = rootView.findViewById(R.id.large_ad_attribution_container);
      if (largeAdAttributionContainer == null) {
        break missingId;
      }
      // Reached only after the id check above, so the nested bind is never given null.
      AdAttributionContainerBinding binding_largeAdAttributionContainer = AdAttributionContainerBinding.bind(largeAdAttributionContainer);

      missingId = "largeAdChoicesContainer";
      View largeAdChoicesContainer = rootView.findViewById(R.id.large_ad_choices_container);
      if (largeAdChoicesContainer == null) {
        break missingId;
      }
      AdChoicesContainerBinding binding_largeAdChoicesContainer = AdChoicesContainerBinding.bind(largeAdChoicesContainer);

      missingId = "mvAdmobImageStub";
      ViewStub mvAdmobImageStub = rootView.findViewById(R.id.mvAdmobImageStub);
      if (mvAdmobImageStub == null) {
        break missingId;
      }

      missingId = "mvFacebookImageStub";
      ViewStub mvFacebookImageStub = rootView.findViewById(R.id.mvFacebookImageStub);
      if (mvFacebookImageStub == null) {
        break missingId;
      }

      missingId = "smallAdContainer";
      View smallAdContainer = rootView.findViewById(R.id.small_ad_container);
      if (smallAdContainer == null) {
        break missingId;
      }
      SmallAdCommonBinding binding_smallAdContainer = SmallAdCommonBinding.bind(smallAdContainer);

      missingId = "tvHeader";
      TextView tvHeader = rootView.findViewById(R.id.tvHeader);
      if (tvHeader == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
      return new AdLargeCommonBinding((RelativeLayout) rootView,
          binding_largeAdAttributionContainer, binding_largeAdChoicesContainer, mvAdmobImageStub,
          mvFacebookImageStub, binding_smallAdContainer, tvHeader);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
