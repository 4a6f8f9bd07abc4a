/*
 * Runs the home screen: it fills its container with the main navigation (bottom tabs, a horizontal
 * wildcard screen or a single post list), shows a banner ad whose visibility follows login and
 * subscription state, and routes push notifications and deep links to article or web screens.
 * onActivityCreated sets things up in a fixed order: toolbar, navigation, billing manager, choice
 * of banner container, banner insertion, ad consent, push listener and local broadcast receivers,
 * then config loading unless a push opens its own screen. The bottom tabs share fragmentList,
 * activeFragment and activeTabId, and each tab fragment is added once and then switched with hide
 * and show. After setup, billing callbacks and three local broadcast receivers keep
 * bannerContainer, the drawer menu and the cart badge up to date. onDestroy removes the listener
 * and receivers that onActivityCreated registered.
 */
package com.zalverel.ui.homepage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.StrictMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.Phoblographer.android.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalverel.activity.SplashScreenActivity
import com.zalverel.android.Phoblographer.databinding.ActivityHomepageBinding
import com.zalverel.application.AppResources
import com.zalverel.application.BaseApplication
import com.zalverel.config.AdSettings
import com.zalverel.config.AppSettings
import com.zalverel.config.BottomNavigation
import com.zalverel.config.Config
import com.zalverel.config.LoginSettings
import com.zalverel.config.PostSettings
import com.zalverel.config.base.IThemeSettings
import com.zalverel.config.type.AdPlatform
import com.zalverel.config.type.AdPosition
import com.zalverel.config.type.ListType
import com.zalverel.config.type.LoginType
import com.zalverel.config.type.NavigationType
import com.zalverel.config.type.TabType
import com.zalverel.fragment.EndpointFragmentFactory
import com.zalverel.listener.ShakeSensorListener
import com.zalverel.network.ZalverelAPI
import com.zalverel.push.OneSignalNotificationOpenedHandler
import com.zalverel.subscription.BillingManager
import com.zalverel.tasks.ConfigLoadingTask
import com.zalverel.tools.AdFunctions
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.CommonFunctions
import com.zalverel.tools.DatabaseFunctions
import com.zalverel.tools.EventsTracker
import com.zalverel.tools.MySharedPreferences
import com.zalverel.tools.ads.interstitial.InterstitialAdsController
import com.zalverel.ui.article.ArticleActivity
import com.zalverel.ui.article.ArticleOptions
import com.zalverel.ui.endpoint.NativeEndpointFragment
import com.zalverel.ui.endpoint.WebEndpointFragment
import com.zalverel.ui.global.views.ConfigurableActivity
import com.zalverel.ui.search.SearchActivity
import com.zalverel.ui.search.SearchOptions
import com.zalverel.ui.settings.SettingsFragment
import com.zalverel.ui.web.WebActivity
import com.zalverel.ui.web.WebOptions
import com.zalverel.ui.wildcard.WildcardFragment
import com.zalverel.ui.wildcard.WildcardOptions
import com.zalverel.utils.CartSettings
import com.zalverel.utils.Extensions
import com.zalverel.utils.LinkUtil
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ThemeUtils
import com.zalverel.utils.ToolbarUtils
import com.zalverel.utils.Utils
import com.onesignal.shortcutbadger.ShortcutBadger
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import kotlin.jvm.JvmStatic
import ru.nikartm.support.ImageBadgeView

/**
 * The activity is passed as all three BillingManager constructor arguments and as the bottom
 * navigation selection listener. It registers itself as the push-opened listener in
 * onActivityCreated and removes itself in onDestroy.
 */
class HomepageActivity :
    ConfigurableActivity<HomepageOptions, ActivityHomepageBinding>(),
    OneSignalNotificationOpenedHandler.OpenedFromPushListener, BillingManager.BillingUpdatesListener,
    BillingManager.ServiceConnectedListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

    companion object {
        /**
         * Zero is the only request code this activity checks in onActivityResult. Every other code
         * is passed on to the superclass.
         */
        private const val PUSH_ON_APP_START_REQUEST_CODE = 0

        /**
         * Opens the shake listener's dialog, with a null argument, only when demo mode is on but
         * has no URL. In every other case it does nothing.
         */
        private fun initializeDemoMode() {
            if (SettingsUtils.isInDemoModeButHasNoUrl()) {
                ShakeSensorListener.getShakeListener().showDialog(null)
            }
        }

        /**
         * Uses THREAD_POOL_EXECUTOR so the config task runs in parallel with other AsyncTasks
         * rather than queueing on the serial default executor. Called from onActivityCreated, or
         * from onActivityResult after a screen opened by a launch push closes.
         */
        private fun startConfigLoading() {
            ConfigLoadingTask(null)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        @JvmStatic
        fun newIntent(context: Context, options: HomepageOptions): Intent {
            return Intent(context, HomepageActivity::class.java).apply {
                putExtra("EXTRA_ARTICLE_OPTIONS", options)
            }
        }

        @JvmStatic
        fun startActivity(context: Context, options: HomepageOptions) {
            val intent = Intent(context, HomepageActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("EXTRA_ARTICLE_OPTIONS", options)
                // A running (singleTask) instance gets a deep link through onNewIntent, which reads these.
                if (options.fromLinking) putExtra("EXTRA_IS_FROM_LINKING", true).putExtra("EXTRA_URL", options.url)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is inflated before super.onCreate, so it is already assigned when the base
        // class's onCreate runs.
        binding = ActivityHomepageBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
    }

    /**
     * Theme-driven setup entry point. A launch push is handled before the ads controller and
     * billing manager exist, and loadFromPush only starts activities, so it does not depend on
     * either of them.
     */
    override fun onActivityCreated(theme: IThemeSettings) {
        setupToolbar(theme)
        setupNavigation(theme)
        binding.container.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        // A launch push opens its article or page straight away, reading the id and URL from
        // options. If both are missing, loadFromPush opens the splash screen and finishes this
        // activity.
        if (options.fromPush) {
            loadFromPush(true)
        }
        adsController = InterstitialAdsController.getInstance()
        // Created before the banner is inserted below, so insertBannerAd takes the branch
        // that defers visibility to the billing connection.
        mBillingManager = BillingManager(this, this, this)
        // Replaces the current thread's StrictMode policy with one that permits every operation
        // the policy checks.
        val policy = StrictMode.ThreadPolicy.Builder()
                .permitAll().build()
        StrictMode.setThreadPolicy(policy)
        // bannerContainer is lateinit and must be assigned on both branches; the tab listener,
        // receivers and billing callbacks all touch it. The banner goes into whichever container
        // the position picked.
        if (AdSettings.instance().bannerPosition == AdPosition.BOTTOM) {
            mBannerPosition = EventsTracker.AdPosition.BANNER_HOMEPAGE_BOTTOM
            bannerContainer = binding.bottomAd
        } else {
            mBannerPosition = EventsTracker.AdPosition.BANNER_HOMEPAGE_TOP
            bannerContainer = binding.topAd
        }
        insertBannerAd()
        // Consent is requested only when the ad platform is AdMob; other platforms skip it.
        handleUserConsent()
        initializeDemoMode()
        // Registered here and removed in onDestroy, like the three local receivers below, so the
        // pairs stay balanced across the activity's life.
        OneSignalNotificationOpenedHandler.addListener(this)
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(updatingAuthState, IntentFilter("updated-auth-state"))
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(
                        clickingHomeScreenReceiver,
                        IntentFilter("click_home_screen")
                )
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(updatingOrderNumber, IntentFilter("updated-order-number"))
        // Skipped when the launching push carries a post id or URL. The article or web page it
        // opens is started for result with PUSH_ON_APP_START_REQUEST_CODE, and onActivityResult
        // starts loading when the user comes back.
        if (!isNewScreenPush()) {
            startConfigLoading()
        }
        // The fixed cookie is set on the root URL only for authorized users. For other users this
        // step leaves existing cookies untouched.
        val url = AppResources.getString(R.string.root_url)
        if (AuthorizeFunctions.isAuthorized()) {
            CookieManager.getInstance().setCookie(url, "vip-go-cb=1")
        }
        // Reports how many posts were opened in the previous session, then resets the counter so
        // this session counts from zero.
        val tracker = EventsTracker.getTracker()
        tracker.trackPostOpenCount(CommonFunctions.getPostsPerSession())
        CommonFunctions.resetPostsPerSession()
        // A launch deep link is handled only when fromLinking is set and the URL is non-empty. A
        // link that reaches an instance already running arrives through onNewIntent instead.
        val deepLinkUrl = options.url
        if (options.fromLinking) {
            if (!deepLinkUrl.isNullOrEmpty()) {
                handleDeepLinking(deepLinkUrl)
            }
        }
    }

    /**
     * Reapplies the toolbar and the bar and container colours for the new theme. Tabs and
     * fragments are not rebuilt, and the label padding from setupBottomNavigation is not touched
     * again.
     */
    override fun onThemeChanged(theme: IThemeSettings, newConfig: Configuration) {
        setupToolbar(theme)
        val activeIconColor = theme.tabIconActiveColor
        val inactiveIconColor = theme.tabIconInactiveColor
        val tabColor = theme.tabColor
        // Icons and labels share one selector built from the active and inactive colours. The bar
        // background falls back to white and the container to black when the theme colour does not
        // parse.
        binding.bottomNavigation.itemIconTintList = Utils.selectorForColor(activeIconColor, inactiveIconColor)
        binding.bottomNavigation.itemTextColor = Utils.selectorForColor(activeIconColor, inactiveIconColor)
        binding.bottomNavigation.setBackgroundColor(Utils.safeParseColor(tabColor, Color.WHITE))
        binding.container.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
    }

    /**
     * Installs the toolbar as the action bar, colours the status bar and toolbar from headerColor,
     * hides the title, and loads the logo when one is configured.
     */
    private fun setupToolbar(theme: IThemeSettings) {
        setSupportActionBar(binding.toolbar.root)
        val actionBar = supportActionBar
        ToolbarUtils.changeStatusBarColor(this, theme.headerColor)
        ToolbarUtils.setBackgroundColor(this, binding.toolbar.toolbar, theme.headerColor)
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            // With hamburger navigation, the up indicator becomes a menu icon, tinted white on a
            // dark header and gray on a light one. onOptionsItemSelected opens the drawer when it
            // is pressed.
            if (Config.instance().hamburgerNavigationEnabled) {
                val drawable = AppResources.getDrawable(R.drawable.ic_menu).apply {
                    if (SettingsUtils.isColorDark(theme.headerColor)) {
                        colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                    } else {
                        colorFilter =
                                PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)
                    }
                }
                actionBar.setHomeAsUpIndicator(drawable)
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeButtonEnabled(true)
            }
        }
        // An empty logo string skips loading, so the logo view keeps whatever it showed before.
        if (theme.logo.isNotEmpty()) {
            Glide.with(this).load(theme.logo).fitCenter()
                    .into(binding.toolbar.actionBarLogo)
        }
    }

    /**
     * Menu ids start at 1, because setupBottomNavigation increments id before menu.add, so itemId
     * - 1 is a position in fragmentList. For example, the second tab added has id 2 and reads
     * fragmentList[1]. Returning true lets the bottom bar mark the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val itemTab = fragmentList[item.itemId - 1]
        // If the tab is already active, don't do anything.
        if (activeTabId == item.itemId) {
            return false
        }
        activeTabId = item.itemId
        // Favorites and Settings always hide the banner. Other tabs show it only for users who are
        // neither authorized nor subscribed; for everyone else the container keeps its current
        // state.
        if (itemTab.type == TabType.FAVORITES || itemTab.type == TabType.SETTINGS) {
            with(Extensions) { bannerContainer.makeGone() }
        } else {
            if (!AuthorizeFunctions.isAuthorized() && !AuthorizeFunctions.isSubscribed()) {
                with(Extensions) { bannerContainer.makeVisible() }
            }
        }
        // Search is hidden on Settings. On other tabs it is shown only when show_search is true
        // and the cart icon is off. itemSearch!! needs onCreateOptionsMenu to have run first.
        if (itemTab.type == TabType.SETTINGS) {
            itemSearch!!.isVisible = false
            // Both branches hide the current fragment and show the tab's fragment, and
            // commitAllowingStateLoss lets the switch run even after state is saved.
            // activeFragment must already be non-null; setupBottomNavigation sets it to the first
            // tab's fragment.
            fragmentManager.beginTransaction()
                    .hide(activeFragment!!)
                    .show(itemTab.fragment)
                    .commitAllowingStateLoss()
            activeFragment = itemTab.fragment
        } else {
            if (AppResources.getBoolean(R.bool.show_search) && !AppSettings.instance()
                            .displayCartIcon
            ) {
                itemSearch!!.isVisible = true
            }
            fragmentManager.beginTransaction()
                    .hide(activeFragment!!)
                    .show(itemTab.fragment)
                    .commitAllowingStateLoss()
            activeFragment = itemTab.fragment
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 0 comes back only from an article or web page opened by a push at app
        // start (startActivityFromPush with initialPush = true), so config loading runs once that
        // screen is closed.
        if (requestCode == PUSH_ON_APP_START_REQUEST_CODE) {
            startConfigLoading()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * adsController!! needs onActivityCreated to have run. The billing manager is destroyed
     * through a null-safe call, so a missing manager is skipped.
     */
    override fun onDestroy() {
        adsController!!.destroyInterstitial()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updatingAuthState)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clickingHomeScreenReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updatingOrderNumber)
        OneSignalNotificationOpenedHandler.removeListener(this)
        mBillingManager?.destroy()
        super.onDestroy()
    }

    override fun onOpenedFromPush(postId: Int, postUrl: String?) {
        // The extras are written into this activity's own intent because loadFromPush(false) reads
        // them from there; a zero id removes an earlier push's id, and a null URL is not written.
        intent.putExtra("EXTRA_IS_FROM_PUSH", true)
        if (postId != 0) {
            intent.putExtra("EXTRA_POST_ID", postId)
        } else {
            intent.removeExtra("EXTRA_POST_ID")
        }
        if (postUrl != null) {
            intent.putExtra("EXTRA_URL", postUrl)
        }
        // The flag also makes the next onResume clear it and call loadFromPush(false) again, but
        // only when options.fromPush is set.
        isNotificationAvailable = true
        loadFromPush(false)
    }

    /**
     * Runs only when both the privacy policy URL and the AdMob app id are non-empty. A malformed
     * URL is logged and leaves url null, and the form is still built with that null URL.
     */
    private fun handleAdMobConsent() {
        val privacyUrl = AdSettings.instance().privacyPolicyUrl
        val publisherId = AdSettings.instance().admobAppId
        if (privacyUrl.isNotEmpty() && publisherId.isNotEmpty()) {
            var url: URL? = null
            try {
                url = URL(privacyUrl)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
            // Kept in a field because the form listener shows the form through the field. It must
            // be assigned before load() is called in the update callback.
            form = createAdMobConsentForm(url)
            val consentInformation = ConsentInformation.getInstance(this)
            consentInformation.requestConsentInfoUpdate(
                    arrayOf(publisherId),
                    object : ConsentInfoUpdateListener {
                        // Any consent status loads the form, and onConsentFormLoaded then shows
                        // it. A failed update does nothing, so no form appears.
                        override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                            form!!.load()
                        }

                        override fun onFailedToUpdateConsentInfo(errorDescription: String) {}
                    })
        }
    }

    private fun handleUserConsent() {
        val platform = AdSettings.instance().platform
        if (platform == AdPlatform.ADMOB) {
            handleAdMobConsent()
        }
    }

    /**
     * Offers personalized, non-personalized and ad-free choices. The closed result, the opened
     * event and errors are all ignored here, so the status the user picks is not acted on in this
     * activity.
     */
    private fun createAdMobConsentForm(privacyUrl: URL?): ConsentForm {
        return ConsentForm.Builder(this, privacyUrl)
                .withListener(object : ConsentFormListener() {
                    override fun onConsentFormLoaded() {
                        form?.show()
                    }

                    override fun onConsentFormOpened() {}
                    override fun onConsentFormClosed(
                            consentStatus: ConsentStatus,
                            userPrefersAdFree: Boolean
                    ) {
                    }

                    override fun onConsentFormError(errorDescription: String) {}
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build()
    }

    /**
     * Inserts a banner only for users who are neither authorized nor subscribed. Called from
     * onActivityCreated and again on each configuration change.
     */
    private fun insertBannerAd() {
        if (!AuthorizeFunctions.isAuthorized() && !AuthorizeFunctions.isSubscribed()) {
            var listener: AdListener
            // With a billing manager, a loaded ad triggers a billing connection whose callbacks
            // query purchases and make the container visible, unless the manager was destroyed.
            // This variant has no failure handler.
            if (mBillingManager != null) {
                listener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        if (!mBillingManager!!.isDestroyed) {
                            mBillingManager!!.startServiceConnection({
                                mBillingManager!!.queryPurchases()
                            }, {
                                with(Extensions) { bannerContainer.makeVisible() }
                            })
                        }
                    }
                }
            } else {
                // Without a billing manager, the container is shown as soon as the ad loads and
                // hidden when loading fails.
                listener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        with(Extensions) { bannerContainer.makeVisible() }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        with(Extensions) { bannerContainer.makeGone() }
                    }
                }
            }
            AdFunctions.insertAd(
                    this,
                    this,
                    bannerContainer,
                    mBannerPosition,
                    false,
                    null,
                    listener
            )
        }
    }

    /**
     * Clears the launcher badge count every time the activity resumes. It then reconnects billing
     * with callbacks that query purchases and remove the subscription drawer item, and forwards
     * onResume to the billing manager.
     */
    override fun onResume() {
        super.onResume()
        ShortcutBadger.removeCount(BaseApplication.context)
        if (mBillingManager != null) {
            mBillingManager!!.startServiceConnection({
                mBillingManager!!.queryPurchases()
            }, {
                removeSubscriptionMenuItem()
            })
            mBillingManager!!.onResume()
        }
        // Consumes the flag set by onOpenedFromPush, so the extra loadFromPush(false) runs at most
        // once per push callback.
        if (isNotificationAvailable) {
            isNotificationAvailable = false
            if (options.fromPush) {
                loadFromPush(false)
            }
        }
    }

    /**
     * Only intents carrying both the linking flag and a URL are handled; all others are ignored.
     * setIntent is not called, so getIntent keeps returning the original launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasExtra("EXTRA_IS_FROM_LINKING") && intent.hasExtra("EXTRA_URL")) {
            intent.getStringExtra("EXTRA_URL")?.let { handleDeepLinking(it) }
        }
    }

    /**
     * Forwards the pause to the billing manager, if there is one, and to the application-wide
     * pause tracker.
     */
    override fun onPause() {
        super.onPause()
        if (mBillingManager != null) {
            mBillingManager!!.onPause()
        }
        BaseApplication.activityPaused()
    }

    /**
     * The first back press only shows a toast and sets the flag. Any later press finishes every
     * activity in the task, because the flag is never reset.
     */
    override fun onBackPressed() {
        if (exitMessageShowed) {
            finishAffinity()
            overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out)
        } else {
            exitMessageShowed = true
            Toast.makeText(this, R.string.please_tap_back, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Each configuration change this activity handles itself inserts a banner again into
     * bannerContainer.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        insertBannerAd()
    }

    /**
     * Stores the search and cart items for onNavigationItemSelected and updatingOrderNumber.
     * Search stays visible only when show_search is true and the cart icon is off, and the cart
     * only when displayCartIcon is true.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_homepage, menu)
        itemSearch = menu.findItem(R.id.action_search)
        itemCart = menu.findItem(R.id.action_cart)
        // The cast is non-nullable, so menu_homepage must contain action_search with a SearchView
        // action view, or this line throws.
        val searchView = itemSearch?.actionView as SearchView
        val showSearch = AppResources.getBoolean(R.bool.show_search)
        if (showSearch && !AppSettings.instance().displayCartIcon) {
            // Colours the search text gray with a light-gray hint, and tints the search and close
            // buttons with getIconColor, so they stay readable on the header.
            searchView.findViewById<EditText>(com.facebook.R.id.search_src_text)
                    .setTextColor(Color.GRAY)
            searchView.findViewById<EditText>(com.facebook.R.id.search_src_text)
                    .setHintTextColor(Color.LTGRAY)
            searchView.findViewById<ImageView>(com.facebook.R.id.search_button)
                    .setColorFilter(getIconColor())
            searchView.findViewById<ImageView>(com.facebook.R.id.search_close_btn)
                    .setColorFilter(getIconColor())
        } else {
            itemSearch?.isVisible = false
        }
        if (!AppSettings.instance().displayCartIcon) {
            itemCart?.isVisible = false
        }
        // Only when action bar text is dark is the cart icon replaced with a tinted copy: white on
        // a dark header, gray otherwise. In every other case the inflated icon is left as it is.
        if (SettingsUtils.isActionBarTextDark()) {
            var tintColor = Color.GRAY
            var colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
            if (SettingsUtils.isColorDark(
                            ThemeUtils.getCurrentTheme(resources.configuration).headerColor
                    )
            ) {
                tintColor = Color.WHITE
                colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
            }
            val drawable = resources.getDrawable(R.drawable.ic_cart)
            drawable.colorFilter = colorFilter
            itemCart?.icon = drawable
        }
        searchView.setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    // Runs the search, then clears and iconifies the view. Returning false lets
                    // SearchView carry on with its default submit handling.
                    override fun onQueryTextSubmit(query: String): Boolean {
                        searchFor(query)
                        searchView.setQuery("", false)
                        searchView.isIconified = true
                        return false
                    }

                    // When action bar text is dark, the colours are reapplied on every text
                    // change. Returning false leaves the change to SearchView's own handling.
                    override fun onQueryTextChange(newText: String): Boolean {
                        if (SettingsUtils.isActionBarTextDark()) {
                            searchView
                                    .findViewById<EditText>(com.facebook.R.id.search_src_text)
                                    .setTextColor(Color.GRAY)
                            searchView
                                    .findViewById<EditText>(com.facebook.R.id.search_src_text)
                                    .setHintTextColor(Color.LTGRAY)
                            searchView
                                    .findViewById<ImageView>(com.facebook.R.id.search_button)
                                    .setColorFilter(getIconColor())
                            searchView
                                    .findViewById<ImageView>(com.facebook.R.id.search_close_btn)
                                    .setColorFilter(getIconColor())
                        }
                        return false
                    }
                }
        )
        // Generic motion on the close button, such as hover, reapplies the colours. Returning
        // false does not consume the event.
        searchView.findViewById<View>(com.facebook.R.id.search_close_btn)
                .setOnGenericMotionListener { v, event ->
                    if (SettingsUtils.isActionBarTextDark()) {
                        searchView
                                .findViewById<EditText>(com.facebook.R.id.search_src_text)
                                .setTextColor(Color.GRAY)
                        searchView
                                .findViewById<EditText>(com.facebook.R.id.search_src_text)
                                .setHintTextColor(Color.LTGRAY)
                        searchView
                                .findViewById<ImageView>(com.facebook.R.id.search_button)
                                .setColorFilter(getIconColor())
                        searchView
                                .findViewById<ImageView>(com.facebook.R.id.search_close_btn)
                                .setColorFilter(getIconColor())
                    }
                    false
                }
        // Replaces the close button's default click. It clears the field, found through the
        // activity rather than the SearchView, clears the query, collapses the view and the menu
        // item, and shows the logo again.
        searchView.findViewById<ImageView>(com.facebook.R.id.search_close_btn)
                .setOnClickListener { view ->
                    val searchEditText =
                            findViewById<EditText>(com.facebook.R.id.search_src_text)
                    if (SettingsUtils.isActionBarTextDark()) {
                        searchView
                                .findViewById<EditText>(com.facebook.R.id.search_src_text)
                                .setTextColor(Color.GRAY)
                        searchView
                                .findViewById<EditText>(com.facebook.R.id.search_src_text)
                                .setHintTextColor(Color.LTGRAY)
                        searchView
                                .findViewById<ImageView>(com.facebook.R.id.search_button)
                                .setColorFilter(getIconColor())
                        searchView
                                .findViewById<ImageView>(com.facebook.R.id.search_close_btn)
                                .setColorFilter(getIconColor())
                    }
                    searchEditText.setText("")
                    searchView.setQuery("", false)
                    searchView.onActionViewCollapsed()
                    itemSearch?.collapseActionView()
                    with(Extensions) { binding.toolbar.actionBarLogo.makeVisible() }
                }
        // The logo is hidden while search is expanded. The close listener below shows it again and
        // returns false so SearchView's default close behaviour still runs.
        searchView.setOnSearchClickListener {
            with(Extensions) { binding.toolbar.actionBarLogo.makeGone() }
            if (SettingsUtils.isActionBarTextDark()) {
                searchView
                        .findViewById<EditText>(com.facebook.R.id.search_src_text)
                        .setTextColor(Color.GRAY)
                searchView
                        .findViewById<EditText>(com.facebook.R.id.search_src_text)
                        .setHintTextColor(Color.LTGRAY)
                searchView
                        .findViewById<ImageView>(com.facebook.R.id.search_button)
                        .setColorFilter(getIconColor())
                searchView
                        .findViewById<ImageView>(com.facebook.R.id.search_close_btn)
                        .setColorFilter(getIconColor())
            }
        }
        searchView.setOnCloseListener {
            with(Extensions) { binding.toolbar.actionBarLogo.makeVisible() }
            false
        }
        searchView.queryHint = AppResources.getString(R.string.msg_search)
        return true
    }

    /**
     * Reads the current theme on every call and returns white for a dark header and gray
     * otherwise.
     */
    private fun getIconColor(): Int {
        var iconColor = Color.GRAY
        if (SettingsUtils.isColorDark(
                        ThemeUtils.getCurrentTheme(resources.configuration).headerColor
                )
        ) {
            iconColor = Color.WHITE
        }
        return iconColor
    }

    /**
     * Runs whenever the menu is prepared or invalidated. It rebinds the cart action view's click
     * to checkout and refreshes the badge from CartSettings.currentNumber. The menu must contain
     * action_cart with an action view holding cart_menu_icon, or this throws.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val cartMenuItem = menu.findItem(R.id.action_cart)
        val view = cartMenuItem.actionView
        view.setOnClickListener {
            CartSettings.startCheckout(this)
        }
        val value = CartSettings.currentNumber
        val imageBadgeView = view.findViewById<ImageBadgeView>(R.id.cart_menu_icon)
        imageBadgeView.setBadgeValue(value)
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Offline, it shows an error toast whatever the query. Online, a null or empty query does
     * nothing; any other query opens SearchActivity with the application context and a slide
     * transition.
     */
    private fun searchFor(search: String?) {
        val connected = CommonFunctions.hasInternet()
        if (connected) {
            if (!search.isNullOrEmpty()) {
                SearchOptions(search).let { options ->
                    SearchActivity.startActivity(applicationContext, options)
                    overridePendingTransition(
                            R.anim.right_to_left,
                            android.R.anim.fade_out
                    )
                }
            }
        } else {
            Toast.makeText(
                    applicationContext,
                    AppResources.getString(R.string.error_internet),
                    Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The home button opens the drawer only when hamburger navigation is enabled. It returns true
     * either way, so the up action is always consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (Config.instance().hamburgerNavigationEnabled) {
                    drawerLayout!!.openDrawer(GravityCompat.START)
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Handler to billing updates
     */
    override fun onPurchasesUpdated(purchases: List<Purchase>) {
        MySharedPreferences(this).setPreferencesSubscriptionOrderIdsFromPurchases(purchases)
        if (purchases.isNotEmpty()) {
            AuthorizeFunctions.setSubscriptionStatus(true)
            AuthorizeFunctions.setPurchaseId(purchases[0]?.sku)
        } else {
            // An empty list matters only if the user was subscribed. The flag is cleared, then a
            // user who is not logged in, with login enabled, is sent to the splash screen and this
            // activity finishes; otherwise loaded pages are refreshed. The SKU query below still
            // runs after either branch.
            if (AuthorizeFunctions.isSubscribed()) {
                AuthorizeFunctions.setSubscriptionStatus(false)
                if (!AuthorizeFunctions.isAuthorized() && (LoginSettings.instance().type != LoginType.DISABLED)) {
                    startActivity(
                            Intent(this@HomepageActivity, SplashScreenActivity::class.java)
                    )
                    finish()
                } else {
                    CommonFunctions.updatingLoadedPages()
                }
            }
        }
        // Queries subscription details for the single stored purchase id, which may come from an
        // earlier update if this list was empty.
        val skuList: MutableList<String> = ArrayList()
        skuList.add(AuthorizeFunctions.getPurchaseId())
        mBillingManager!!.querySkuDetailsAsync(
                BillingClient.SkuType.SUBS,
                skuList,
                object : SkuDetailsResponseListener {
                    override fun onSkuDetailsResponse(
                            billingResult: BillingResult,
                            skuDetailsList: List<SkuDetails>?
                    ) {
                        val responseCode = billingResult.responseCode
                        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            var foundSubscription = false
                            for (skuDetails in skuDetailsList) {
                                val sku = skuDetails.sku
                                if (sku == AuthorizeFunctions.getPurchaseId()) {
                                    // Subscription is true if it was already stored or any
                                    // purchase in this update has the matching sku. The banner
                                    // should show unless the user is subscribed and the banner
                                    // flag for this device type is off.
                                    foundSubscription = true
                                    var isSubscriptionStatus = AuthorizeFunctions.isSubscribed()
                                    for (purchase in purchases) {
                                        if (purchase.sku == AuthorizeFunctions.getPurchaseId()) {
                                            isSubscriptionStatus = true
                                        }
                                    }
                                    if (bannerContainer != null) {
                                        val isTablet = Utils.isTablet(BaseApplication.context)
                                        // && binds tighter than ||, so this is (tablet && tablet
                                        // flag) || (phone && phone flag). For example, a
                                        // subscribed tablet with the tablet flag off gives
                                        // shouldShow false, and with the flag on gives true.
                                        val isBannerAdShow: Boolean = isTablet &&
                                                AdSettings.instance().isTabletBannerAdShow ||
                                                !isTablet && AdSettings.instance().isPhoneBannerAdShow
                                        var shouldShow =
                                                if (isSubscriptionStatus && !isBannerAdShow) {
                                                    false
                                                } else {
                                                    true
                                                }
                                        try {
                                            val view =
                                                    with(Extensions) { bannerContainer.getFirstChild<AdView>() }
                                            if (view.isShown) {
                                                shouldShow = false
                                            }
                                        } catch (e: Throwable) {
                                        }
                                        if (shouldShow) {
                                            with(Extensions) { bannerContainer.makeVisible() }
                                        } else {
                                            with(Extensions) { bannerContainer.makeGone() }
                                        }
                                    }
                                }
                            }
                            // If no returned SKU matches the stored purchase id, the subscription
                            // drawer item is removed and the banner is made visible.
                            if (!foundSubscription) {
                                removeSubscriptionMenuItem()
                                with(Extensions) { bannerContainer.makeVisible() }
                            }
                        }
                    }
                }
        )
    }

    /**
     * Asks for purchases once the billing service connects; the results arrive in
     * onPurchasesUpdated.
     */
    override fun onServiceConnected() {
        mBillingManager!!.queryPurchases()
    }

    /**
     * Receives the click_home_screen action and does nothing unless tabbed navigation is enabled.
     */
    private val clickingHomeScreenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Config.instance().tabbedNavigationEnabled) {
                // The first tab is menu position 0 (NavigationItem.id is the index in the configured
                // tabs, which counts disabled ones). Setting the selected id runs
                // onNavigationItemSelected, which switches the fragment.
                binding.bottomNavigation.setSelectedItemId(
                        binding.bottomNavigation.menu.getItem(0).itemId
                )
            }
        }
    }

    /**
     * After an auth change, the drawer menu is rebuilt when hamburger navigation is on, and the
     * banner is hidden in every case.
     */
    private val updatingAuthState: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Config.instance().hamburgerNavigationEnabled) {
                setupNavigationDrawer()
            }
            with(Extensions) { bannerContainer.makeGone() }
        }
    }

    /**
     * Refreshes the cart badge from CartSettings.currentNumber. It does nothing until
     * onCreateOptionsMenu has set itemCart.
     */
    private val updatingOrderNumber: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (itemCart != null) {
                val actionView = itemCart!!.actionView
                val value = CartSettings.currentNumber
                val imageBadgeView =
                        actionView.findViewById<ImageBadgeView>(R.id.cart_menu_icon)
                imageBadgeView.setBadgeValue(value)
            }
        }
    }

    /**
     * For a launch push, the post id and URL come from options; otherwise they come from the
     * intent extras that onOpenedFromPush writes. A non-zero id takes priority over the URL. With
     * id 0 and an empty URL, the splash screen opens and this activity finishes.
     */
    private fun loadFromPush(pushOnAppStart: Boolean) {
        val postId: Int
        val postUrl: String
        if (pushOnAppStart) {
            postId = options.postId ?: 0
            postUrl = options.url ?: ""
        } else {
            postId =
                    intent.getIntExtra("EXTRA_POST_ID", 0)
            postUrl = intent
                    .getStringExtra("EXTRA_URL") ?: ""
        }
        if (postId != 0) {
            // A launch push opens the article for result, so onActivityResult can start config
            // loading once it closes. A later push uses a plain startActivity.
            ArticleOptions(postId, "").let { articleOptions ->
                ArticleActivity.newIntent(this, articleOptions).let { intent ->
                    startActivityFromPush(pushOnAppStart, intent)
                    overridePendingTransition(
                            R.anim.right_to_left,
                            android.R.anim.fade_out
                    )
                }
            }
        } else if (postUrl.isNotEmpty()) {
            WebOptions(
                    "",
                    postUrl,
                    NavigationType.LINK.toString(),
                    true
            ).let { webOptions ->
                startActivityFromPush(pushOnAppStart, WebActivity.newIntent(this, webOptions))
                overridePendingTransition(
                        R.anim.right_to_left,
                        android.R.anim.fade_out
                )
            }
        } else {
            startActivity(
                    Intent(this, SplashScreenActivity::class.java)
            )
            finish()
        }
    }

    /**
     * Pairs a tab's type with its fragment. onNavigationItemSelected reads the type to decide
     * banner and search visibility, and the fragment to hide and show.
     */
    data class NavigationItem(
            val id: Int,
            val type: TabType,
            val fragment: Fragment
    )

    /**
     * Tabbed navigation wins over horizontal. With neither, a single fragment is added under the
     * tag "homescreen": the web posts URL as a link when the post list type is WEB, otherwise the
     * posts URL as a category.
     */
    private fun setupNavigation(theme: IThemeSettings) {
        val tabbedNavigation = Config.instance().tabbedNavigationEnabled
        val horizontalNavigation = Config.instance().horizontalNavigationEnabled
        if (tabbedNavigation) {
            setupBottomNavigation(theme)
        } else if (horizontalNavigation) {
            setupHorizontalNavigation()
        } else {
            val fragment =
                    if (PostSettings.instance().type == ListType.WEB) {
                        EndpointFragmentFactory.getFragment(
                                NavigationType.LINK,
                                SettingsUtils.getWebPostsUrl()
                        )
                    } else {
                        EndpointFragmentFactory.getFragment(
                                NavigationType.CATEGORY,
                                SettingsUtils.getPostsUrl()
                        )
                    }
            fragmentManager.beginTransaction()
                    .add(R.id.container, fragment, "homescreen")
                    .commitAllowingStateLoss()
        }
    }

    /**
     * Colours the system navigation bar with the tab colour, falling back to white when it does
     * not parse.
     */
    override fun setupNavigationBarColor(theme: IThemeSettings) {
        val color = Utils.safeParseColor(theme.tabColor, Color.WHITE)
        window.navigationBarColor = color
        // Light bar colours set the light-navigation flag and dark ones clear it, whatever its
        // prior state.
        val decor = window.decorView
        if (!SettingsUtils.isColorDark(color)) {
            decor.systemUiVisibility =
                    decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            decor.systemUiVisibility =
                    decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }

    /**
     * Adds one horizontal wildcard screen, tagged "horizontal", with the other WildcardOptions
     * left at their defaults.
     */
    private fun setupHorizontalNavigation() {
        val options = WildcardOptions(horizontal = true)
        val fragment = WildcardFragment.newInstance(options)
        fragmentManager.beginTransaction()
                .add(R.id.container, fragment, "horizontal")
                .commitAllowingStateLoss()
    }

    /**
     * Walks the configured tabs and skips disabled ones. For each enabled tab it appends a
     * NavigationItem when the type is handled, adds a menu item, and loads its icon
     * asynchronously. The bottom tab number passed to web fragments is the configured position
     * plus one.
     */
    private fun setupBottomNavigation(theme: IThemeSettings) {
        val tabs = BottomNavigation.instance().tabs
        with(Extensions) { binding.bottomNavigation.makeVisible() }
        binding.bottomNavigation.setOnNavigationItemSelectedListener(this)
        val menu = binding.bottomNavigation.menu
        var activeFragmentIsSet = false
        var id = 0
        for (i in tabs.indices) {
            val item = tabs[i]
            if (item.enabled) {
                var fragment: Fragment
                val type = item.type
                if (type != null) {
                    when (type) {
                        TabType.SECTIONS -> {
                            fragment = WebEndpointFragment.Builder()
                                    .setUrl(SettingsUtils.getSectionsUrl())
                                    .setType(NavigationType.LINK)
                                    .setBottomTabNumber(i + 1).build()
                            fragmentList.add(
                                    NavigationItem(i, type, fragment)
                            )
                        }
                        TabType.LINK -> {
                            // LINK tabs with sub-items get a wildcard screen; without sub-items
                            // they load the tab's endpoint URL directly. items always starts with
                            // the first item that Tab.validateFields prepends.
                            if (item.items.size > 1) {
                                val options = WildcardOptions(i)
                                fragment = WildcardFragment.newInstance(options)
                                fragmentList.add(
                                        NavigationItem(i, type, fragment)
                                )
                            } else {
                                fragment = WebEndpointFragment.Builder()
                                        .setUrl(item.endpointUrl)
                                        .setType(NavigationType.LINK)
                                        .setBottomTabNumber(i + 1).build()
                                fragmentList.add(
                                        NavigationItem(i, type, fragment)
                                )
                            }
                        }
                        TabType.FAVORITES -> {
                            if (PostSettings.instance().type == ListType.WEB) {
                                fragment = WebEndpointFragment.Builder()
                                        .setUrl(DatabaseFunctions.getFavoritesUrl())
                                        .setType(NavigationType.FAVORITES).build()
                                fragmentList.add(
                                        NavigationItem(i, type, fragment)
                                )
                            } else {
                                fragment = NativeEndpointFragment.Builder()
                                        .setPosts(
                                                DatabaseFunctions.getFavorites(
                                                        BaseApplication.instance
                                                )
                                        )
                                        .setType(NavigationType.FAVORITES).build()
                                fragmentList.add(
                                        NavigationItem(i, type, fragment)
                                )
                            }
                        }
                        TabType.SETTINGS -> {
                            fragment = SettingsFragment()
                            fragmentList.add(
                                    NavigationItem(i, type, fragment)
                            )
                        }
                        TabType.HOMESCREEN, TabType.LIST -> {
                            val options = WildcardOptions(i)
                            fragment = WildcardFragment.newInstance(options)
                            fragmentList.add(
                                    NavigationItem(i, type, fragment)
                            )
                        }
                        else -> {
                        }
                    }
                }
                // Incremented before the item is added, so the first menu id is 1, matching the
                // initial activeTabId.
                id += 1
                // Adding an item past the limit makes BottomNavigationView throw
                // IllegalArgumentException. That tab's fragment is dropped and the loop ends, so
                // only the items added so far get their fragments below.
                try {
                    menu.add(0, id, 0, item.label)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    fragmentList.removeAt(fragmentList.size - 1)
                    break
                }
                // menuId is captured as the menu size right after the add, so the callback tints
                // the item just added, even when the bitmap arrives after later tabs.
                // SimpleTarget(64, 64) asks Glide for a 64 by 64 pixel bitmap.
                val menuId = menu.size()
                Glide.with(this).load(item.iconUrl).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(
                                object : SimpleTarget<Bitmap>(64, 64) {
                                    override fun onResourceReady(
                                            resource: Bitmap,
                                            glideAnimation: GlideAnimation<in Bitmap>?
                                    ) {
                                        val menuItem = menu.getItem(menuId - 1)
                                        menuItem.icon = BitmapDrawable(
                                                resources,
                                                resource
                                        )
                                    }
                                }
                        )
            }
        }
        // Every fragment is added once and then toggled with hide/show; the first entry, the tab
        // that the bottom navigation selects first, is the only one left visible and becomes
        // activeFragment. Tags are list indices as strings.
        for (i in fragmentList.indices) {
            val item = fragmentList[i]
            when (item.type) {
                TabType.SETTINGS, TabType.FAVORITES, TabType.SECTIONS,
                TabType.HOMESCREEN, TabType.LINK, TabType.LIST -> if (!activeFragmentIsSet) {
                    fragmentManager.beginTransaction()
                            .add(R.id.container, item.fragment, i.toString())
                            .commitAllowingStateLoss()
                    activeFragment = item.fragment
                    activeFragmentIsSet = true
                } else {
                    fragmentManager.beginTransaction()
                            .add(R.id.container, item.fragment, i.toString())
                            .hide(item.fragment)
                            .commitAllowingStateLoss()
                }
                else -> {
                }
            }
        }
        val activeIconColor = theme.tabIconActiveColor
        val inactiveIconColor = theme.tabIconInactiveColor
        val tabColor = theme.tabColor
        binding.bottomNavigation.itemIconTintList = Utils.selectorForColor(activeIconColor, inactiveIconColor)
        binding.bottomNavigation.itemTextColor = Utils.selectorForColor(activeIconColor, inactiveIconColor)
        binding.bottomNavigation.setBackgroundColor(Utils.safeParseColor(tabColor, Color.WHITE))
        // Every child must be a BottomNavigationItemView for the cast to succeed. The safe cast to
        // TextView skips items without a large label. Clearing its padding removes the space
        // around the selected label.
        val bottomNavigationMenuView =
                binding.bottomNavigation.getChildAt(0) as BottomNavigationMenuView
        for (j in 0 until bottomNavigationMenuView.childCount) {
            val bottomNavigationItemView =
                    bottomNavigationMenuView.getChildAt(j) as BottomNavigationItemView
            val largeLabel =
                    bottomNavigationItemView.findViewById<View>(R.id.largeLabel) as? TextView
            if (largeLabel != null) {
                largeLabel.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Null until onActivityCreated creates it. Every later use checks for null or asserts
     * non-null.
     */
    var mBillingManager: BillingManager? = null
    private lateinit var bannerContainer: ViewGroup

    /**
     * The tab fragment currently shown. It is null until setupBottomNavigation adds the first tab,
     * and it is not used in the single-list or horizontal layouts.
     */
    private var activeFragment: Fragment? = null
    private var adsController: InterstitialAdsController? = null

    private var mBannerPosition: EventsTracker.AdPosition? = null
    private var exitMessageShowed: Boolean = false

    private var form: ConsentForm? = null

    /**
     * Starts at 1, the id of the first menu item. Pressing that tab again is then ignored by
     * onNavigationItemSelected.
     */
    private var activeTabId = 1

    /**
     * Appended in the order tabs are processed. The order matters because menu ids minus one index
     * into this list.
     */
    private val fragmentList: MutableList<NavigationItem> = ArrayList()

    /**
     * Set by onOpenedFromPush and cleared by onResume.
     */
    private var isNotificationAvailable: Boolean = false

    /**
     * Captured once, when the activity instance is constructed, and then reused for every tab
     * transaction.
     */
    private val fragmentManager = supportFragmentManager

    private var itemSearch: MenuItem? = null

    private var itemCart: MenuItem? = null

    /**
     * A launch push is started for result with PUSH_ON_APP_START_REQUEST_CODE. Any other push uses
     * a plain start, so its return does not trigger config loading.
     */
    private fun startActivityFromPush(initialPush: Boolean, intent: Intent) {
        if (initialPush) {
            startActivityForResult(intent, PUSH_ON_APP_START_REQUEST_CODE)
        } else {
            startActivity(intent)
        }
    }

    /**
     * Removes the subscription entry from the drawer menu. Nothing changes if the entry is already
     * gone, which makes repeated calls from onResume harmless.
     */
    private fun removeSubscriptionMenuItem() {
        val menu = navigationView.menu
        menu.removeItem(R.id.subscribe_navigation_menu_item)
    }

    /**
     * Tag links open in a custom tab. Links ending with "#" are ignored. Any other link is
     * resolved on a new background thread and opened by type: a post opens ArticleActivity with
     * its ID, a page opens the link itself, and a category opens the category URL built from its
     * ID.
     */
    private fun handleDeepLinking(deepLinkUrl: String) {
        if (LinkUtil.isTag(deepLinkUrl)) {
            LinkUtil.openInCustomTab(this, deepLinkUrl)
        } else if (!deepLinkUrl.endsWith("#")) {
            Thread(
                    object : Runnable {
                        override fun run() {
                            val response =
                                    ZalverelAPI().getPostFromUrlRetrofit(
                                            deepLinkUrl, true, 0
                                    )
                            // An unknown or failed lookup yields no type or no response, and
                            // nothing is opened; types other than post, page and category are also
                            // ignored.
                            if (response?.type == null) {
                                return
                            }
                            val type = response.type
                            if (type != null) {
                                when (type) {
                                    "post" -> {
                                        val postId = response.ID
                                        val articleOptions =
                                                ArticleOptions(
                                                        postId,
                                                        ""
                                                )
                                        ArticleActivity.startActivity(
                                                this@HomepageActivity,
                                                articleOptions
                                        )
                                    }
                                    "page" -> {
                                        val title = response.title
                                        val webOptions =
                                                WebOptions(
                                                        title,
                                                        deepLinkUrl,
                                                        NavigationType.LINK
                                                                .toString(),
                                                        true
                                                )
                                        WebActivity.startActivity(
                                                this@HomepageActivity,
                                                webOptions
                                        )
                                    }
                                    "category" -> {
                                        val title = response.title
                                        val id = response.ID
                                        val url =
                                                SettingsUtils.getCategoryUrl(
                                                        id
                                                )
                                        val webOptions =
                                                WebOptions(
                                                        title,
                                                        url,
                                                        NavigationType.LINK
                                                                .toString(),
                                                        true
                                                )
                                        WebActivity.startActivity(
                                                this@HomepageActivity,
                                                webOptions
                                        )
                                    }
                                }
                            }
                        }
                    }
            ).start()
        }

    }

    /**
     * True only when the launch came from a push that carries a post id or a non-empty URL. For
     * example, fromPush with a null id and an empty URL returns false, so onActivityCreated starts
     * config loading at once.
     */
    private fun isNewScreenPush(): Boolean {
        if (options.fromPush) {
            if (options.postId != null) {
                return true
            }
            if (!options.url.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }
}
