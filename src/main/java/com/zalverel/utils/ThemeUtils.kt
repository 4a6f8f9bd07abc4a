/*
 * Chooses between the light and dark theme settings from Config, and the matching WebView
 * force-dark mode, by checking three inputs in order: the app-wide dark-mode switch, the stored
 * "dark_mode_settings" choice, then the system night mode. changeCurrentTheme stores a new choice
 * and then sends a local broadcast so that listeners can call the getters again.
 */
package com.zalverel.utils

import android.content.Intent
import android.content.res.Configuration
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.webkit.WebSettingsCompat
import com.Phoblographer.android.R
import com.zalverel.application.AppPreferences
import com.zalverel.application.BaseApplication
import com.zalverel.config.Config
import com.zalverel.config.base.IThemeSettings

class ThemeUtils {
    companion object {
        /**
         * Action string of the local broadcast; receivers must register for this exact value.
         */
        const val CHANGE_CURRENT_THEME = "CHANGE_CURRENT_THEME"

        fun changeCurrentTheme(settingsId: Int) {
            // Saved before the broadcast, so any receiver that reacts to it reads the new id.
            AppPreferences.putValue("dark_mode_settings", settingsId)
            val intent = Intent(CHANGE_CURRENT_THEME)
            LocalBroadcastManager.getInstance(BaseApplication.context).sendBroadcast(intent)
        }

        fun getCurrentTheme(configuration: Configuration?): IThemeSettings {
            val lightThemeSettings = Config.instance().lightThemeSettings
            val darkModeThemeSettings = Config.instance().darkThemeSettings

            if (!Config.instance().darkModeEnabled) {
                return lightThemeSettings
            }

            // The stored value is a resource id; any id other than disabled or enabled, including
            // the default, falls through to follow the system.
            return when (AppPreferences.getValue("dark_mode_settings", R.id.dark_mode_default)) {
                R.id.dark_mode_disabled -> lightThemeSettings
                R.id.dark_mode_enabled -> darkModeThemeSettings
                else -> when (configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
                    Configuration.UI_MODE_NIGHT_NO -> lightThemeSettings
                    Configuration.UI_MODE_NIGHT_YES -> darkModeThemeSettings
                    else /*Configuration.UI_MODE_NIGHT_UNDEFINED*/ -> lightThemeSettings
                }
            }
        }

        @JvmStatic
        fun getCurrentWebViewTheme(configuration: Configuration?): Int {
            if (!Config.instance().darkModeEnabled) {
                return WebSettingsCompat.FORCE_DARK_OFF
            }

            val uiTheme = AppPreferences.getValue("dark_mode_settings", R.id.dark_mode_default)
            // Mirrors getCurrentTheme branch for branch; change both together so web pages and
            // native screens agree.
            return when (uiTheme) {
                R.id.dark_mode_disabled -> WebSettingsCompat.FORCE_DARK_OFF
                R.id.dark_mode_enabled -> WebSettingsCompat.FORCE_DARK_ON
                else -> when (configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
                    Configuration.UI_MODE_NIGHT_NO -> WebSettingsCompat.FORCE_DARK_OFF
                    Configuration.UI_MODE_NIGHT_YES -> WebSettingsCompat.FORCE_DARK_ON
                    else /* Configuration.UI_MODE_NIGHT_UNDEFINED */ -> WebSettingsCompat.FORCE_DARK_OFF
                }
            }
        }
    }
}
