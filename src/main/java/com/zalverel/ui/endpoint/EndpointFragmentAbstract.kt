/*
 * Base fragment for an endpoint screen with a progress layout and an error layout, which calls the
 * subclass's onUserVisibleHint at most once, after the tab has started and is the first pager tab.
 * On creation it tints the spinner and binds the lazily created LoadingErrorHandler to
 * errorLayout. For favorites or search types it also subscribes to a local broadcast that calls
 * onFavoritesUpdated or onSearchQueryUpdated. Both receivers are unregistered when the view is
 * destroyed.
 */
package com.zalverel.ui.endpoint

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.Phoblographer.android.R
import com.zalverel.application.AppResources
import com.zalverel.config.base.IThemeSettings
import com.zalverel.config.type.NavigationType
import com.zalverel.tools.LoadingErrorHandler
import com.zalverel.ui.global.views.ConfigurableFragment
import com.zalverel.utils.Utils
import kotlinx.android.synthetic.main.fragment_endpoint.*

abstract class EndpointFragmentAbstract: ConfigurableFragment<EndpointOptions>(R.layout.fragment_endpoint) {
    // Set from outside and exposed to Java as a field; together with _hasTabStarted it gates the
    // one-time onUserVisibleHint call.
    @JvmField
    var _firstPagerTab: Boolean = false
    // Becomes true on the first onUserVisibleHint call and never resets, so later visibility
    // changes don't repeat it.
    private var _hasTabLoaded = false
    @JvmField
    var _fromActivity = false
    @JvmField
    var _hasTabStarted = false

    val loadingError by lazy { LoadingErrorHandler() }

    override fun onFragmentCreated(theme: IThemeSettings) {
        // Multiplies the spinner color from resources into the progress bar's indeterminate
        // drawable.
        progressBar.indeterminateDrawable.setColorFilter(
                Utils.safeParseColor(AppResources.getString(R.string.application_spinner_color), R.color.black),
                PorterDuff.Mode.MULTIPLY)
        loadingError.setView(errorLayout, theme)
        // Only favorites screens listen for favorites updates and only search screens for query
        // updates; these action names have to match the senders' actions.
        if (options.type == NavigationType.FAVORITES)
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(loadingFavoritesReceiver, IntentFilter("updated-favorites_list"))
        if (options.type == NavigationType.SEARCH)
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(loadingSearchQueryReceiver, IntentFilter("updated-search_query"))
    }

    override fun onThemeChanged(theme: IThemeSettings, configuration: Configuration) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both receivers are unregistered whatever the type.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(loadingFavoritesReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(loadingSearchQueryReceiver)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isVisibleToUser itself is not checked, so any call, visible or not, triggers the hook
        // once the tab has started and is the first pager tab.
        if (_hasTabStarted && !_hasTabLoaded && _firstPagerTab) {
            _hasTabLoaded = true
            onUserVisibleHint()
        }
    }

    abstract fun onUserVisibleHint()

    abstract fun onSearchQueryUpdated(query: String?)

    abstract fun onFavoritesUpdated()

    // Property initializers run at construction, so both receivers exist before onFragmentCreated
    // registers them.
    private val loadingFavoritesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onFavoritesUpdated()
        }
    }

    private val loadingSearchQueryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing or empty EXTRA_TEXT is ignored; the return leaves onReceive, so the
            // subclass sees only non-empty queries.
            intent.getStringExtra(Intent.EXTRA_TEXT)?.let {
                if (it.isEmpty()) return
                onSearchQueryUpdated(it)
            }
        }
    }

    // Shows or hides the whole progress layout, not only the bar.
    fun showLoading() {
        progressLayout.visibility = View.VISIBLE
    }

    fun hideLoading() {
        progressLayout.visibility = View.GONE
    }

}
