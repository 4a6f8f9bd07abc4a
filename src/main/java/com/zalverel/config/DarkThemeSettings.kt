/*
 * Holds the dark-mode theme. Gson fills the SerializedName properties from the config JSON;
 * because the class has a no-argument constructor, keys missing from the JSON keep their hex
 * defaults. backgroundColor and categoryTitleColor are fixed getters. The companion takes the
 * instance from Config.instance().darkThemeSettings and caches it after the first non-null result.
 */
package com.zalverel.config

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zalverel.config.base.IThemeSettings

@Suppress("unused")
class DarkThemeSettings : IThemeSettings {

    @SerializedName("dark_mode_logo")
    override val logo: String = "#000000"

    @SerializedName("dark_mode_header_color")
    override val headerColor: String = "#000000"

    @SerializedName("dark_mode_header_text_color")
    override val headerTextColor: String = "#FFFFFF"

    @SerializedName("dark_mode_tabbed_navigation_color")
    override val tabColor: String = "#000000"

    @SerializedName("dark_mode_tabbed_navigation_icons_color")
    override val tabIconInactiveColor: String = "#FFFFFF"

    @SerializedName("dark_mode_tabbed_navigation_active_icon_color")
    override val tabIconActiveColor: String = "#8C8B8B"

    /**
     * This property has no backing field, so Gson never reads or writes it and it stays #121212
     * whatever the JSON holds.
     */
    override val backgroundColor: String
        get() = "#121212"

    @SerializedName("dark_mode_hamburger_menu_text_color")
    override val menuTextColor: String = "#FFFFFF"

    @SerializedName("dark_mode_notification_switch_main_color")
    override val activeSwitchColor: String = "#FFFFFF"

    @SerializedName("dark_mode_notification_switch_background_color")
    override val activeSwitchBackgroundColor: String = "#8C8B8B"

    @SerializedName("dark_mode_notification_inactive_switch_main_color")
    override val inactiveSwitchColor: String = "#FFFFFF"

    @SerializedName("dark_mode_notification_inactive_switch_background_color")
    override val inactiveSwitchBackgroundColor: String = "#8C8B8B"

    override val categoryTitleColor: String
        get() = "#FFFFFF"

    companion object {
        @Expose
        private var mInstance: DarkThemeSettings? = null

        /**
         * While Config's darkThemeSettings is null, each call asks Config again. Once it is
         * non-null, the same object is returned every time, so a later replacement in Config is
         * not picked up.
         */
        fun instance(): DarkThemeSettings? {
            if (mInstance == null) {
                mInstance = Config.instance().darkThemeSettings
            }
            return mInstance
        }
    }

}
