/*
 * Hosts an article page in a web view that keeps its vertical scroll position across pause/resume
 * and full-screen mode, scrolls in place to in-page anchors, and can insert a banner image at the
 * top of each page. initWebView does the wiring. It installs a full-screen chrome client whose
 * callbacks save and restore lastScrollPosition. It adds a load-handling listener that forwards
 * link and article events to the caller's WebViewListenerAdapter, and a web view client that
 * handles anchors and the banner. It then applies the web settings. onPause records scrollY into
 * the same lastScrollPosition field that onResume scrolls back to.
 */
package com.zalverel.ui.articledetails

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView
import com.zalverel.activity.FullScreenChromeClient
import com.zalverel.listener.ArticleLoadHandlingListener
import com.zalverel.utils.LinkUtil
import com.zalverel.webview.MLWebView
import com.zalverel.webview.ZalverelWebViewClient
import org.json.JSONObject

class ArticleWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MLWebView(context, attrs, defStyleAttr) {

    /**
     * Gives every WebViewListener callback an empty body, so a caller overrides only the events it
     * needs; initWebView takes this adapter type.
     */
    interface WebViewListenerAdapter: WebViewListener {
        override fun onArticleLoadFinished() {}

        override fun onLinkLoadStarted() {}

        override fun onLinkLoadFinished() {}
    }

    interface WebViewListener {
        fun onArticleLoadFinished()

        fun onLinkLoadStarted()

        fun onLinkLoadFinished()
    }

    /**
     * Vertical offset in pixels captured on pause or when full screen opens; it starts at 0, so a
     * restore before any save goes to the top.
     */
    private var lastScrollPosition  = 0

    override fun onResume() {
        scrollFocusFix()
        super.onResume()
    }

    override fun onPause() {
        saveScrollPosition()
        super.onPause()
    }

    private fun saveScrollPosition() {
        lastScrollPosition = scrollY
    }

    private fun scrollFocusFix() {
        // scrolling fix
        scrollTo(0, lastScrollPosition)
    }

    /**
     * Passing no bannerUrl means no banner is inserted (see onPageCommitVisible).
     */
    fun initWebView(activity: Activity, listener: WebViewListenerAdapter, bannerUrl: String? = null) {
        val chromeClient = FullScreenChromeClient(activity, this)
        // Saves the offset when full screen is shown and scrolls back to it when full screen is
        // hidden.
        chromeClient.setFullScreenListener(object : FullScreenChromeClient.FullScreenListener {
            override fun onFullScreenShown() {
                saveScrollPosition()
            }

            override fun onFullScreenHidden() {
                scrollFocusFix()
            }
        })
        // Turns the client's URL-handling events into the caller's events: handling started and
        // finished become link load started and finished, and article loaded becomes article load
        // finished.
        val handlingListener = object : ArticleLoadHandlingListener {
            override fun onUrlHandlingStarted() {
                listener.onLinkLoadStarted()
            }

            override fun onUrlHandlingFinished() {
                listener.onLinkLoadFinished()
            }

            override fun onArticleLoaded() {
                listener.onArticleLoadFinished()
            }
        }
        val client = object : ZalverelWebViewClient(activity, this, handlingListener, null, null) {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                // Anchor URLs are consumed and resolved by script in the current page instead of
                // navigating; every other URL goes to the base client.
                return if (LinkUtil.isAnchor(url = url)) {
                    // Takes the text after the first '#'; JSON-quoting it yields a valid
                    // JavaScript string literal for getElementById even if the name contains
                    // quotes.
                    val anchorName = url.split("#")[1]
                    val anchorLiteral = JSONObject.quote(anchorName)
                    val yPositionQuery = "javascript:(function(){ return document.getElementById($anchorLiteral).offsetTop; })()"
                    // The result arrives as JSON text, so a missing element gives "null" and is
                    // skipped; offsetTop is scaled to the view's scroll range, e.g. yPos 500,
                    // range 3000, contentHeight 1500 gives 500*3000/1500 = 1000.
                    evaluateJavascript(yPositionQuery) { value ->
                        if (value != "null" && value.isNotEmpty()) {
                            // Only do something if the return value is not null/nil
                            val yPos: Int = value.toInt()

                            // Scroll the webview to be at the position of the anchorName
                            // webViewYPos is (anchorName_yPos * verticalScrollRange) / webviewContentHeight
                            val webViewYPos = yPos * computeVerticalScrollRange() / view.contentHeight
                            scrollTo(0, webViewYPos)
                        }
                    }
                    // Returning true marks the URL as handled so no navigation happens; the scroll
                    // itself runs later, in the script callback.
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                // Insert the banner image at the top of the page body
                val bannerLiteral = JSONObject.quote(bannerUrl.toString())
                val script = """javascript:(function(){
                                            |if ($bannerLiteral != "null"){
                                            |const image = document.createElement("img");
                                            |image.src = $bannerLiteral;
                                            |image.style.width = "100%";
                                            |document.body.insertBefore(image, document.body.firstChild);
                                            |}})()""".trimMargin()

                view?.evaluateJavascript(script, null)
                // Resets the view to the top of the page once the banner script has been queued.
                view?.scrollTo(0, 0)
            }
        }
        setWebChromeClient(chromeClient)
        setup(activity, client)
        setIgnoreFirstUrl(true)

        isDrawingCacheEnabled = true
        isHorizontalScrollBarEnabled = false
        // Turns on JavaScript, which the anchor lookup and banner script depend on. It also turns
        // on DOM storage, network images and loads, and wide-viewport overview layout, and uses
        // the default cache mode with the app cache in the app's cache directory.
        settings.apply {
            setSupportMultipleWindows(false)
            loadWithOverviewMode = true
            useWideViewPort = true
            @Suppress("DEPRECATION")
            javaScriptEnabled = true
            allowContentAccess = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            @Suppress("DEPRECATION")
            pluginState = WebSettings.PluginState.ON
            domStorageEnabled = true
            blockNetworkImage = false
            blockNetworkLoads = false
            loadsImagesAutomatically = true
            @Suppress("DEPRECATION")
            setAppCacheEnabled(true)
            @Suppress("DEPRECATION")
            setAppCachePath(context.cacheDir.path)
            cacheMode = WebSettings.LOAD_DEFAULT
        }
    }
}
