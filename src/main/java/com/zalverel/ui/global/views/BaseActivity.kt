/*
 * Abstract base activity that shows a view binding and applies the current theme's colors to the
 * status bar, the drawer, the navigation view and the navigation bar. It applies them again
 * whenever the configuration changes or a local "CHANGE_CURRENT_THEME" broadcast arrives. Each
 * time, setupTheme runs first and then the subclass hook (onActivityCreated or onThemeChanged)
 * receives the same theme object. When hasOptions is true, onCreate leaves the first setup to the
 * subclass; ConfigurableActivity does it after reading its options.
 */
package com.zalverel.ui.global.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.annotation.RequiresApi
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBinding

import com.Phoblographer.android.R
import com.google.android.material.navigation.NavigationView
import com.zalverel.activity.DrawerFragmentActivity
import com.zalverel.config.Config
import com.zalverel.config.DarkThemeSettings
import com.zalverel.config.LightThemeSettings
import com.zalverel.config.base.IThemeSettings
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ThemeUtils
import com.zalverel.utils.ToolbarUtils
import com.zalverel.utils.Utils

abstract class BaseActivity<VBinding : ViewBinding>(
    private val hasOptions: Boolean = false
) : DrawerFragmentActivity() {
    /**
     * A subclass must assign this before calling super.onCreate, because onCreate reads it
     * immediately for setContentView.
     */
    protected lateinit var binding: VBinding

    /**
     * The configuration comes from the application context. setupTheme runs even when the
     * configuration is null, but onThemeChanged runs only when it is present.
     */
    private val changingCurrentTheme = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val configuration = applicationContext.resources?.configuration
            val currentTheme = ThemeUtils.getCurrentTheme(configuration)
            this@BaseActivity.setupTheme(currentTheme)
            if (configuration != null) {
                this@BaseActivity.onThemeChanged(currentTheme, configuration)
            }
        }
    }

    /**
     * The content view is set before setupTheme, so the findViewById calls there can find the
     * drawer views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (!hasOptions) {
            val configuration = applicationContext.resources?.configuration
            val currentTheme = ThemeUtils.getCurrentTheme(configuration)
            setupTheme(currentTheme)
            onActivityCreated(currentTheme)
        }
        // The receiver stays registered until onDestroy, so themes also change while the activity
        // is stopped.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(changingCurrentTheme, IntentFilter("CHANGE_CURRENT_THEME"))
    }

    /**
     * This runs only for configuration changes that the activity handles itself instead of being
     * recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupTheme(ThemeUtils.getCurrentTheme(newConfig))
        onThemeChanged(ThemeUtils.getCurrentTheme(newConfig), newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changingCurrentTheme)
    }

    abstract fun onActivityCreated(theme: IThemeSettings)

    abstract fun onThemeChanged(theme: IThemeSettings, newConfig: Configuration)

    /**
     * The drawer and navigation view are looked up again on every call, so the layout must contain
     * both ids. If the background color cannot be parsed, the navigation view falls back to black.
     */
    internal fun setupTheme(theme: IThemeSettings) {
        ToolbarUtils.changeStatusBarColor(this, theme.headerColor)
        drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        navigationView = findViewById<NavigationView>(R.id.navigationView)
        navigationView.setBackgroundColor(
            Utils.safeParseColor(
                theme.backgroundColor,
                Color.BLACK
            )
        )

        // This check and the next one are opposites. With hamburger navigation disabled the drawer
        // is locked closed; otherwise setupNavigationDrawer builds it.
        if (!Config.instance().hamburgerNavigationEnabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        if (Config.instance().hamburgerNavigationEnabled) {
            setupNavigationDrawer()
        }

        // The light navigation bar flag used below exists only from API 26, which matches the
        // RequiresApi guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupNavigationBarColor(theme)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    open fun setupNavigationBarColor(theme: IThemeSettings) {
        // Any theme type other than dark or light uses the light theme's background. This value
        // can be null because the light-theme instance is read with a safe call.
        val themeColor = when (theme) {
            is DarkThemeSettings -> theme.backgroundColor
            is LightThemeSettings -> theme.backgroundColor
            else -> LightThemeSettings.instance()?.backgroundColor
        }

        // White is passed to safeParseColor as the fallback color.
        window.navigationBarColor = Utils.safeParseColor(themeColor, Color.WHITE)
        // A dark color clears the light-navigation-bar flag and a light one sets it, whatever
        // flags are already set.
        if (SettingsUtils.isColorDark(
                themeColor
            )
        ) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        } else {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }
}
