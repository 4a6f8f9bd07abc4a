/*
 * Shows a swipeable pager of articles that opens on the requested post id, and wires the toolbar's
 * favorite, comment and share actions, the cart button and ads around it. onCreate inflates the
 * binding and starts collecting the view model's state before calling super. The onActivityCreated
 * override attaches the pager adapter, applies the theme, inserts a banner, requests an
 * interstitial and asks the view model for the main article. Each emitted state goes through
 * render: both loading states show the progress overlay, InitSwipe fills the adapter and jumps to
 * the requested post, and UpdateSwipe hands further ids to the adapter. A page-change callback
 * keeps the current post id that the toolbar actions and the favorite icon work on.
 */
package com.zalverel.ui.article

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import com.Phoblographer.android.R
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.zalverel.activity.DiscussCommentsActivity
import com.zalverel.activity.FacebookCommentsActivity
import com.zalverel.android.Phoblographer.databinding.ActivityArticleBinding
import com.zalverel.application.AppPreferences
import com.zalverel.application.BaseApplication
import com.zalverel.config.AdSettings
import com.zalverel.config.AppSettings
import com.zalverel.config.CommentsSettings
import com.zalverel.config.Config
import com.zalverel.config.DarkThemeSettings
import com.zalverel.config.PostSettings
import com.zalverel.config.base.IThemeSettings
import com.zalverel.config.type.AdPlatform
import com.zalverel.config.type.CommentsSystem
import com.zalverel.config.type.NavigationType
import com.zalverel.data.database.entity.PostEntity
import com.zalverel.tools.AdFunctions
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.DatabaseFunctions
import com.zalverel.tools.EventsTracker
import com.zalverel.tools.RateMeMaybe
import com.zalverel.ui.global.extensions.changeFavoriteState
import com.zalverel.ui.global.extensions.setupActionBarView
import com.zalverel.ui.global.views.ConfigurableActivity
import com.zalverel.ui.web.WebActivity
import com.zalverel.ui.web.WebOptions
import com.zalverel.utils.CartSettings
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ShareUtils
import com.zalverel.utils.ThemeUtils
import com.zalverel.utils.ToolbarUtils
import com.zalverel.utils.Utils
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ArticleActivity : ConfigurableActivity<ArticleOptions, ActivityArticleBinding>() {

    companion object {

        /**
         * Lives in the companion, so the count survives across ArticleActivity instances for the
         * life of the process; it counts interstitial show attempts and is reset to 0 only when a
         * shown interstitial is dismissed.
         */
        private var interstitialAdCounter: Int = 0

        @JvmStatic
        fun startActivity(context: Context, options: ArticleOptions) {
            val intent = newIntent(context, options)
            context.startActivity(intent)
        }

        @JvmStatic
        fun newIntent(context: Context, options: ArticleOptions): Intent {
            val intent = Intent(context, ArticleActivity::class.java).apply {
                // Assigning flags replaces any others; NEW_TASK lets callers start this screen
                // from a non-activity Context such as the application context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The options travel as an intent extra under this key, so ArticleOptions must be
                // a type that putExtra accepts, such as Parcelable or Serializable.
                putExtra("EXTRA_ARTICLE_OPTIONS", options)
            }
            return intent
        }
    }

    private val adapter by lazy {
        // Created on first access and reads options.categories, so it must not be touched before
        // options are available; the first use is in onActivityCreated.
        ArticlePagerAdapter(options.categories, supportFragmentManager, lifecycle)
    }

    /**
     * NONE skips synchronization, which holds only while every access happens on the main thread,
     * as the state collector and lifecycle callbacks here do.
     */
    internal val viewModel: ArticleViewModel by lazy (LazyThreadSafetyMode.NONE) { getViewModel<ArticleViewModel>() }

    private lateinit var shareMenuItem: MenuItem
    /**
     * The four menu items are assigned in onCreateOptionsMenu; reading one earlier throws
     * UninitializedPropertyAccessException, which is why changeFavorite checks isInitialized.
     */
    internal lateinit var favoriteMenuItem: MenuItem
    private lateinit var commentsMenuItem: MenuItem
    private lateinit var cartMenuItem: MenuItem

    /**
     * Non-null only between a successful load and the moment the ad is shown, or until a load
     * fails.
     */
    private var adManagerInterstitialAd: AdManagerInterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // binding is set before super.onCreate so it already exists when the base class's creation
        // code runs.
        binding = ActivityArticleBinding.inflate(layoutInflater)

        // The collector starts once the lifecycle reaches CREATED and is cancelled with
        // lifecycleScope on destroy; every emitted state is passed to render.
        lifecycleScope.launchWhenCreated {
            viewModel.state.collect { render(it) }
        }

        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(theme: IThemeSettings) {
        binding.viewPager.adapter = adapter
        // Keeps one page on each side of the current one created, so a neighbouring article is
        // ready when the user swipes.
        binding.viewPager.offscreenPageLimit = 1

        setupBackgroundTheme(theme)
        Utils.setProgressBarColor(binding.progressBar)

        setupActionBarView(binding.articleToolbar, theme.headerColor)
        if (Config.instance().ratingPromptShow) {
            RateMeMaybe.create(this).run()
        }

        ToolbarUtils.changeStatusBarColor(this, theme.headerColor)

        insertBannerAd()
        val adPlatform = Config.instance().adSettings.platform
        // Only ADMOB and GAM platforms actually load anything; see loadAdManagerInterstitialAd.
        loadAdManagerInterstitialAd(adPlatform)

        setupView()
        // Results arrive asynchronously as ArticleState values through the collector started in
        // onCreate.
        viewModel.fetchMainArticle(options.id, options.categories)
    }

    /**
     * Reapplies backgrounds, status bar and toolbar colors; the gray tint on menu icons is applied
     * only in onCreateOptionsMenu and is not redone here.
     */
    override fun onThemeChanged(theme: IThemeSettings, newConfig: Configuration) {
        setupBackgroundTheme(theme)
        ToolbarUtils.changeStatusBarColor(this, theme.headerColor)
        setupActionBarView(binding.articleToolbar, theme.headerColor)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item reaching this callback closes the screen; overridePendingTransition follows
        // finish so the left-to-right exit animation replaces the default one.
        finish()
        overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out)
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_article, menu)

        shareMenuItem = menu.findItem(R.id.action_share)
        favoriteMenuItem = menu.findItem(R.id.action_favorite)
        commentsMenuItem = menu.findItem(R.id.action_comment)
        cartMenuItem = menu.findItem(R.id.action_cart)

        // Icons are tinted gray when the action bar text is dark or the dark theme is active;
        // SRC_IN keeps each icon's shape and replaces its color.
        if (SettingsUtils.isActionBarTextDark() || ThemeUtils.getCurrentTheme(null) is DarkThemeSettings) {
            val colorFilter = PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)

            val shareIcon = resources.getDrawable(R.drawable.ic_share, null)
            shareIcon.colorFilter = colorFilter
            shareMenuItem.icon = shareIcon

            // The favorite icon starts in its "off" drawable; changeFavoriteState later switches
            // it to match the current post.
            val favoriteIcon = resources.getDrawable(R.drawable.ic_bookmark_off, null)
            favoriteIcon.colorFilter = colorFilter
            favoriteMenuItem.icon = favoriteIcon

            val commentsIcon = resources.getDrawable(R.drawable.ic_comments, null)
            commentsIcon.colorFilter = colorFilter
            commentsMenuItem.icon = commentsIcon

            val cartIcon = resources.getDrawable(R.drawable.ic_cart, null)
            cartIcon.colorFilter = colorFilter
            cartMenuItem.icon = cartIcon
        }

        if (!AppSettings.instance().displayCartIcon) {
            cartMenuItem.isVisible = false
        }

        shareMenuItem.isVisible = resources.getBoolean(R.bool.show_share)
        favoriteMenuItem.isVisible = PostSettings.instance().favoriteShow
        // The comments action is hidden only for DISABLED, so openComments never runs for that
        // system from this menu.
        commentsMenuItem.isVisible = CommentsSettings.instance().system != CommentsSystem.DISABLED

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Re-attached on every prepare call; if the cart item has no action view, the safe call
        // does nothing and no checkout listener is set.
        cartMenuItem.actionView?.setOnClickListener {
            CartSettings.startCheckout(BaseApplication.context)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Exhaustive over ArticleState; none of these branches hides the progress overlay.
     */
    internal fun render(state: ArticleState) = when(state) {
        is ArticleState.Loading -> renderLoading()
        is ArticleState.StartLoading -> renderLoading()
        is ArticleState.InitSwipe -> renderInitSwipe(state.initList)
        is ArticleState.UpdateSwipe -> renderUpdateSwipe(state.newList)
    }

    private fun renderLoading() {
        showLoading()
    }

    fun showLoading() = with(binding){
        progressLayout.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
    }

    fun hideLoading() = with(binding) {
        progressLayout.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    fun hideLoadingAnimated() {
        hideLoading()
        // After the fade, the layout's alpha stays at 0.0 and its visibility is GONE.
        binding.progressLayout.animate()
            .alpha(0.0f)
            .setDuration(1000)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.progressLayout.visibility = View.GONE
                }
            })
    }

    private fun setupBackgroundTheme(theme: IThemeSettings) = with(binding) {
        // safeParseColor falls back to black when the theme's background color cannot be parsed.
        progressLayout.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        viewPager.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        this@ArticleActivity.drawerLayout.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
    }

    private fun renderInitSwipe(initList: List<Int>) {
        adapter.addPostIds(initList)
        // indexOfFirst gives -1 when options.id is absent, which ViewPager2 clamps to the first
        // page; for initList [12, 40, 57] and id 40 the position is 1.
        val position = initList.indexOfFirst { it == options.id }
        // Jumps without scrolling: a page inserted at index 0 during a smooth scroll would shift
        // its target position onto a neighbour.
        binding.viewPager.setCurrentItem(position, false)
    }

    private fun renderUpdateSwipe(newList: List<Int>) {
        adapter.addPostIds(newList)
    }

    fun freezeViewPager() {
        // The checks only skip redundant writes; with input disabled, swipes stop but programmatic
        // setCurrentItem still moves pages.
        if (binding.viewPager.isUserInputEnabled) {
            binding.viewPager.isUserInputEnabled = false
        }
    }

    fun unFreezeViewPager() {
        if (!binding.viewPager.isUserInputEnabled) {
            binding.viewPager.isUserInputEnabled = true
        }
    }

    private fun setupView() {

        // Captured by both the page callback and the toolbar listener, so it is the single shared
        // notion of the visible post; it starts as options.id before any page is selected.
        var currentPostId = options.id

        val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Maps the adapter position back to a post id and refreshes the favorite icon for
                // it.
                currentPostId = adapter.getPostByPosition(position)
                changeFavorite(currentPostId)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // A page inserted at index 0 while a swipe settles can leave the settled position
                // equal to the starting one, and then no page is selected.
                if (state == ViewPager2.SCROLL_STATE_IDLE) onPageSelected(binding.viewPager.currentItem)
            }
        }
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // With horizontal navigation off the pager is frozen from the start, while renderInitSwipe
        // can still jump to the requested page.
        if (!Config.instance().horizontalNavigationEnabled) {
            freezeViewPager()
        }

        binding.articleToolbar.setOnMenuItemClickListener {
            // May be null while the view model has no entity for this id; comment and share then
            // do nothing, but favorite still works because it needs only the id.
            val postEntity = viewModel.getPostEntityById(currentPostId)
            when (it.itemId) {
                R.id.action_favorite -> {
                    // Toggles the post's favorite state based on its current one
                    val isFavorite = DatabaseFunctions.isPostInFavorites(currentPostId)
                    DatabaseFunctions.addFavoritePost(currentPostId, isFavorite)

                    val intent = Intent("updated-favorites_list")
                    // A local broadcast stays inside the app; receivers registered for this action
                    // can refresh their favorites list.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

                    favoriteMenuItem.changeFavoriteState(!isFavorite)
                }
                R.id.action_comment -> postEntity?.let { openComments(it) }
                R.id.action_share -> postEntity?.let {
                    EventsTracker.getTracker().trackPostShare(it)
                    ShareUtils.sharePost(this, it)
                }
                else -> throw NotImplementedError()
            }
            // Returning true marks the click as handled for every known item.
            true
        }

        // Sets the icon for the initial post, but is skipped if the menu has not been created yet;
        // onPageSelected corrects it later.
        changeFavorite(currentPostId)
    }

    private fun changeFavorite(postId: Int) {
        // Page callbacks can fire before onCreateOptionsMenu, so the icon is updated only once the
        // menu item exists.
        if (::favoriteMenuItem.isInitialized) {
            val isFavorite = DatabaseFunctions.isPostInFavorites(postId)
            favoriteMenuItem.changeFavoriteState(isFavorite)
        }
    }

    /**
     * Each comments system opens a different screen; any other system value opens nothing.
     */
    private fun openComments(post: PostEntity) {
        when (CommentsSettings.instance().system) {
            CommentsSystem.WORDPRESS -> {
                val title = getString(R.string.title_comments)
                // The post id is appended to the configured comments URL, so for postId 57 the
                // page loaded is that URL followed by 57.
                val webUrl = SettingsUtils.getCommentsUrl() + post.postId
                val options = WebOptions(title, webUrl, NavigationType.COMMENTS.toString())
                WebActivity.startActivity(this, options)
            }
            CommentsSystem.FACEBOOK -> {
                val intent = Intent(this, FacebookCommentsActivity::class.java).apply {
                    putExtra(FacebookCommentsActivity.EXTRA_URL, post.permalink)
                }
                startActivity(intent)
            }
            CommentsSystem.DISQUS -> {
                val intent = Intent(
                    this,
                    DiscussCommentsActivity::class.java
                ).apply {
                    putExtra(
                        DiscussCommentsActivity.EXTRA_URL,
                        SettingsUtils.getDisqusUrl(post.postId)
                    )
                }
                startActivity(intent)
            }
            else -> {

            }
        }
    }

    private fun insertBannerAd() {
        // The banner is inserted only for users who are neither authorized nor subscribed.
        if (!AuthorizeFunctions.isAuthorized() && !AuthorizeFunctions.isSubscribed()) {
            AdFunctions.insertAd(this, this, binding.bottomAdContainer, EventsTracker.AdPosition.BANNER_HOMEPAGE_BOTTOM, true, null, null)
        }
    }

    private fun loadAdManagerInterstitialAd(adPlatform: AdPlatform) {
        if (adPlatform == AdPlatform.ADMOB || adPlatform == AdPlatform.GAM) {
            val adRequest = AdManagerAdRequest.Builder().build()
            // One load per activity creation; on success the ad is stored and a show is attempted
            // at once, on failure the field is cleared.
            AdManagerInterstitialAd.load(this, AdSettings.instance().interstitialUnitId, adRequest, object : AdManagerInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    adManagerInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                    adManagerInterstitialAd = interstitialAd
                    showInterstitialAd()
                }
            })
        }
    }

    // Shows the interstitial only once every interstitialInterval opened articles
    private fun showInterstitialAd() {
        // With an interval of 3 the threshold is 2: counts 0 and 1 skip the ad, count 2 shows it,
        // and dismissal sets the counter back to 0 after the increment below has already run, so
        // the cycle repeats; an interval of 1 shows the ad on every article.
        if (adManagerInterstitialAd != null && interstitialAdCounter >= AdSettings.instance().interstitialInterval - 1) {
            adManagerInterstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback()	{
                    override fun onAdShowedFullScreenContent() {
                        // Cleared once on screen so the same ad object is not shown twice.
                        adManagerInterstitialAd = null
                    }

                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        interstitialAdCounter = 0
                    }
                }
            adManagerInterstitialAd?.show(this)
        }
        // Runs on every call, whether or not an ad was shown or loaded, so articles opened without
        // an ad still count toward the next one.
        interstitialAdCounter++
    }
}
