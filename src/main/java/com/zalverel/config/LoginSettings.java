/*
 * Configures the login screen: login type, logo, colors, link URLs and the texts shown on it.
 * Unlike most sections, Gson fills it from the nested "login_settings" object while parsing Config
 * itself, rather than from the root JSON. instance() caches the object taken from Config, and
 * validateFields() runs every string and the type through checkAndConfigure.
 */
package com.zalverel.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalverel.config.type.LoginType;

public class LoginSettings extends ConfigBase {

    /**
     * Paired with LoginType.DISABLED in validateFields. Values are parsed by the
     * LoginTypeDeserializer that Config registers.
     */
    @SerializedName("android_login_type") public LoginType type;
    @SerializedName("android_login_logo_image") public String logoImage;
    @SerializedName("android_login_links_color") public String linksColor;
    @SerializedName("android_login_spinner_color") public String spinnerColor;
    @SerializedName("android_background_color") public String backgroundColor;
    @SerializedName("android_login_input_border_color") public String inputBorderColor;
    @SerializedName("android_login_submit_button_text_color") public String submitButtonTextColor;
    @SerializedName("android_login_submit_button_background_color") public String submitButtonBackgroundColor;
    @SerializedName("android_login_terms_url") public String termsUrl;
    @SerializedName("android_login_registration_url") public String registrationUrl;
    @SerializedName("android_login_forgotten_password_url") public String forgottenPasswordUrl;
    /**
     * The only boolean here. validateFields does not touch it, so it keeps the parsed value, which
     * is false when absent.
     */
    @SerializedName("android_login_input_border") public boolean inputBorderEnabled;
    @SerializedName("android_login_intro") public String intro;
    @SerializedName("android_login_terms_text") public String termsText;
    @SerializedName("android_login_button_text") public String buttonText;
    @SerializedName("android_login_registration_text") public String registrationText;
    @SerializedName("android_login_registration_intro") public String registrationIntro;
    @SerializedName("android_login_forgotten_password_text") public String forgottenPasswordText;

    @Expose
    public static LoginSettings instance;

    /**
     * Returns Config.instance().loginSettings on first use and the cached object afterwards. With
     * no stored config JSON, Config.instance() is null and this throws.
     */
    public static LoginSettings instance() {
        if (instance == null)
            instance = Config.instance().loginSettings;
        return instance;
    }

    @Override
    public void validateFields() {
        type = checkAndConfigure(type, LoginType.DISABLED);
        logoImage = checkAndConfigure(logoImage);
        linksColor = checkAndConfigure(linksColor);
        spinnerColor = checkAndConfigure(spinnerColor);
        backgroundColor = checkAndConfigure(backgroundColor);
        inputBorderColor = checkAndConfigure(inputBorderColor);
        submitButtonTextColor = checkAndConfigure(submitButtonTextColor);
        submitButtonBackgroundColor = checkAndConfigure(submitButtonBackgroundColor);
        termsUrl = checkAndConfigure(termsUrl);
        registrationUrl = checkAndConfigure(registrationUrl);
        forgottenPasswordUrl = checkAndConfigure(forgottenPasswordUrl);
        intro = checkAndConfigure(intro);
        termsText = checkAndConfigure(termsText);
        buttonText = checkAndConfigure(buttonText);
        registrationText = checkAndConfigure(registrationText);
        registrationIntro = checkAndConfigure(registrationIntro);
        forgottenPasswordText = checkAndConfigure(forgottenPasswordText);
    }

}
