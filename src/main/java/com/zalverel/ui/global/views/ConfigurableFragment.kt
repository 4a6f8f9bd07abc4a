package com.zalverel.ui.global.views

import android.os.Bundle
import android.os.Parcelable
import android.view.View

import com.zalverel.utils.ThemeUtils

/**
 * A base class for fragments that are configured with parcelable options.
 *
 * @property options object that holds the options for the fragment
 */
abstract class ConfigurableFragment<T : Parcelable>(private val layoutResId: Int) :
    BaseFragment(layoutResId, hasOptions = true) {
    /**
     * Object that holds the options for the fragment.
     */
    internal lateinit var options: T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val configuration = resources.configuration
        // Options restored from saved state replace any set beforehand. The early return keeps
        // onFragmentCreated from running twice.
        if (savedInstanceState != null) {
            val savedOptions = savedInstanceState.getParcelable<T>(EXTRA_FRAGMENT_OPTIONS)
            if (savedOptions != null) {
                options = savedOptions
                onFragmentCreated(ThemeUtils.getCurrentTheme(configuration))
                return
            }
        }
        // On first creation the caller must assign options before the view is created, or this
        // throws.
        if (!this::options.isInitialized) throw IllegalStateException("Fragment can not be created without options")
        onFragmentCreated(ThemeUtils.getCurrentTheme(configuration))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved here so that a recreated fragment takes the restore path above.
        outState.putParcelable(EXTRA_FRAGMENT_OPTIONS, options)
    }

    companion object {
        /**
         * An extra that holds the fragment options.
         */
        private const val EXTRA_FRAGMENT_OPTIONS = "EXTRA_FRAGMENT_OPTIONS"
    }
}
