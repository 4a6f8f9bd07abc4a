/*
 * Holds the subscription screen's texts, logo link, in-app purchase id and colours as strings
 * mapped from the JSON keys named below, and shares one copy through a static field. instance()
 * fills that field lazily from the main Config object, so Config must be loaded before the first
 * call. validateFields runs every field through the base class's checkAndConfigure and stores the
 * result back in place.
 */
package com.zalverel.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionSettings extends ConfigBase {
    @Expose
    public static SubscriptionSettings instance;

    /**
     * Each annotation gives the JSON key Gson maps into the field below; a key absent from the
     * input leaves its field null.
     */
    @SerializedName("app_subscription_logo")
    public String logoUrl;
    @SerializedName("app_subscription_android_in_app_purchase_id")
    public String inAppPurchaseId;
    @SerializedName("app_subscription_title")
    public String title;
    @SerializedName("app_subscription_btn_title")
    public String buttonTitle;
    @SerializedName("app_subscription_description")
    public String description;
    @SerializedName("app_subscription_small_description")
    public String smallDescription;
    @SerializedName("app_subscription_trial_btn_title")
    public String trialButtonTitle;
    @SerializedName("app_subscription_btn_description")
    public String buttonDescription;
    @SerializedName("app_subscriptions_subscribe_link_text")
    public String subscribeLinkText;
    @SerializedName("app_subscription_trial_btn_description")
    public String trialButtonDescription;
    @SerializedName("app_subscriptions_manage_subscription_link_text")
    public String manageSubscriptionLinkText;
    @SerializedName("app_subscription_background_color")
    public String backgroundColor;
    @SerializedName("app_subscription_btn_text_color")
    public String buttonTextColor;
    @SerializedName("app_subscription_close_btn_color")
    public String closeButtonColor;
    @SerializedName("app_subscription_call_to_action_color")
    public String callToActionColor;
    @SerializedName("app_subscription_btn_background_color")
    public String buttonBackgroundColor;
    @SerializedName("app_subscription_small_description_color")
    public String smallDescriptionColor;

    /**
     * Reads from Config only while the cache is null, so if Config has no subscription settings
     * yet, null is returned and the next call tries again. Once the field is set, later changes to
     * Config's copy are not seen here.
     */
    public static SubscriptionSettings instance() {
        if (instance == null) {
            instance = Config.instance().subscriptionSettings;
        }
        return instance;
    }

    @Override
    public void validateFields() {
        // Each field is replaced by checkAndConfigure's result, so whatever that method returns
        // for a null or empty value is what readers of the field see afterwards.
        logoUrl = checkAndConfigure(logoUrl);
        inAppPurchaseId = checkAndConfigure(inAppPurchaseId);
        title = checkAndConfigure(title);
        buttonTitle = checkAndConfigure(buttonTitle);
        description = checkAndConfigure(description);
        smallDescription = checkAndConfigure(smallDescription);
        trialButtonTitle = checkAndConfigure(trialButtonTitle);
        buttonDescription = checkAndConfigure(buttonDescription);

        subscribeLinkText = checkAndConfigure(subscribeLinkText);
        trialButtonDescription = checkAndConfigure(trialButtonDescription);
        manageSubscriptionLinkText = checkAndConfigure(manageSubscriptionLinkText);

        backgroundColor = checkAndConfigure(backgroundColor);
        buttonTextColor = checkAndConfigure(buttonTextColor);
        closeButtonColor = checkAndConfigure(closeButtonColor);
        callToActionColor = checkAndConfigure(callToActionColor);
        buttonBackgroundColor = checkAndConfigure(buttonBackgroundColor);
        smallDescriptionColor = checkAndConfigure(smallDescriptionColor);
    }
}
