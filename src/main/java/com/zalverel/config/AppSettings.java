package com.zalverel.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalverel.config.model.Navigation;
import com.zalverel.config.model.Notification;

import java.util.ArrayList;

public class AppSettings extends ConfigBase {

    @SerializedName("settings_title_color") public String titleColor;
    @SerializedName("contact_email") public String contactEmail;
    @SerializedName("copyright_string") public String copyrightString;
    @SerializedName("show_contact_email") public boolean contactEmailShow;
    @SerializedName("settings_active_switch_color") public String activeSwitchColor;
    @SerializedName("settings_inactive_switch_color") public String inactiveSwitchColor;
    @SerializedName("settings_active_switch_background_color") public String activeSwitchBackgroundColor;
    @SerializedName("settings_inactive_switch_background_color") public String inactiveSwitchBackgroundColor;
    @SerializedName("push_notification_settings_enabled") public boolean notificationsEnabled;
    @SerializedName("general_settings_enabled") public boolean generalEnabled;
    @SerializedName("push_notification_settings") public ArrayList<Notification> notificationItems;
    @SerializedName("general_settings") public ArrayList<Navigation> generalItems;
    @SerializedName("ecommerce_integration") public String ecommerceIntegration;
    @SerializedName("ecommerce_display_cart_icon") public boolean displayCartIcon;

    @Expose
    public static AppSettings instance;

    /**
     * Lazily copies Config.instance().appSettings. This throws if no config JSON is stored,
     * because Config.instance() is then null.
     */
    public static AppSettings instance() {
        if (instance == null)
            instance = Config.instance().appSettings;
        return instance;
    }

    /**
     * Of the booleans only displayCartIcon goes through checkAndConfigure; contactEmailShow,
     * notificationsEnabled and generalEnabled keep their parsed values.
     */
    @Override
    public void validateFields() {
        titleColor = checkAndConfigure(titleColor);
        contactEmail = checkAndConfigure(contactEmail);
        copyrightString = checkAndConfigure(copyrightString);
        activeSwitchColor = checkAndConfigure(activeSwitchColor);
        activeSwitchBackgroundColor = checkAndConfigure(activeSwitchBackgroundColor);
        inactiveSwitchColor = checkAndConfigure(inactiveSwitchColor);
        inactiveSwitchBackgroundColor = checkAndConfigure(inactiveSwitchBackgroundColor);
        // The list fields get a new empty list as the second argument. Their Notification and
        // Navigation elements are not validated one by one here, unlike BottomNavigation's tabs.
        notificationItems = checkAndConfigure(notificationItems, new ArrayList<Notification>());
        generalItems = checkAndConfigure(generalItems, new ArrayList<Navigation>());
        ecommerceIntegration = checkAndConfigure(ecommerceIntegration);
        displayCartIcon = checkAndConfigure(displayCartIcon);
    }

}
