/*
 * Binds the settings layout to typed fields, so a settings screen can wire up listeners and
 * visibility without its own lookups. The fields cover the category headers and their texts, the
 * action rows and buttons, the separators, three privacy toggles and the push-settings container.
 * inflate turns the layout into a view tree and passes the root to bind, which resolves thirty-six
 * required views one by one in a fixed order and builds the holder only after all of them are
 * found. If any lookup returns null, bind stops at once and throws with that view's name, so the
 * views after it are never searched. The root must itself be a ScrollView, and getRoot returns it
 * unchanged.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;
import com.zalverel.views.PrivacySettingsWrapper;

/**
 * The root and all thirty-six child references are final and non-null once constructed; an
 * instance can be obtained only from bind or from the inflate overloads that call it.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ScrollView; the layout's top element must therefore be a
   * ScrollView or one of its subclasses.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView aboutCategoryText;

  @NonNull
  public final TextView appCategoryText;

  /**
   * The binding only finds this TextView; it assigns no text to it or to any other view.
   */
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView articleTextSize;

  @NonNull
  public final LinearLayout articleTextSizeButton;

  /**
   * Typed as plain View like the other separator fields, so the lookup accepts any kind of view at
   * this id, and only the View API is available without a further cast.
   */
  @NonNull
  public final View articleTextSizeSeparator;

  @NonNull
  public final LinearLayout buttonAbout;

  @NonNull
  public final TextView buttonCopyright;

  @NonNull
  public final TextView clearAppDataButton;

  @NonNull
  public final LinearLayout contentPolicy;

  @NonNull
  public final LinearLayout darkModeButton;

  @NonNull
  public final View darkModeSeparator;

  @NonNull
  public final TextView darkModeText;

  @NonNull
  public final TextView emailUsButton;

  @NonNull
  public final LinearLayout generalCategory;

  @NonNull
  public final TextView generalCategoryText;

  @NonNull
  public final LinearLayout generalSettingsView;

  @NonNull
  public final LinearLayout layoutAbout;

  /**
   * Several tappable rows such as this one are typed LinearLayout rather than Button; the binding
   * attaches no listeners to this view or to any other.
   */
  @NonNull
  public final LinearLayout logoutButton;

  @NonNull
  public final LinearLayout privacyCategory;

  @NonNull
  public final TextView privacyCategoryText;

  /**
   * One of three PrivacySettingsWrapper fields; each is resolved by its own id, and the view found
   * must be a PrivacySettingsWrapper or a subclass of it.
   */
  @NonNull
  public final PrivacySettingsWrapper privacyControlAds;

  @NonNull
  public final PrivacySettingsWrapper privacyControlAnalytics;

  @NonNull
  public final PrivacySettingsWrapper privacyControlCrashlytics;

  @NonNull
  public final LinearLayout privacySettingsView;

  @NonNull
  public final LinearLayout pushCategory;

  @NonNull
  public final TextView pushCategoryText;

  /**
   * The view at this id must be a FrameLayout or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout pushSettings;

  @NonNull
  public final View pushSettingsSeparator;

  @NonNull
  public final TextView rateAppButton;

  /**
   * Found with findViewById, which also tests rootView itself, so this can be the very object held
   * in rootView if the root carries this id; a nested ScrollView is found just as well.
   */
  @NonNull
  public final ScrollView settings;

  @NonNull
  public final View settingsAppCategorySeparator;

  @NonNull
  public final LinearLayout settingsLayout;

  @NonNull
  public final TextView shareAppButton;

  @NonNull
  public final TextView subscribeManagerButton;

  @NonNull
  public final View subscribeManagerSeparator;

  /**
   * Parameter order must match the single call in bind; fourteen parameters are TextView and
   * twelve are LinearLayout, so swapping two of the same type on one side still compiles but puts
   * the wrong view behind a field.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull TextView aboutCategoryText, @NonNull TextView appCategoryText,
      @NonNull TextView appVersion, @NonNull TextView articleTextSize,
      @NonNull LinearLayout articleTextSizeButton, @NonNull View articleTextSizeSeparator,
      @NonNull LinearLayout buttonAbout, @NonNull TextView buttonCopyright,
      @NonNull TextView clearAppDataButton, @NonNull LinearLayout contentPolicy,
      @NonNull LinearLayout darkModeButton, @NonNull View darkModeSeparator,
      @NonNull TextView darkModeText, @NonNull TextView emailUsButton,
      @NonNull LinearLayout generalCategory, @NonNull TextView generalCategoryText,
      @NonNull LinearLayout generalSettingsView, @NonNull LinearLayout layoutAbout,
      @NonNull LinearLayout logoutButton, @NonNull LinearLayout privacyCategory,
      @NonNull TextView privacyCategoryText, @NonNull PrivacySettingsWrapper privacyControlAds,
      @NonNull PrivacySettingsWrapper privacyControlAnalytics,
      @NonNull PrivacySettingsWrapper privacyControlCrashlytics,
      @NonNull LinearLayout privacySettingsView, @NonNull LinearLayout pushCategory,
      @NonNull TextView pushCategoryText, @NonNull FrameLayout pushSettings,
      @NonNull View pushSettingsSeparator, @NonNull TextView rateAppButton,
      @NonNull ScrollView settings, @NonNull View settingsAppCategorySeparator,
      @NonNull LinearLayout settingsLayout, @NonNull TextView shareAppButton,
      @NonNull TextView subscribeManagerButton, @NonNull View subscribeManagerSeparator) {
    // Plain assignments with no checks; non-null values are guaranteed by bind, the only caller.
    this.rootView = rootView;
    this.aboutCategoryText = aboutCategoryText;
    this.appCategoryText = appCategoryText;
    this.appVersion = appVersion;
    this.articleTextSize = articleTextSize;
    this.articleTextSizeButton = articleTextSizeButton;
    this.articleTextSizeSeparator = articleTextSizeSeparator;
    this.buttonAbout = buttonAbout;
    this.buttonCopyright = buttonCopyright;
    this.clearAppDataButton = clearAppDataButton;
    this.contentPolicy = contentPolicy;
    this.darkModeButton = darkModeButton;
    this.darkModeSeparator = darkModeSeparator;
    this.darkModeText = darkModeText;
    this.emailUsButton = emailUsButton;
    this.generalCategory = generalCategory;
    this.generalCategoryText = generalCategoryText;
    this.generalSettingsView = generalSettingsView;
    this.layoutAbout = layoutAbout;
    this.logoutButton = logoutButton;
    this.privacyCategory = privacyCategory;
    this.privacyCategoryText = privacyCategoryText;
    this.privacyControlAds = privacyControlAds;
    this.privacyControlAnalytics = privacyControlAnalytics;
    this.privacyControlCrashlytics = privacyControlCrashlytics;
    this.privacySettingsView = privacySettingsView;
    this.pushCategory = pushCategory;
    this.pushCategoryText = pushCategoryText;
    this.pushSettings = pushSettings;
    this.pushSettingsSeparator = pushSettingsSeparator;
    this.rateAppButton = rateAppButton;
    this.settings = settings;
    this.settingsAppCategorySeparator = settingsAppCategorySeparator;
    this.settingsLayout = settingsLayout;
    this.shareAppButton = shareAppButton;
    this.subscribeManagerButton = subscribeManagerButton;
    this.subscribeManagerSeparator = subscribeManagerSeparator;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so layout_ attributes on the
   * ScrollView root have no parent to resolve against.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; attaching happens below through addView, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child or wrong root type surfaces from bind as an exception, so inflate never
    // returns a partly filled binding.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Name of the first required view that could not be found
    String missingId;
    // Each step records id and name before its lookup, so a break carries the right name out. If
    // darkModeText and rateAppButton are both missing, the first twelve lookups succeed, the
    // thirteenth breaks, and the message names darkModeText; rateAppButton is never searched.
    missingId: {
      id = com.Phoblographer.android.R.id.aboutCategoryText;
      missingId = "aboutCategoryText";
      // Each findViewById call walks the tree from rootView again, so a full bind makes thirty-six
      // separate searches.
      TextView aboutCategoryText = rootView.findViewById(id);
      if (aboutCategoryText == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.appCategoryText;
      missingId = "appCategoryText";
      TextView appCategoryText = rootView.findViewById(id);
      if (appCategoryText == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.appVersion;
      missingId = "appVersion";
      TextView appVersion = rootView.findViewById(id);
      if (appVersion == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.articleTextSize;
      missingId = "articleTextSize";
      TextView articleTextSize = rootView.findViewById(id);
      if (articleTextSize == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.articleTextSizeButton;
      missingId = "articleTextSizeButton";
      LinearLayout articleTextSizeButton = rootView.findViewById(id);
      if (articleTextSizeButton == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.articleTextSizeSeparator;
      missingId = "articleTextSizeSeparator";
      // A View-typed lookup accepts any view class, so only absence, never the wrong type, can
      // stop bind at a separator.
      View articleTextSizeSeparator = rootView.findViewById(id);
      if (articleTextSizeSeparator == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.buttonAbout;
      missingId = "buttonAbout";
      LinearLayout buttonAbout = rootView.findViewById(id);
      if (buttonAbout == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.buttonCopyright;
      missingId = "buttonCopyright";
      TextView buttonCopyright = rootView.findViewById(id);
      if (buttonCopyright == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.clearAppDataButton;
      missingId = "clearAppDataButton";
      TextView clearAppDataButton = rootView.findViewById(id);
      if (clearAppDataButton == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.contentPolicy;
      missingId = "contentPolicy";
      LinearLayout contentPolicy = rootView.findViewById(id);
      if (contentPolicy == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.darkModeButton;
      missingId = "darkModeButton";
      LinearLayout darkModeButton = rootView.findViewById(id);
      if (darkModeButton == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.darkModeSeparator;
      missingId = "darkModeSeparator";
      View darkModeSeparator = rootView.findViewById(id);
      if (darkModeSeparator == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.darkModeText;
      missingId = "darkModeText";
      TextView darkModeText = rootView.findViewById(id);
      if (darkModeText == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.emailUsButton;
      missingId = "emailUsButton";
      TextView emailUsButton = rootView.findViewById(id);
      if (emailUsButton == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.generalCategory;
      missingId = "generalCategory";
      LinearLayout generalCategory = rootView.findViewById(id);
      if (generalCategory == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.generalCategoryText;
      missingId = "generalCategoryText";
      TextView generalCategoryText = rootView.findViewById(id);
      if (generalCategoryText == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.generalSettingsView;
      missingId = "generalSettingsView";
      LinearLayout generalSettingsView = rootView.findViewById(id);
      if (generalSettingsView == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.layoutAbout;
      missingId = "layoutAbout";
      LinearLayout layoutAbout = rootView.findViewById(id);
      if (layoutAbout == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.logoutButton;
      missingId = "logoutButton";
      LinearLayout logoutButton = rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.privacyCategory;
      missingId = "privacyCategory";
      LinearLayout privacyCategory = rootView.findViewById(id);
      if (privacyCategory == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.privacyCategoryText;
      missingId = "privacyCategoryText";
      TextView privacyCategoryText = rootView.findViewById(id);
      if (privacyCategoryText == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.privacyControlAds;
      missingId = "privacyControlAds";
      // The result is assigned to a PrivacySettingsWrapper variable, so a view of another class at
      // this id throws ClassCastException instead of breaking to the missing-view message.
      PrivacySettingsWrapper privacyControlAds = rootView.findViewById(id);
      if (privacyControlAds == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.privacyControlAnalytics;
      missingId = "privacyControlAnalytics";
      PrivacySettingsWrapper privacyControlAnalytics = rootView.findViewById(id);
      if (privacyControlAnalytics == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.privacyControlCrashlytics;
      missingId = "privacyControlCrashlytics";
      PrivacySettingsWrapper privacyControlCrashlytics = rootView.findViewById(id);
      if (privacyControlCrashlytics == null) {
        break missingId;
      }

      // This lookup and those for pushSettings, pushSettingsSeparator, settings and
      // settingsAppCategorySeparator take their ids from the imported R class rather than the
      // fully qualified one used elsewhere; the lookup works the same way.
      id = R.id.privacy_settings_view;
      missingId = "privacySettingsView";
      LinearLayout privacySettingsView = rootView.findViewById(id);
      if (privacySettingsView == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.pushCategory;
      missingId = "pushCategory";
      LinearLayout pushCategory = rootView.findViewById(id);
      if (pushCategory == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.pushCategoryText;
      missingId = "pushCategoryText";
      TextView pushCategoryText = rootView.findViewById(id);
      if (pushCategoryText == null) {
        break missingId;
      }

      id = R.id.pushSettings;
      missingId = "pushSettings";
      // The only FrameLayout lookup; the same break-on-null rule applies, and a view of another
      // type fails the cast rather than the null test.
      FrameLayout pushSettings = rootView.findViewById(id);
      if (pushSettings == null) {
        break missingId;
      }

      id = R.id.pushSettingsSeparator;
      missingId = "pushSettingsSeparator";
      View pushSettingsSeparator = rootView.findViewById(id);
      if (pushSettingsSeparator == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.rateAppButton;
      missingId = "rateAppButton";
      TextView rateAppButton = rootView.findViewById(id);
      if (rateAppButton == null) {
        break missingId;
      }

      id = R.id.settings;
      missingId = "settings";
      // Reaches the root itself as well as its descendants; the separate cast of rootView below
      // still applies.
      ScrollView settings = rootView.findViewById(id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.settingsAppCategorySeparator;
      missingId = "settingsAppCategorySeparator";
      View settingsAppCategorySeparator = rootView.findViewById(id);
      if (settingsAppCategorySeparator == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.settingsLayout;
      missingId = "settingsLayout";
      LinearLayout settingsLayout = rootView.findViewById(id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.shareAppButton;
      missingId = "shareAppButton";
      TextView shareAppButton = rootView.findViewById(id);
      if (shareAppButton == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.subscribeManagerButton;
      missingId = "subscribeManagerButton";
      TextView subscribeManagerButton = rootView.findViewById(id);
      if (subscribeManagerButton == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.subscribeManagerSeparator;
      missingId = "subscribeManagerSeparator";
      // Last of the thirty-six steps; once it passes, every local here is non-null and the
      // constructor call is reached.
      View subscribeManagerSeparator = rootView.findViewById(id);
      if (subscribeManagerSeparator == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one for one; the cast of rootView is
      // the only check left, and it throws ClassCastException if the root is not a ScrollView.
      return new FragmentSettingsBinding((ScrollView) rootView, aboutCategoryText, appCategoryText,
          appVersion, articleTextSize, articleTextSizeButton, articleTextSizeSeparator, buttonAbout,
          buttonCopyright, clearAppDataButton, contentPolicy, darkModeButton, darkModeSeparator,
          darkModeText, emailUsButton, generalCategory, generalCategoryText, generalSettingsView,
          layoutAbout, logoutButton, privacyCategory, privacyCategoryText, privacyControlAds,
          privacyControlAnalytics, privacyControlCrashlytics, privacySettingsView, pushCategory,
          pushCategoryText, pushSettings, pushSettingsSeparator, rateAppButton, settings,
          settingsAppCategorySeparator, settingsLayout, shareAppButton, subscribeManagerButton,
          subscribeManagerSeparator);
    }
    // Reached only through a break, with missingId holding the name of the first view that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
