/*
 * Shows one article page inside the article pager. It collects state from its view model, renders
 * the post into a WebView with an injected text-size style, and drives the host activity's loading
 * indicator and pager freezing. Fetches are started by onStart while visible, by
 * setUserVisibleHint, by the error retry action, and by an auth-state broadcast that clears posts
 * and reruns onStart. A loaded post waits in unshownPost until trackIfShown finds the page resumed
 * and laid out on screen; trackPostOpen then counts it and clears it. The host activity must be an
 * ArticleActivity, since several methods cast to it.
 */
package com.zalverel.ui.articledetails

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.Phoblographer.android.R
import com.zalverel.application.AppPreferences
import com.zalverel.application.BaseApplication
import com.zalverel.config.PostSettings
import com.zalverel.config.base.IThemeSettings
import com.zalverel.data.database.entity.PostEntity
import com.zalverel.tools.CommonFunctions
import com.zalverel.tools.DatabaseFunctions
import com.zalverel.tools.EventsTracker
import com.zalverel.tools.LoadingErrorHandler
import com.zalverel.ui.article.ArticleActivity
import com.zalverel.ui.article.ArticleViewModel
import com.zalverel.ui.global.views.ConfigurableFragment
import com.zalverel.utils.ThemeUtils
import com.zalverel.utils.Utils
import com.zalverel.webview.interfaces.ArticleJavascriptInterface
import kotlinx.android.synthetic.main.fragment_article.*
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArticleDetailsFragment : ConfigurableFragment<ArticleDetailsOptions>(R.layout.fragment_article), ArticleWebView.WebViewListenerAdapter {
    internal val viewModel by viewModel<ArticleDetailsViewModel>()
    private val articleViewModel by sharedViewModel<ArticleViewModel>()
    private lateinit var loadingError: LoadingErrorHandler

    /**
     * Set by the touch listener on ACTION_DOWN and cleared on ACTION_UP; the scroll listener reads
     * it so only scrolls made while a finger is down freeze the pager.
     */
    private var isFingerOnScreen: Boolean = false

    /** The loaded post until it is counted as opened, which waits until its page is shown. */
    private var unshownPost: PostEntity? = null

    /**
     * On the local "updated-auth-state" broadcast it clears the posts and reruns onStart, which
     * refetches when visible and reinstalls the listeners. It is registered in onFragmentCreated
     * and unregistered in onDestroy.
     */
    private val updatingPageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            lifecycleScope.launch {
                viewModel.clearPosts()
                onStart()
            }

        }
    }

    override fun onFragmentCreated(theme: IThemeSettings) {
        // Each emitted state goes to render, starting once the lifecycle reaches CREATED.
        lifecycleScope.launchWhenCreated {
            viewModel.state.collect { render(it) }
        }
        setupBackgroundTheme(theme)
        // WebSettings.forceDark exists only from API 29, so older devices keep the WebView's
        // default colouring.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.settings.forceDark = ThemeUtils.getCurrentWebViewTheme(resources.configuration)
        }

        Utils.setProgressBarColor(linkProgressBar)

        loadingError = LoadingErrorHandler().apply {
            setView(errorLayout, theme)
            setAction {
                // Retry reloads the same post id and categories taken from options.
                viewModel.fetchArticle(options.postId, options.categories)
            }
        }

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updatingPageReceiver, IntentFilter("updated-auth-state"))
    }

    override fun onThemeChanged(theme: IThemeSettings, configuration: Configuration) {
        setupBackgroundTheme(theme)
        loadingError.updateTheme(theme)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.settings.forceDark = ThemeUtils.getCurrentWebViewTheme(configuration)
        }
    }

    override fun onStart() {
        super.onStart()
        // A started page that is not visible does not fetch here; setUserVisibleHint fetches it
        // when it becomes visible.
        if (isVisible) {
            viewModel.fetchArticle(options.postId, options.categories)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Scroll listeners on View need API 23. Any vertical movement while the finger is down
            // freezes the activity's pager.
            webView.setOnScrollChangeListener { _: View?, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
                if (oldScrollY - scrollY != 0 && isFingerOnScreen) {
                    (activity as ArticleActivity).freezeViewPager()
                }
            }
            webView.setOnTouchListener { _, event ->
                if (event != null) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> isFingerOnScreen = true
                        MotionEvent.ACTION_UP -> {
                            isFingerOnScreen = false
                            (activity as ArticleActivity).unFreezeViewPager()
                        }
                    }
                }
                // Returning false leaves the touch for the WebView, so scrolling and link taps
                // still work.
                false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        // A page loaded ahead, now resumed, gets its pending open counted here.
        trackIfShown()
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        webView?.destroy()
        LocalBroadcastManager.getInstance(BaseApplication.context).unregisterReceiver(updatingPageReceiver)
        super.onDestroy()
    }

    override fun onDestroyView() {
        webView?.destroy()
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Becoming visible to the user triggers a fetch of this page's post.
        if(isVisibleToUser){
            viewModel.fetchArticle(options.postId, options.categories)
        }
    }

    internal fun render(state: ArticleDetailsState) {
        // PostLoadedSuccessful goes to the overload that takes the post, which loads and tracks
        // it; ArticleLoadFinished only clears the indicators.
        when (state) {
            is ArticleDetailsState.Loading -> renderLoading()
            is ArticleDetailsState.ArticleLoadFinished -> renderArticleLoadFinished()
            is ArticleDetailsState.ArticleLoadError -> renderArticleLoadError()
            is ArticleDetailsState.PostLoadedSuccessful -> renderArticleLoadFinished(state.post)
            is ArticleDetailsState.LinkLoadStarted -> renderLinkLoadStarted()
            is ArticleDetailsState.LinkLoadFinished -> renderLinkLoadFinished()
        }
    }

    private fun renderLoading() {
        showLoading()
    }

    private fun renderArticleLoadFinished() {
        // When the error layout is showing, hiding it is the only step; otherwise the loading
        // indicator fades out.
        if(loadingError.isVisible()){
            loadingError.hide()
        } else {
            hideLoadingAnimated()
        }
    }

    private fun renderArticleLoadError(){
        // The loading indicator is hidden without animation before the error layout, whose action
        // retries the fetch, is shown.
        hideLoading()
        loadingError.show()
    }

    private fun showLoading() {
        (activity as ArticleActivity).showLoading()
    }

    private fun hideLoading() {
        (activity as ArticleActivity).hideLoading()
    }

    private fun hideLoadingAnimated() {
        (activity as ArticleActivity).hideLoadingAnimated()
    }

    private fun renderArticleLoadFinished(post: PostEntity) {
        // The post is recorded as loaded and rendered before open tracking, and its neighbours are
        // requested last.
        articleViewModel.addPostToLoaded(post)
        loadArticleOnWebView(post)
        if (DatabaseFunctions.isPostInFavorites(post.postId)) {
            EventsTracker.getTracker().trackFavorites("clicked", post)
        }

        // Open counts and tracking run only for the visible page, so neighbouring pages loaded
        // ahead are not counted as opened. A page loaded ahead is counted when it is shown.
        unshownPost = post
        trackIfShown()

        articleViewModel.addNextLastArticles(post)
    }

    /**
     * ViewPager2 resumes the page it shows and keeps the others started. While pages are inserted
     * before the shown one, it may resume a neighbour until its next layout, so a page counts once
     * it is resumed and laid out on screen; a page not laid out yet is checked after its layout.
     */
    private fun trackIfShown() {
        // Without a view nothing is queued; the next onResume or post load checks again.
        val page = view ?: return
        // isLaidOut with no pending layout request means the current position is final;
        // getGlobalVisibleRect returns false when no part of the page is on screen.
        if (page.isLaidOut && !page.isLayoutRequested) {
            if (isResumed && page.getGlobalVisibleRect(Rect())) unshownPost?.let { trackPostOpen(it) }
        } else page.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself before rechecking, so each layout pass runs it once;
                // if the page still is not laid out, the recheck adds a new listener.
                page.viewTreeObserver.removeOnGlobalLayoutListener(this)
                trackIfShown()
            }
        })
    }

    private fun trackPostOpen(post: PostEntity) {
        // Cleared first, so later resumes or layouts of this page do not count the same post
        // again.
        unshownPost = null
        EventsTracker.getTracker().trackPostOpen(post)
        CommonFunctions.addPostsPerSession()
        DatabaseFunctions.addPostOpenCount(post)
    }

    private fun renderLinkLoadStarted() {
        showLoading()
    }

    private fun renderLinkLoadFinished() {
        hideLoading()
    }

    private fun loadArticleOnWebView(post: PostEntity) {
        val imgUrl = if (PostSettings.instance().showFeaturedImages) {
            // Only the first image's URL is passed, and only when featured images are enabled;
            // otherwise the WebView gets null.
            post.images.firstOrNull()?.url
        } else null

        webView.initWebView(requireActivity(), viewModel.webViewListener, imgUrl)

        // Using the permalink as base URL makes relative links and images in the content resolve
        // against the post's address.
        webView.loadDataWithBaseURL(post.permalink, injectTextSizeCSS(post.content), "text/html", "UTF-8", null)

        // Page scripts reach the handler under the name "jsInterface"; it receives the post's
        // images and this WebView.
        webView.addJavascriptInterface(ArticleJavascriptInterface(activity, post.images, webView), "jsInterface")
    }

    private fun setupBackgroundTheme(theme: IThemeSettings) {
        // Each view gets the theme background, with Color.BLACK as the value passed for when the
        // theme string cannot be parsed.
        webView.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        topAdBanner.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        bottomAdBanner.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        linearLayout.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        contentView.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
    }

    companion object {
        @JvmStatic
        fun newInstance(options: ArticleDetailsOptions) = ArticleDetailsFragment().apply {
            // Options are set on the new fragment before it is attached, so the lifecycle methods
            // can read postId and categories.
            this.options = options
        }

        // Puts a style block with the chosen article text size where the head ends, or at the end
        // of content that has no head
        private fun injectTextSizeCSS(htmlContent: String): String {
            // A limit of 2 splits at the first "</head>" only. For "<head>a</head><body>b</body>"
            // the parts are "<head>a" and "<body>b</body>", and the join gives
            // "<head>a<style>…</style></head><body>b</body>"; content with no head has one part,
            // so the style is appended at its end.
            val parts = htmlContent.split("</head>", limit = 2).toTypedArray()
            // The stored preference is the view id of the chosen size option, with the normal size
            // as the default.
            val articleTextSize = AppPreferences.getValue("article_text_size", R.id.normal_size)
            // An unrecognised id yields an empty "<style></style>" block, leaving the page's own
            // font size.
            var cssDeclaration = when (articleTextSize) {
                R.id.large_size -> "<style>body.mb_body { font-size: 24px; }"
                R.id.medium_size -> "<style>body.mb_body { font-size: 18px; }"
                R.id.normal_size -> "<style>body.mb_body { font-size: 16px; }"
                else -> "<style>"
            }
            cssDeclaration += "</style>"
            parts[0] += cssDeclaration
            return parts.joinToString("</head>")
        }
    }
}
