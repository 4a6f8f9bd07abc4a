/*
 * Ties the views of the native_ad_layout resource to typed fields, so callers reach the ad's
 * title, text, images, call-to-action text and sponsored label without doing their own lookups.
 * Both inflate overloads build the view tree and hand it to bind. bind looks up each child by id
 * and constructs the binding only when all eight are found. The constructor is private, so bind is
 * the only way to get an instance. Every field is final and set once, so a binding stays tied to
 * the tree it was made from.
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

public final class NativeAdLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout nativeAdContent;

  @NonNull
  public final TextView nativeAdCtaText;

  @NonNull
  public final ImageView nativeAdDaaIconImage;

  @NonNull
  public final ImageView nativeAdIconImage;

  @NonNull
  public final ImageView nativeAdMainImage;

  @NonNull
  public final TextView nativeAdText;

  @NonNull
  public final TextView nativeAdTitle;

  @NonNull
  public final TextView sponsoredText;

  private NativeAdLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout nativeAdContent, @NonNull TextView nativeAdCtaText,
      @NonNull ImageView nativeAdDaaIconImage, @NonNull ImageView nativeAdIconImage,
      @NonNull ImageView nativeAdMainImage, @NonNull TextView nativeAdText,
      @NonNull TextView nativeAdTitle, @NonNull TextView sponsoredText) {
    this.rootView = rootView;
    this.nativeAdContent = nativeAdContent;
    this.nativeAdCtaText = nativeAdCtaText;
    this.nativeAdDaaIconImage = nativeAdDaaIconImage;
    this.nativeAdIconImage = nativeAdIconImage;
    this.nativeAdMainImage = nativeAdMainImage;
    this.nativeAdText = nativeAdText;
    this.nativeAdTitle = nativeAdTitle;
    this.sponsoredText = sponsoredText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the layout root's layout_
    // attributes are not turned into LayoutParams and the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's LayoutParams from it. Passing false stops
    // the inflater from attaching, so it returns the layout's own root and not parent; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.native_ad_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup first records its field name in missingId, so a break out of this labeled block
    // reports the first view not found, in the order written. For example, if native_ad_cta_text
    // is absent, nativeAdContent succeeds and the message ends in nativeAdCtaText.
    missing: {
      missingId = "nativeAdContent";
      // findViewById searches the whole subtree under rootView. A view with this id but of another
      // class fails at the cast with ClassCastException rather than breaking out.
      RelativeLayout nativeAdContent = (RelativeLayout) rootView.findViewById(R.id.native_ad_content);
      if (nativeAdContent == null) {
        break missing;
      }

      missingId = "nativeAdCtaText";
      TextView nativeAdCtaText = (TextView) rootView.findViewById(R.id.native_ad_cta_text);
      if (nativeAdCtaText == null) {
        break missing;
      }

      missingId = "nativeAdDaaIconImage";
      ImageView nativeAdDaaIconImage = (ImageView) rootView.findViewById(R.id.native_ad_daa_icon_image);
      if (nativeAdDaaIconImage == null) {
        break missing;
      }

      missingId = "nativeAdIconImage";
      ImageView nativeAdIconImage = (ImageView) rootView.findViewById(R.id.native_ad_icon_image);
      if (nativeAdIconImage == null) {
        break missing;
      }

      missingId = "nativeAdMainImage";
      ImageView nativeAdMainImage = (ImageView) rootView.findViewById(R.id.native_ad_main_image);
      if (nativeAdMainImage == null) {
        break missing;
      }

      missingId = "nativeAdText";
      TextView nativeAdText = (TextView) rootView.findViewById(R.id.native_ad_text);
      if (nativeAdText == null) {
        break missing;
      }

      missingId = "nativeAdTitle";
      TextView nativeAdTitle = (TextView) rootView.findViewById(R.id.native_ad_title);
      if (nativeAdTitle == null) {
        break missing;
      }

      missingId = "sponsoredText";
      TextView sponsoredText = (TextView) rootView.findViewById(R.id.sponsored_text);
      if (sponsoredText == null) {
        break missing;
      }

      // Reached only when all eight lookups returned non-null. The cast of rootView still throws
      // ClassCastException if the root is not a RelativeLayout.
      return new NativeAdLayoutBinding((RelativeLayout) rootView, nativeAdContent, nativeAdCtaText,
          nativeAdDaaIconImage, nativeAdIconImage, nativeAdMainImage, nativeAdText, nativeAdTitle,
          sponsoredText);
    }
    // Reached only through a break, so missingId holds the name set just before the failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
