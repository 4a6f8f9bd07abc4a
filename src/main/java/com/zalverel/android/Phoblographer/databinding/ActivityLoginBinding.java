/*
 * Binds the activity_login layout, whose top view is a ScrollView, to typed fields for its texts,
 * images, containers and spacer. inflate builds the tree from the resource and hands it to bind.
 * bind checks the views one by one in field order and throws a NullPointerException naming the
 * first required field it cannot find. loginBackground is looked up without a check, so it is the
 * one field that may be null.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ScrollView, so the layout's top view must be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout additionalInfo;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView forgottenPasswordText;

  public final ScrollView loginBackground;

  @NonNull
  public final LinearLayout loginFields;

  @NonNull
  public final LinearLayout loginForm;

  @NonNull
  public final TextView loginInfo;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout registration;

  @NonNull
  public final TextView registrationText;

  @NonNull
  public final Space space2;

  @NonNull
  public final TextView termsText;

  private ActivityLoginBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout additionalInfo, @NonNull ImageView closeButton,
      @NonNull TextView forgottenPasswordText, ScrollView loginBackground,
      @NonNull LinearLayout loginFields, @NonNull LinearLayout loginForm,
      @NonNull TextView loginInfo, @NonNull ImageView logo, @NonNull LinearLayout registration,
      @NonNull TextView registrationText, @NonNull Space space2, @NonNull TextView termsText) {
    this.rootView = rootView;
    this.additionalInfo = additionalInfo;
    this.closeButton = closeButton;
    this.forgottenPasswordText = forgottenPasswordText;
    this.loginBackground = loginBackground;
    this.loginFields = loginFields;
    this.loginForm = loginForm;
    this.loginInfo = loginInfo;
    this.logo = logo;
    this.registration = registration;
    this.registrationText = registrationText;
    this.space2 = space2;
    this.termsText = termsText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is not attached and gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. The addView below does the attaching, so bind gets the
    // ScrollView root rather than the parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is missing.
    String missingId;
    // missingId is set before each required search, so a break leaves the failed name. Example:
    // with additional_info and close_button present but forgotten_password_text absent, the break
    // leaves forgottenPasswordText.
    missingId: {
      missingId = "additionalInfo";
      RelativeLayout additionalInfo = (RelativeLayout) rootView.findViewById(R.id.additional_info);
      if (additionalInfo == null) {
        break missingId;
      }

      missingId = "closeButton";
      ImageView closeButton = (ImageView) rootView.findViewById(R.id.close_button);
      if (closeButton == null) {
        break missingId;
      }

      missingId = "forgottenPasswordText";
      TextView forgottenPasswordText = (TextView) rootView.findViewById(R.id.forgotten_password_text);
      if (forgottenPasswordText == null) {
        break missingId;
      }

      // Optional view: not checked for null.
      ScrollView loginBackground = (ScrollView) rootView.findViewById(R.id.login_background);

      // missingId is reassigned here without the login_background lookup ever having set it, so
      // that lookup can never be the one reported as missing.
      missingId = "loginFields";
      LinearLayout loginFields = (LinearLayout) rootView.findViewById(R.id.login_fields);
      if (loginFields == null) {
        break missingId;
      }

      missingId = "loginForm";
      LinearLayout loginForm = (LinearLayout) rootView.findViewById(com.Phoblographer.android.R.id.login_form);
      if (loginForm == null) {
        break missingId;
      }

      missingId = "loginInfo";
      TextView loginInfo = (TextView) rootView.findViewById(R.id.login_info);
      if (loginInfo == null) {
        break missingId;
      }

      missingId = "logo";
      ImageView logo = (ImageView) rootView.findViewById(R.id.logo);
      if (logo == null) {
        break missingId;
      }

      missingId = "registration";
      LinearLayout registration = (LinearLayout) rootView.findViewById(R.id.registration);
      if (registration == null) {
        break missingId;
      }

      missingId = "registrationText";
      TextView registrationText = (TextView) rootView.findViewById(R.id.registration_text);
      if (registrationText == null) {
        break missingId;
      }

      missingId = "space2";
      Space space2 = (Space) rootView.findViewById(R.id.space2);
      if (space2 == null) {
        break missingId;
      }

      missingId = "termsText";
      TextView termsText = (TextView) rootView.findViewById(R.id.terms_text);
      if (termsText == null) {
        break missingId;
      }

      // Reached only when all eleven required views were found. The root cast throws
      // ClassCastException if the top view is not a ScrollView.
      return new ActivityLoginBinding((ScrollView) rootView, additionalInfo, closeButton,
          forgottenPasswordText, loginBackground, loginFields, loginForm, loginInfo, logo,
          registration, registrationText, space2, termsText);
    }
    // For example, a tree without terms_text gives Missing required view with ID: termsText.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
