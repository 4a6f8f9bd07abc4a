/*
 * Shows one navigation endpoint in a web view, styled from the current theme, and falls back to a
 * cached copy of the page when loading fails. The Builder sets the options and flags.
 * onFragmentCreated then styles the views and registers two local broadcast receivers. It runs
 * initWebView at once, or leaves it to onUserVisibleHint when the fragment is the first pager tab.
 * initWebView wires the web client, chrome client and error listeners, sets the cache mode by
 * endpoint type, and starts the first load. The filePathCallback field is shared by
 * onShowFileChooser, which stores it, and onActivityResult, which answers and clears it, so at
 * most one file chooser is pending at a time.
 */
package com.zalverel.ui.endpoint

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zalverel.activity.LoginActivity
import com.zalverel.activity.OAuthActivity
import com.zalverel.activity.OAuthSubscriptionActivity
import com.zalverel.android.Phoblographer.R
import com.zalverel.application.AppResources
import com.zalverel.application.BaseApplication
import com.zalverel.config.LoginSettings
import com.zalverel.config.base.IThemeSettings
import com.zalverel.config.type.LoginType
import com.zalverel.config.type.NavigationType
import com.zalverel.listener.ArticleLoadHandlingListener
import com.zalverel.listener.CartCleanListener
import com.zalverel.listener.InternalLinkLoadingListener
import com.zalverel.listener.LoadUrlErrorListener
import com.zalverel.listener.NativeFunctionsListener
import com.zalverel.tasks.CashedDataSyncTask
import com.zalverel.tasks.LoadCacheTaskResultCallback
import com.zalverel.tools.AccessRequest
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.CommonFunctions
import com.zalverel.tools.DatabaseFunctions
import com.zalverel.utils.CartSettings
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ThemeUtils
import com.zalverel.utils.Utils
import com.zalverel.webview.MLWebView
import com.zalverel.webview.ZalverelChromeClient
import com.zalverel.webview.ZalverelWebViewClient
import com.zalverel.webview.UrlWebViewClient
import com.zalverel.webview.interfaces.FileChooserInterface

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class WebEndpointFragment : EndpointFragmentAbstract(), ArticleLoadHandlingListener {
    /**
     * Compared with each entry of the TAB_NUMBER extra in updatingPageReceiver to decide whether
     * this tab reloads. It is set by Builder.build.
     */
    var bottomTabNumber = 0
    private var currentTheme: IThemeSettings? = null
    private var nativeFunctionsListener: NativeFunctionsListener? = null
    /**
     * Pending web file-chooser callback. It is non-null only between onShowFileChooser starting
     * the picker and onActivityResult or a newer chooser answering it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Applies the theme background to the layout, the web view and the progress overlay, falling
     * back to black when the color string cannot be parsed. The receivers registered here are
     * unregistered in onDestroy.
     */
    override fun onFragmentCreated(theme: IThemeSettings) {
        super.onFragmentCreated(theme)
        currentTheme = theme
        requireView().findViewById<RelativeLayout>(R.id.webLayout).setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        requireView().findViewById<MLWebView>(R.id.webView).setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        requireView().findViewById<RelativeLayout>(R.id.progressLayout).setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        val layout = requireView().findViewById<RelativeLayout>(R.id.webLayout)
        layout.visibility = View.VISIBLE
        // The error view's retry action reloads the configured endpoint, not whatever page was
        // last shown.
        loadingError.setAction { loadUrlWithCheck(options.endpoint) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val webSettings = requireView().findViewById<MLWebView>(R.id.webView).settings
            // forceDark exists on WebSettings only from API 29 (Q), so older devices keep the
            // page's own colors.
            webSettings.forceDark = ThemeUtils.getCurrentWebViewTheme(resources.configuration)
        }
        // Tints the link-loading spinner by multiplying its drawable with the configured spinner
        // color.
        requireView().findViewById<ProgressBar>(R.id.linkLoadingProgress).indeterminateDrawable.setColorFilter(Utils.safeParseColor(AppResources.getString(com.Phoblographer.android.R.string.application_spinner_color), com.Phoblographer.android.R.color.black), PorterDuff.Mode.MULTIPLY)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updatingPageReceiver, IntentFilter("updated-auth-state"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updatingCommentsPage, IntentFilter("updated-comments-state"))
        // A first pager tab only marks itself as started here. Its web view is built later in
        // onUserVisibleHint, so the page is not loaded twice.
        if (!_firstPagerTab) {
            initWebView()
        } else {
            _hasTabStarted = true
        }
    }

    /**
     * Re-applies the backgrounds and the dark mode for the new configuration. currentTheme is left
     * unchanged.
     */
    override fun onThemeChanged(theme: IThemeSettings, configuration: Configuration) {
        requireView().findViewById<RelativeLayout>(R.id.webLayout).setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        requireView().findViewById<MLWebView>(R.id.webView).setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        requireView().findViewById<RelativeLayout>(R.id.progressLayout).setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val webSettings = requireView().findViewById<MLWebView>(R.id.webView).settings
            webSettings.forceDark = ThemeUtils.getCurrentWebViewTheme(configuration)
        }
        loadingError.updateTheme(theme)
    }

    override fun onFavoritesUpdated() {
        // The favorites URL is loaded even when favorites are unavailable. The error view is then
        // shown over it. When favorites are available, the cache is refreshed in the background.
        val url = DatabaseFunctions.getFavoritesUrl()
        loadUrlWithCheck(url)
        if (!DatabaseFunctions.isFavoritesAvailable()) {
            loadingError.show()
        } else {
            loadingError.hide()
            loadCachedPageWithoutResult(url)
        }
    }

    override fun onSearchQueryUpdated(query: String?) {
        // The query is appended URL-encoded, and a null query appends the text "null".
        loadUrlWithCheck(SettingsUtils.getSearchUrl() + Uri.encode(query))
    }

    override fun onActivityResult(
            requestCode: Int, resultCode: Int, data: Intent?
    ) {
        // A chooser result (code 1) that arrives while its callback is pending goes to that
        // callback. It receives exactly one value, null when the result is cancelled or carries no
        // data, and is then cleared so the next chooser starts fresh.
        if (requestCode == FileChooserInterface.FILECHOOSER_RESULT_CODE && filePathCallback != null) {
            // Stays null unless the picker returned RESULT_OK with a data string. Only that single
            // URI is passed back.
            var results: Array<Uri>? = null
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK && data != null) {
                val dataString = data.dataString
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                }
            }
            filePathCallback!!.onReceiveValue(results)
            filePathCallback = null
        }
        // A login result always reloads the endpoint, whatever the resultCode. A cancelled login
        // therefore retries the same page, and loadUrlWithCheck may rewrite the link for the new
        // login state.
        if (requestCode == AccessRequest.LOGIN) {
            loadUrlWithCheck(options.endpoint)
        }
    }

    /**
     * Each call rebuilds the web and chrome clients and reloads the endpoint.
     */
    override fun onUserVisibleHint() {
        initWebView()
    }

    override fun onResume() {
        super.onResume()
        if (requireView().findViewById<View>(R.id.webView) != null) {
            // Focus is cleared before resuming so the web view does not reclaim input focus when
            // the fragment returns.
            requireView().findViewById<MLWebView>(R.id.webView).clearFocus()
            requireView().findViewById<MLWebView>(R.id.webView).onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (requireView().findViewById<View>(R.id.webView) != null) {
            requireView().findViewById<MLWebView>(R.id.webView).onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view can already be gone by onDestroy, so it is checked before the web view is
        // looked up and destroyed.
        if (view != null && requireView().findViewById<View>(R.id.webView) != null) {
            requireView().findViewById<MLWebView>(R.id.webView).destroy()
        }
        LocalBroadcastManager.getInstance(BaseApplication.context).unregisterReceiver(updatingPageReceiver)
        LocalBroadcastManager.getInstance(BaseApplication.context).unregisterReceiver(updatingCommentsPage)
    }

    /**
     * Builds the clients and their listeners for the web view, then picks the cache policy and the
     * first page. It must run after the view exists, because every step looks up R.id.webView.
     */
    private fun initWebView() {
        val urlWebLoadingListener: LoadUrlErrorListener = object : LoadUrlErrorListener {
            override fun onInternetError(message: String) {
                // A connectivity error only records the reason. Showing the error view is left to
                // a later onLoadError or to a cache miss.
                loadingError.setReason(message)
            }

            override fun onAnotherError() {
                // Any other error falls back to the cached copy of the endpoint. loadCachedPage
                // shows the error view if there is none.
                loadCachedPage()
            }

            // The login screen is picked from the configured LoginType. The message read from the
            // failing URL is passed as the "message" extra. If reading it throws
            // IllegalStateException, the same screen opens without a message. Either way the
            // result returns to onActivityResult under AccessRequest.LOGIN.
            override fun onAuthorizationError(url: String) {
                try {
                    val response = CommonFunctions.getJsonMessageFromUrl(url)
                    val intent: Intent
                    when (LoginSettings.instance().type) {
                        LoginType.OAUTH -> intent = Intent(context, OAuthActivity::class.java)
                        LoginType.OAUTH_SUBSCRIPTION -> intent =
                                Intent(context, OAuthSubscriptionActivity::class.java)
                        else -> intent = Intent(context, LoginActivity::class.java)
                    }
                    intent.putExtra("message", response)
                    startActivityForResult(intent, AccessRequest.LOGIN)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    val intent: Intent
                    when (LoginSettings.instance().type) {
                        LoginType.OAUTH -> intent = Intent(context, OAuthActivity::class.java)
                        LoginType.OAUTH_SUBSCRIPTION -> intent =
                                Intent(context, OAuthSubscriptionActivity::class.java)
                        else -> intent = Intent(context, LoginActivity::class.java)
                    }
                    startActivityForResult(intent, AccessRequest.LOGIN)
                }
            }

            override fun onLoadError(message: String) {
                loadingError.setReason(message)
                loadingError.show()
            }

            // After a load succeeds, the cache sync runs for options.endpoint, even when the page
            // shown came from another link.
            override fun onLoadSuccessful() {
                hideLoading()
                // The error view is hidden only when its state flag is false.
                if (!loadingError.state) {
                    loadingError.hide()
                }
                loadCachedPageWithoutResult(options.endpoint)
            }
        }
        val linkLoadingListener: InternalLinkLoadingListener =
                object : InternalLinkLoadingListener {
                    override fun onLoadingLinkStarted() {
                        // Visibility is changed through post, so the update runs on the progress
                        // bar's UI thread whichever thread reports the link event.
                        requireView().findViewById<ProgressBar>(R.id.linkLoadingProgress)
                                .post { requireView().findViewById<ProgressBar>(R.id.linkLoadingProgress).visibility = View.VISIBLE }
                    }

                    override fun onLoadingLinkFinished() {
                        requireView().findViewById<ProgressBar>(R.id.linkLoadingProgress)
                                .post { requireView().findViewById<ProgressBar>(R.id.linkLoadingProgress).visibility = View.GONE }
                    }
                }
        val cartCleanListener: CartCleanListener = object : CartCleanListener {
            override fun shouldCleanCart() {
                CartSettings.clearCart()
            }
        }
        val webClient: ZalverelWebViewClient = UrlWebViewClient.Builder()
                .setContext(activity)
                .setWebView(requireView().findViewById<MLWebView>(R.id.webView))
                .setNativeFunctionsListener(nativeFunctionsListener)
                .setInternalLinkLoadingListener(linkLoadingListener)
                .setCartCleanListener(cartCleanListener)
                .setLoadUrlErrorListener(urlWebLoadingListener)
                .setOpenBrowserActivity(options.type === NavigationType.CATEGORY || _fromActivity)
                .build()
        requireView().findViewById<MLWebView>(R.id.webView).setup(activity, webClient)
        val webChrome =
                object : ZalverelChromeClient(activity, requireView().findViewById<MLWebView>(R.id.webView)) {
                    // Returning true tells WebView that this fragment will deliver the result. The
                    // callback is answered later in onActivityResult.
                    override fun onShowFileChooser(
                            webView: WebView, filePathCallbackLocal: ValueCallback<Array<Uri>>,
                            fileChooserParams: WebChromeClient.FileChooserParams
                    ): Boolean {
                        // Cancel a chooser that is still waiting before starting a new one
                        if (this@WebEndpointFragment.filePathCallback != null) {
                            // WebView expects each callback to get one answer. The old chooser is
                            // cancelled with null before the new callback replaces it.
                            this@WebEndpointFragment.filePathCallback!!.onReceiveValue(null)
                            this@WebEndpointFragment.filePathCallback = null
                        }
                        this@WebEndpointFragment.filePathCallback = filePathCallbackLocal
                        startActivityForResult(fileChooserIntent(), FileChooserInterface.FILECHOOSER_RESULT_CODE)
                        return true
                    }
                }
        requireView().findViewById<MLWebView>(R.id.webView).webChromeClient = webChrome
        requireView().findViewById<MLWebView>(R.id.webView).setAllowOpenBrowserActivity(true)
        requireView().findViewById<MLWebView>(R.id.webView).setIgnoreFirstUrl(true)
        // Comments are loaded uncached so new comments appear. This applies only when online.
        // Offline, the web view's existing cache settings are left as they are. Other endpoint
        // types cache into the app's cache directory with the default cache mode.
        if (options.type === NavigationType.COMMENTS) {
            if (CommonFunctions.hasInternet()) {
                requireView().findViewById<MLWebView>(R.id.webView).clearCache(true)
                requireView().findViewById<MLWebView>(R.id.webView).settings.setAppCacheEnabled(false)
                requireView().findViewById<MLWebView>(R.id.webView).settings.setAppCachePath(null)
                requireView().findViewById<MLWebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
            }
        } else {
            requireView().findViewById<MLWebView>(R.id.webView).settings.setAppCacheEnabled(true)
            requireView().findViewById<MLWebView>(R.id.webView).settings.setAppCachePath(requireContext().cacheDir.path)
            requireView().findViewById<MLWebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_DEFAULT
        }
        // Favorites take their URL and error state from onFavoritesUpdated. Every other type loads
        // the endpoint, or the cached copy when there is no internet.
        if (options.type === NavigationType.FAVORITES) {
            onFavoritesUpdated()
        } else {
            loadEndpoint()
        }
    }

    /**
     * On "updated-auth-state", reloads the page currently shown, but only when a URL has been
     * loaded. Without a TAB_NUMBER extra, or when the extra is not an int array, every tab
     * reloads. With the extra [0, 2], only the tab whose bottomTabNumber is 0 or 2 reloads. A
     * number listed twice triggers two reloads.
     */
    private val updatingPageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (view != null && requireView().findViewById<MLWebView>(R.id.webView) != null) {
                if (requireView().findViewById<MLWebView>(R.id.webView).url != null) {
                    if (intent.hasExtra("TAB_NUMBER")) {
                        val values = intent.getIntArrayExtra("TAB_NUMBER")
                        if (values != null) {
                            for (value in values) {
                                if (value == bottomTabNumber) {
                                    showLoading()
                                    loadUrlWithCheck(requireView().findViewById<MLWebView>(R.id.webView).url)
                                }
                            }
                        } else {
                            showLoading()
                            loadUrlWithCheck(requireView().findViewById<MLWebView>(R.id.webView).url)
                        }
                    } else {
                        showLoading()
                        loadUrlWithCheck(requireView().findViewById<MLWebView>(R.id.webView).url)
                    }
                }
            }
        }
    }
    /**
     * On "updated-comments-state", reloads the comments page that belongs to the endpoint.
     */
    private val updatingCommentsPage: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only comments screens with a view react. Other types ignore this broadcast.
            if (view != null && (options.type === NavigationType.COMMENTS)) {
                loadCommentsUrl(options.endpoint)
            }
        }
    }

    /**
     * Chooses the network or the cache from CommonFunctions.hasInternet() at call time only. A
     * later change in connectivity does not retry.
     */
    private fun loadEndpoint() {
        if (CommonFunctions.hasInternet()) {
            loadUrlWithCheck(options.endpoint)
        } else {
            loadCachedPage()
        }
    }

    /**
     * Starts the cache sync task in the background with no callback. Its outcome does not reach
     * the UI.
     */
    private fun loadCachedPageWithoutResult(url: String) {
        CashedDataSyncTask(options.type.toString(), url, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Reads the endpoint's stored copy in the background. A hit is rendered as HTML, and a miss
     * shows the error view.
     */
    private fun loadCachedPage() {
        CashedDataSyncTask(options.type.toString(), options.endpoint, object : LoadCacheTaskResultCallback {
            override fun onCacheReceived(data: String) {
                loadDataWithCheck(data)
            }

            override fun onCacheFailed() {
                loadingError.show()
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Every network load except the direct comments URL passes through
     * AuthorizeFunctions.updateLinkIfNeeded first. A null URL is passed along unchanged.
     */
    private fun loadUrlWithCheck(url: String?) {
        val resultUrl = AuthorizeFunctions.updateLinkIfNeeded(url)
        requireView().findViewById<MLWebView>(R.id.webView).loadUrl(resultUrl)
    }

    private fun loadCommentsUrl(url: String?) {
        val parsedUrl = url?.toHttpUrlOrNull()
        if (parsedUrl != null) {
            val postId = parsedUrl.queryParameter("post_id")
            if (postId != null && postId.isNotEmpty()) {
                val commentsUrl = SettingsUtils.getCommentsUrl() + postId
                requireView().findViewById<MLWebView>(R.id.webView).loadUrl(commentsUrl)
            } else {
                loadUrlWithCheck(url)
            }
        } else {
            loadUrlWithCheck(url)
        }
    }

    /**
     * The cache callback can arrive after the view has been torn down, hence the view check. The
     * root URL is used as the base so relative links in cached HTML resolve against the site.
     */
    private fun loadDataWithCheck(data: String?) {
        if (view != null && requireView().findViewById<View>(R.id.webView) != null) {
            requireView().findViewById<MLWebView>(R.id.webView).loadDataWithBaseURL(SettingsUtils.getRootUrl(), data, "text/html", "utf-8", "", true)
        }
    }

    /**
     * Unlike the link listener, these article callbacks set visibility directly, so they must be
     * called on the UI thread.
     */
    override fun onUrlHandlingStarted() {
        requireView().findViewById<ProgressBar>(R.id.linkLoadingProgress).visibility = View.VISIBLE
    }

    override fun onUrlHandlingFinished() {
        requireView().findViewById<ProgressBar>(R.id.linkLoadingProgress).visibility = View.GONE
    }

    override fun onArticleLoaded() {}

    /**
     * Collects the construction arguments and copies them onto a new fragment in build. Options
     * are assigned from here, not from fragment arguments.
     */
    class Builder {
        private var mUrl: String? = null
        private var mType: NavigationType? = null
        private var mBottomTabNumber = 0
        private var mFirstPagerTab: Boolean = false
        private var mFromActivity: Boolean = false
        private var mNativeFunctionsListener: NativeFunctionsListener? = null

        fun setUrl(url: String?): Builder {
            mUrl = url
            return this
        }

        fun setType(type: NavigationType?): Builder {
            mType = type
            return this
        }

        fun setBottomTabNumber(bottomTabNumber: Int): Builder {
            mBottomTabNumber = bottomTabNumber
            return this
        }

        fun setFirstPagerTab(firstPagerTab: Boolean): Builder {
            mFirstPagerTab = firstPagerTab
            return this
        }

        fun setFromActivity(fromActivity: Boolean): Builder {
            mFromActivity = fromActivity
            return this
        }

        fun setNativeFunctionsListener(listener: NativeFunctionsListener?): Builder {
            mNativeFunctionsListener = listener
            return this
        }

        fun build(): WebEndpointFragment {
            val fragment = WebEndpointFragment()
            // URL and type are required. If either setter was not called with a non-null value,
            // the !! throws a NullPointerException. The tab number defaults to 0, both flags to
            // false, and the listener to null.
            fragment.options = EndpointOptions(mUrl!!, mType!!)
            fragment.bottomTabNumber = mBottomTabNumber
            fragment._firstPagerTab = mFirstPagerTab
            fragment._fromActivity = mFromActivity
            fragment.nativeFunctionsListener = mNativeFunctionsListener
            // The error view is given the navigation type when the fragment is built.
            fragment.loadingError.setType(mType)
            return fragment
        }
    }
}
