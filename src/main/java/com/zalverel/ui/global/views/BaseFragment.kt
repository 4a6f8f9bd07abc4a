/*
 * Abstract fragment base that inflates layoutResId through the Fragment constructor and reports
 * the current theme to onFragmentCreated once the view exists. It forwards later theme changes to
 * onThemeChanged, from both configuration changes and the "CHANGE_CURRENT_THEME" local broadcast.
 */
package com.zalverel.ui.global.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zalverel.config.base.IThemeSettings
import com.zalverel.utils.ThemeUtils

abstract class BaseFragment(private val layoutResId: Int, private val hasOptions: Boolean = false) :
    Fragment(layoutResId) {

    /**
     * Unlike the activity receiver, this one only notifies the subclass and drops the broadcast
     * when the configuration is null.
     */
    private val changingCurrentTheme = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val configuration = context.resources?.configuration
            if (configuration != null) {
                this@BaseFragment.onThemeChanged(
                    ThemeUtils.getCurrentTheme(configuration),
                    configuration
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With hasOptions set, the subclass calls onFragmentCreated itself; ConfigurableFragment
        // does so only after its options are available.
        if (!hasOptions) {
            val configuration = resources.configuration
            onFragmentCreated(ThemeUtils.getCurrentTheme(configuration))
        }
        // Registered when the view is created and unregistered when it is destroyed.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(changingCurrentTheme, IntentFilter("CHANGE_CURRENT_THEME"))
    }

    /**
     * This uses the new configuration directly, so the theme always matches newConfig.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onThemeChanged(ThemeUtils.getCurrentTheme(newConfig), newConfig)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onDestroyView runs before onDetach, so requireContext still has a context here.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(changingCurrentTheme)
    }

    abstract fun onFragmentCreated(theme: IThemeSettings)

    abstract fun onThemeChanged(theme: IThemeSettings, configuration: Configuration)
}
