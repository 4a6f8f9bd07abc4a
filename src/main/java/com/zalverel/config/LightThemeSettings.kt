/*
 * Builds the light-mode theme from live values in InterfaceSettings, BottomNavigation and
 * AppSettings, reading them on each property access. Only backgroundColor and menuTextColor are
 * fixed. With no backing fields, there is nothing here for Gson to fill. The companion caches the
 * object from Config.instance().lightThemeSettings once it is non-null.
 */
package com.zalverel.config

import com.google.gson.annotations.Expose
import com.zalverel.config.base.IThemeSettings

@Suppress("unused")
class LightThemeSettings : IThemeSettings {

    /**
     * A null from InterfaceSettings becomes an empty string, which keeps the non-null contract of
     * IThemeSettings.
     */
    override val logo: String
        get() = InterfaceSettings.instance().getLogo() ?: ""

    override val headerColor: String
        get() = InterfaceSettings.instance().getBackgroundColor() ?: ""

    override val headerTextColor: String
        get() = InterfaceSettings.instance().getBackgroundText() ?: ""

    /**
     * These BottomNavigation values are passed through as they are, with no fallback.
     */
    override val tabColor: String
        get() = BottomNavigation.instance().backgroundColor

    override val tabIconInactiveColor: String
        get() = BottomNavigation.instance().inactiveIconColor

    override val tabIconActiveColor: String
        get() = BottomNavigation.instance().activeIconColor

    override val backgroundColor: String
        get() = "#FFFFFF"

    override val menuTextColor: String
        get() = "#000000"

    override val activeSwitchColor: String
        get() = AppSettings.instance().activeSwitchColor

    override val activeSwitchBackgroundColor: String
        get() = AppSettings.instance().activeSwitchBackgroundColor

    override val inactiveSwitchColor: String
        get() = AppSettings.instance().inactiveSwitchColor

    override val inactiveSwitchBackgroundColor: String
        get() = AppSettings.instance().inactiveSwitchBackgroundColor

    override val categoryTitleColor: String
        get() = AppSettings.instance().titleColor

    companion object {
        @Expose
        private var mInstance: LightThemeSettings? = null

        fun instance(): LightThemeSettings? {
            if (mInstance == null) {
                mInstance = Config.instance().lightThemeSettings
            }
            return mInstance
        }
    }

}
