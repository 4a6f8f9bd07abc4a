package com.zalverel.ui.global.views

import android.os.Bundle
import android.os.Parcelable

import androidx.viewbinding.ViewBinding

import com.zalverel.application.BaseApplication
import com.zalverel.config.Config
import com.zalverel.utils.ThemeUtils

/**
 * A base class for activities that are configured with parcelable options
 * passed in the starting intent.
 *
 * @param Options parcelable object that holds the options for the activity
 * @param VBinding view binding object
 */
abstract class ConfigurableActivity<Options : Parcelable, VBinding : ViewBinding> :
    BaseActivity<VBinding>(hasOptions = true) {

    /**
     * Object that holds the options for the activity.
     */
    internal lateinit var options: Options

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Options come only from the starting intent, never from the saved state, and a missing
        // extra stops creation. Theme setup runs here because hasOptions makes the base class skip
        // it.
        options = intent.getParcelableExtra<Options>(EXTRA_ARTICLE_OPTIONS)
            ?: throw IllegalStateException("Activity can not be created without options")
        val configuration = this.resources.configuration
        val currentTheme = ThemeUtils.getCurrentTheme(configuration)
        setupTheme(currentTheme)
        onActivityCreated(currentTheme)
    }

    override fun onResume() {
        super.onResume()
        // When returning from background, the drawer is rebuilt only if hamburger navigation is
        // enabled.
        if (BaseApplication.wasInBackground && Config.instance().hamburgerNavigationEnabled) {
            setupNavigationDrawer()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key as the intent extra.
        outState.putParcelable(
            EXTRA_ARTICLE_OPTIONS,
            options
        )
    }

    companion object {
        /**
         * An extra that holds the activity options.
         */
        const val EXTRA_ARTICLE_OPTIONS = "EXTRA_ARTICLE_OPTIONS"
    }
}
