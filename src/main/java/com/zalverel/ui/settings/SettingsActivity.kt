/*
 * Hosts the settings screen. On creation it inflates its view binding. Once the base activity
 * reports that it is created, it places a SettingsFragment in the container and sets up the
 * toolbar with an up arrow; pressing that arrow closes the activity.
 */
package com.zalverel.ui.settings

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import com.Phoblographer.android.R
import com.zalverel.android.Phoblographer.databinding.ActivitySettingsBinding
import com.zalverel.config.base.IThemeSettings
import com.zalverel.ui.global.views.BaseActivity
import com.zalverel.utils.ToolbarUtils

class SettingsActivity : BaseActivity<ActivitySettingsBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned before super.onCreate so it is already set when the base class
        // goes on to create the activity.
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(theme: IThemeSettings) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, SettingsFragment.newInstance())
                .commitNow()
        setupToolbar()
    }

    override fun onThemeChanged(theme: IThemeSettings, newConfig: Configuration) { }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item is reported as handled, but only the home (up) arrow closes the screen.
        if (item.itemId == android.R.id.home) finish()
        return true
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.root)
        ToolbarUtils.setTitle(binding.toolbar.toolbar, R.string.action_settings)
        ToolbarUtils.setBackgroundColor(this, binding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }
}
