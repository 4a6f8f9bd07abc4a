package com.zalverel.ui.settings

import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.Phoblographer.android.R
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.zalverel.activity.PayWallActivity
import com.zalverel.activity.SplashScreenActivity
import com.zalverel.application.AppPreferences
import com.zalverel.application.AppResources
import com.zalverel.application.BaseApplication
import com.zalverel.config.AdSettings
import com.zalverel.config.AppSettings
import com.zalverel.config.Config
import com.zalverel.config.DarkThemeSettings
import com.zalverel.config.LoginSettings
import com.zalverel.config.SubscriptionSettings
import com.zalverel.config.base.IThemeSettings
import com.zalverel.config.type.AdPlatform
import com.zalverel.config.type.LoginType
import com.zalverel.config.type.OpeningMethod
import com.zalverel.dialog.TextSizeDialogFragment
import com.zalverel.subscription.BillingManager
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.Crashlytics
import com.zalverel.tools.EventsTracker
import com.zalverel.tools.MySharedPreferences
import com.zalverel.tools.OAuthException
import com.zalverel.tools.PianoClient
import com.zalverel.ui.global.views.BaseFragment
import com.zalverel.utils.LinkUtil
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ThemeUtils
import com.zalverel.utils.Utils
import com.zalverel.views.PrivacySettingsWrapper
import com.android.billingclient.api.Purchase
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import kotlin.system.exitProcess

/**
 * The layout is handed to the base class, and views are looked up through the private findViewById
 * helper, which calls requireView(). Every setup method must therefore run only while the view
 * exists.
 */
class SettingsFragment : BaseFragment(R.layout.fragment_settings) {
    /**
     * Resolved on first access and used by setupGeneralCategory. Other methods call
     * AppSettings.instance() directly.
     */
    private val appSettings by lazy { AppSettings.instance() }
    /**
     * Created lazily from the fragment's context, so the first read has to happen while the
     * fragment is attached. It decides whether the consent row appears and runs the consent-info
     * request.
     */
    private val consentInformation by lazy { ConsentInformation.getInstance(context) }
    /**
     * Assigned by handleAdMobConsent before the consent request starts. Both the update callback
     * and the form listener read it back, so each tap on the row replaces it with a freshly built
     * form.
     */
    private var consentForm: ConsentForm? = null

    /**
     * Runs once the view exists. The share, rate, clear-data and logout listeners are attached
     * whatever the rows' visibility. The logout row, for example, stays hidden unless the user is
     * authorized.
     */
    override fun onFragmentCreated(theme: IThemeSettings) {
        requireView().findViewById<LinearLayout>(R.id.settingsLayout).setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))

        // Both receivers keep this screen in step with changes made elsewhere. They are
        // unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updatingAuthState, IntentFilter("updated-auth-state"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updatingFontSize, IntentFilter("updated-font-size"))

        setupNotifications()

        //ads
        if (isAdEnabled()) {
            // The consent row is shown only when ads are configured (both privacy URL and app id
            // are non-empty) and the consent library reports the request location as in the EEA or
            // unknown. Every other case hides it.
            if (consentInformation.isRequestLocationInEeaOrUnknown) {
                findViewById<LinearLayout>(R.id.contentPolicy).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.contentPolicy).setOnClickListener { handleAdMobConsent() }
            } else {
                findViewById<LinearLayout>(R.id.contentPolicy).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.contentPolicy).visibility = View.GONE
        }

        //versions
        findViewById<TextView>(R.id.appVersion).text = AppResources.getString(R.string.app_version, "1.3")

        //general support
        setupGeneralCategory()

        //privacy support
        setupPrivacyCategory()

        //text size settings
        setupTextSizeSettings(theme)

        //dark mode settings
        setupDarkModeSettings(theme)

        // Runs after the sections are built and colors all five category titles, including those
        // whose sections stay hidden.
        setupCategoriesTitleColor(theme.categoryTitleColor)
        setupAboutCategory()

        // Copyright
        val copyrightString = AppSettings.instance().copyrightString
        if (copyrightString.isNotEmpty()) {
            findViewById<TextView>(R.id.buttonCopyright).visibility = View.VISIBLE
            findViewById<TextView>(R.id.buttonCopyright).text = copyrightString
        }

        //authorization button log out
        if (AuthorizeFunctions.isAuthorized()) {
            // This only ever shows the row. The updatingAuthState receiver can later show or hide
            // it.
            findViewById<LinearLayout>(R.id.logoutButton).visibility = View.VISIBLE
        }

        //subscription manager
        setupSubscriptionManager()

        //contact display
        if (AppSettings.instance().contactEmailShow) {
            // The email row is shown and wired only when contactEmailShow is set.
            findViewById<TextView>(R.id.emailUsButton).visibility = View.VISIBLE
            findViewById<TextView>(R.id.emailUsButton).setOnClickListener { sendEmail() }
        }
        //share app
        findViewById<TextView>(R.id.shareAppButton).setOnClickListener { showShareApp() }

        //rate us
        findViewById<TextView>(R.id.rateAppButton).setOnClickListener { showRatingPrompt() }

        //clear data
        findViewById<TextView>(R.id.clearAppDataButton).setOnClickListener { clearApplicationData() }

        //logout
        findViewById<LinearLayout>(R.id.logoutButton).setOnClickListener { loginLogout() }
    }

    /**
     * Reapplies only the theme-dependent parts. Re-running the dark-mode and text-size setup
     * replaces their click listeners, so dialogs opened afterwards capture the new theme and
     * dialog overlay.
     */
    override fun onThemeChanged(theme: IThemeSettings, configuration: Configuration) {
        requireView().findViewById<LinearLayout>(R.id.settingsLayout).setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))

        setupCategoriesTitleColor(theme.categoryTitleColor)
        setupDarkModeSettings(theme)
        setupTextSizeSettings(theme)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // These must match the two registrations in onFragmentCreated, so the receivers do not
        // outlive the view they touch.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updatingAuthState)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updatingFontSize)

        // Looks for a SettingsFragment hosted in the R.id.settings container and removes it.
        // commitAllowingStateLoss does not throw when the host state has already been saved.
        if (fragmentManager != null) {
            val settingsFragment = requireFragmentManager().findFragmentById(R.id.settings) as SettingsFragment?
            if (settingsFragment != null) {
                requireFragmentManager().beginTransaction()
                    .remove(settingsFragment).commitAllowingStateLoss()
            }
        }
    }

    /**
     * When notifications are enabled, this shows the push category and adds SettingsPushFragment
     * to the pushSettings container through the child manager, so the nested fragment follows this
     * fragment's lifecycle.
     */
    private fun setupNotifications() {
        if (!AppSettings.instance().notificationsEnabled) {
            return
        }
        findViewById<LinearLayout>(R.id.pushCategory).visibility = View.VISIBLE
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.pushSettings, SettingsPushFragment.newInstance())
        fragmentTransaction.commit()
    }

    /**
     * Inflates one row per configured general item into generalSettingsView. Nothing is added when
     * the section is disabled or its item list is empty.
     */
    private fun setupGeneralCategory() {
        if (appSettings.generalEnabled && appSettings.generalItems.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.generalCategory).visibility = View.VISIBLE
            // The counter is 1-based so the last row can be recognized: with 3 items, the row
            // where the counter equals 3 hides its separator.
            var counter = 1
            for (item in appSettings.generalItems) {
                // attachToRoot is false so the row gets the parent's layout params but is added
                // explicitly on the next line.
                val rowView = LayoutInflater.from(context).inflate(R.layout.item_general_settings, findViewById<LinearLayout>(R.id.generalSettingsView), false)
                findViewById<LinearLayout>(R.id.generalSettingsView).addView(rowView)

                rowView.setOnClickListener {
                    // The item's opening method picks the target: the native in-app view (which
                    // also gets the label), a custom tab, or an external browser. Any other value
                    // makes the row do nothing.
                    when (item.openingMethod) {
                        OpeningMethod.NATIVE -> LinkUtil.openInNativeBrowser(requireContext(), item.link, item.label)
                        OpeningMethod.INTERNAL -> LinkUtil.openInCustomTab(requireContext(), item.link)
                        OpeningMethod.EXTERNAL -> LinkUtil.openInBrowser(requireContext(), item.link)
                        else -> {}
                    }
                }
                rowView.findViewById<TextView>(R.id.label).text = item.label
                if (counter == appSettings.generalItems.size) {
                    rowView.findViewById<View>(R.id.separator).visibility = View.GONE
                }
                counter++
            }
        }
    }

    /**
     * Falls back to black when the theme color cannot be parsed.
     */
    private fun setupCategoriesTitleColor(titleColor: String) {
        val color = Utils.safeParseColor(titleColor, Color.BLACK)

        findViewById<TextView>(R.id.appCategoryText).setTextColor(color)
        findViewById<TextView>(R.id.generalCategoryText).setTextColor(color)
        findViewById<TextView>(R.id.privacyCategoryText).setTextColor(color)
        findViewById<TextView>(R.id.pushCategoryText).setTextColor(color)
        findViewById<TextView>(R.id.aboutCategoryText).setTextColor(color)
    }

    private fun setupAboutCategory() {
        // The About row and its link are controlled by a boolean resource rather than runtime
        // settings.
        if (AppResources.getBoolean(R.bool.show_about)) {
            findViewById<LinearLayout>(R.id.layoutAbout).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.buttonAbout).setOnClickListener {
                LinkUtil.openInBrowser(requireContext(), AppResources.getString(R.string.url_about))
            }
        }
    }

    private fun setupPrivacyCategory() {
        if (!AppResources.getBoolean(R.bool.show_privacy_settings)) {
            return
        }
        findViewById<LinearLayout>(R.id.privacyCategory).visibility = View.VISIBLE

        // Each toggle shows its stored flag, defaulting to true when it was never set. Every
        // change is written straight back under the same key.
        findViewById<PrivacySettingsWrapper>(R.id.privacyControlAnalytics).setChecked(AppPreferences.getValue("privacy_analytics", true))
        findViewById<PrivacySettingsWrapper>(R.id.privacyControlAnalytics).setOnCheckedChangeListener { compoundButton, checked -> AppPreferences.putValue("privacy_analytics", checked) }

        findViewById<PrivacySettingsWrapper>(R.id.privacyControlCrashlytics).setChecked(AppPreferences.getValue("privacy_crashlytics", true))
        findViewById<PrivacySettingsWrapper>(R.id.privacyControlCrashlytics).setOnCheckedChangeListener { compoundButton, checked -> AppPreferences.putValue("privacy_crashlytics", checked) }

        findViewById<PrivacySettingsWrapper>(R.id.privacyControlAds).setChecked(AppPreferences.getValue("privacy_advertising", true))
        findViewById<PrivacySettingsWrapper>(R.id.privacyControlAds).setOnCheckedChangeListener { compoundButton, checked -> AppPreferences.putValue("privacy_advertising", checked) }
    }

    private fun setupTextSizeSettings(theme: IThemeSettings) {
        if (!AppResources.getBoolean(R.bool.show_text_size_settings)) {
            return
        }
        findViewById<LinearLayout>(R.id.articleTextSizeButton).visibility = View.VISIBLE
        findViewById<View>(R.id.articleTextSizeSeparator).visibility = View.VISIBLE

        // The stored value is a size view id, defaulting to R.id.normal_size when nothing is
        // saved.
        changeCurrentTextSize(AppPreferences.getValue("article_text_size", R.id.normal_size))
        findViewById<LinearLayout>(R.id.articleTextSizeButton).setOnClickListener {
            // The dialog callback receives the chosen size id, updates the label, then broadcasts
            // "updated-font-size". This fragment's own updatingFontSize receiver also gets that
            // broadcast and re-reads the stored value.
            TextSizeDialogFragment(requireContext(), theme) {
                changeCurrentTextSize(it)

                // notify listeners about the new text size
                val localIntent = Intent("updated-font-size")
                // LocalBroadcastManager.getInstance works off the application context, so this
                // reaches receivers registered through requireContext() as well.
                LocalBroadcastManager.getInstance(BaseApplication.context).sendBroadcast(localIntent)
            }.apply {
                // Clears the window's default background so only the dialog layout's own drawing
                // is visible.
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                show()
            }
        }
    }

    /**
     * Maps a size view id to its label. Ids other than the three sizes leave the label unchanged.
     */
    internal fun changeCurrentTextSize(size: Int) {
        when (size) {
            R.id.normal_size -> {
                findViewById<TextView>(R.id.articleTextSize).setText(R.string.settings_article_text_sizes_normal)
            }
            R.id.medium_size -> {
                findViewById<TextView>(R.id.articleTextSize).setText(R.string.settings_article_text_sizes_medium)
            }
            R.id.large_size -> {
                findViewById<TextView>(R.id.articleTextSize).setText(R.string.settings_article_text_sizes_large)
            }
        }
    }

    private fun setupDarkModeSettings(theme: IThemeSettings) {
        // Needs both the config flag and API 29 (Q) or later; otherwise the row stays hidden.
        if (!Config.instance().darkModeEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return
        }
        findViewById<LinearLayout>(R.id.darkModeButton).visibility = View.VISIBLE
        findViewById<View>(R.id.darkModeSeparator).visibility = View.VISIBLE

        // The stored value is a dark-mode view id, defaulting to R.id.dark_mode_default.
        changeCurrentDarkMode(AppPreferences.getValue("dark_mode_settings", R.id.dark_mode_default))

        // The array order defines positions 0, 1 and 2, which modeByPosition and positionByMode
        // must mirror.
        val items = arrayOf(getString(R.string.settings_dark_mode_default), getString(R.string.settings_dark_mode_enabled), getString(R.string.settings_dark_mode_disabled))

        // The overlay is fixed when this setup runs, which is why onThemeChanged runs it again.
        val themeOverlay = if ((theme is DarkThemeSettings)) {
            R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Dark
        } else {
            R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog
        }

        findViewById<LinearLayout>(R.id.darkModeButton).setOnClickListener {
            MaterialAlertDialogBuilder(requireContext(), themeOverlay)
                .setTitle(resources.getString(R.string.settings_choose_dark_mode_settings))
                .setSingleChoiceItems(items, positionByMode(AppPreferences.getValue("dark_mode_settings", R.id.dark_mode_default))) { dialog, which ->
                    changeCurrentDarkMode(modeByPosition(which))
                    // Tapping an item applies it at once, with no confirm button, and closes the
                    // dialog.
                    ThemeUtils.changeCurrentTheme(modeByPosition(which))
                    dialog.dismiss()
                }.show()
        }
    }

    /**
     * mode holds a dark-mode view id. Any other value leaves the label unchanged.
     */
    internal fun changeCurrentDarkMode(mode: Int) {
        when (mode) {
            R.id.dark_mode_default -> {
                findViewById<TextView>(R.id.darkModeText).setText(R.string.settings_dark_mode_default)
            }
            R.id.dark_mode_enabled -> {
                findViewById<TextView>(R.id.darkModeText).setText(R.string.settings_dark_mode_enabled)
            }
            R.id.dark_mode_disabled -> {
                findViewById<TextView>(R.id.darkModeText).setText(R.string.settings_dark_mode_disabled)
            }
        }
    }

    /**
     * Proceeds only for the AdMob platform. The form is built first and a consent-info update is
     * requested; a successful update loads the form, and the form's loaded callback shows it. The
     * form appears only after both asynchronous steps complete.
     */
    private fun handleAdMobConsent() {
        if (AdSettings.instance().platform != AdPlatform.ADMOB) {
            return
        }
        val privacyUrlString = AdSettings.instance().privacyPolicyUrl
        val publisherId = AdSettings.instance().admobAppId
        var privacyUrl: URL? = null

        // A malformed privacy URL is logged, and the form is then built with a null URL.
        try {
            privacyUrl = URL(privacyUrlString)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        consentForm = createAdMobConsentForm(privacyUrl)

        val publisherIds = arrayOf(publisherId)
        consentInformation.requestConsentInfoUpdate(publisherIds, object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                consentForm?.load()
            }

            override fun onFailedToUpdateConsentInfo(errorDescription: String) {

            }
        })
    }

    /**
     * Offers personalized, non-personalized and ad-free choices. The listener shows the form
     * through the consentForm field, which already holds this form by the time loading finishes.
     */
    private fun createAdMobConsentForm(privacyUrl: URL?): ConsentForm {
        val form: ConsentForm = ConsentForm.Builder(context, privacyUrl)
            .withListener(object : ConsentFormListener() {
                override fun onConsentFormLoaded() {
                    consentForm?.show()
                }

                override fun onConsentFormOpened() {}
                override fun onConsentFormClosed(consentStatus: ConsentStatus, userPrefersAdFree: Boolean) {}
                override fun onConsentFormError(errorDescription: String) {}
            })
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .withAdFreeOption()
            .build()
        return form
    }

    /**
     * Builds the store link by joining the base and a fixed package literal with "=", then shares
     * it as plain text through the system chooser of send targets.
     */
    private fun showShareApp() {
        EventsTracker.getTracker().trackSettingsAction("app_shared");
        val storeDetailsUrl = "https://play.google.com/store/apps/details?id"
        val appPackage = "com.Phoblographer.android"
        val url = String.format("%s=%s", storeDetailsUrl, appPackage)
        val sendIntent = Intent(Intent.ACTION_SEND)
        // NEW_TASK lets the share target start in its own task.
        sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, url)
        startActivity(sendIntent)
    }

    /**
     * Opens a mailto intent to contactEmail. The body starts with blank lines left for the user's
     * message, followed by a block of app and device details.
     */
    private fun sendEmail() {
        EventsTracker.getTracker().trackSettingsAction("sent_feedback");
        val activityManager = requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)

        // Turns the total RAM byte count into a short size string that carries its own unit.
        val ramMemory = Formatter.formatShortFileSize(context, memoryInfo.totalMem)
        val displayMetrics = resources.displayMetrics
        // Height comes first, so a portrait 1080-wide, 2400-high screen reads 2400x1080.
        val screenSize = displayMetrics.heightPixels.toString() + "x" + displayMetrics.widthPixels
        val emailToSend = AppSettings.instance().contactEmail
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$emailToSend"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on " + requireContext().applicationInfo.loadLabel(requireContext().packageManager))
        emailIntent.putExtra(Intent.EXTRA_TEXT, """
                    
                    
                    ---
                    
                    App name: ${requireContext().applicationInfo.loadLabel(requireContext().packageManager)}
                    Package name: ${requireContext().packageName}
                    Device: ${Build.MODEL}
                    Manufacturer: ${Build.MANUFACTURER}
                    App version: 1.3
                    OS: ${Build.VERSION.RELEASE}
                    Device language: ${Locale.getDefault().displayLanguage}
                    RAM (GB): $ramMemory
                    Screen size: $screenSize
                    """.trimIndent()
        )

        // Without an email app, startActivity throws ActivityNotFoundException. It is caught and a
        // toast is shown instead.
        try {
            startActivity(emailIntent)
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
            Toast.makeText(context, "Email client not found.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Applies only to the three subscription-related login types with an empty authorization
     * header. The button is shown at once; its text and target are set later, when the billing
     * manager reports purchases.
     */
    private fun setupSubscriptionManager() {
        val loginType = LoginSettings.instance().type
        if (loginType === LoginType.LOGIN_SUBSCRIPTION || loginType === LoginType.SUBSCRIPTION || loginType === LoginType.OAUTH_SUBSCRIPTION) {
            val text = AuthorizeFunctions.getAuthorizationHeader()
            if (text.isEmpty()) {
                findViewById<TextView>(R.id.subscribeManagerButton).visibility = View.VISIBLE
                findViewById<View>(R.id.subscribeManagerSeparator).visibility = View.VISIBLE

                val billingListener = object : BillingManager.BillingUpdatesListener {
                    override fun onPurchasesUpdated(purchases: List<Purchase>) {
                        // Stores the subscription order ids taken from the reported purchases.
                        val mySharedPreferences = MySharedPreferences(context)
                        mySharedPreferences.setPreferencesSubscriptionOrderIdsFromPurchases(purchases)

                        // The user counts as subscribed if already known to be, or if any reported
                        // purchase's sku matches the configured purchase id.
                        var isSubscribed = AuthorizeFunctions.isSubscribed()
                        for (purchase in purchases) {
                            if (purchase.sku == AuthorizeFunctions.getPurchaseId()) {
                                isSubscribed = true
                            }
                        }
                        val link = if (isSubscribed) {
                            SubscriptionSettings.instance().manageSubscriptionLinkText
                        } else {
                            SubscriptionSettings.instance().subscribeLinkText
                        }

                        findViewById<TextView>(R.id.subscribeManagerButton).text = link
                        findViewById<TextView>(R.id.subscribeManagerButton).visibility = View.VISIBLE
                        findViewById<View>(R.id.subscribeManagerSeparator).visibility = View.VISIBLE

                        findViewById<TextView>(R.id.subscribeManagerButton).setOnClickListener {
                            val webIntent: Intent
                            // isSubscribed is captured when purchases arrive. Subscribers get the
                            // management URL in a browser; others get PayWallActivity with the
                            // subscription URL.
                            if (isSubscribed) {
                                val url = AppResources.getString(R.string.navigation_view_subscribed_url)
                                webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            } else {
                                val url = SettingsUtils.getSubscriptionUrl()
                                webIntent = Intent(context, PayWallActivity::class.java)
                                webIntent.putExtra(PayWallActivity.URL_EXTRA, url)
                            }
                            startActivity(webIntent)
                        }
                    }
                }
                // The manager is not stored in a field, so results reach this screen only through
                // billingListener.
                BillingManager(activity as Activity, billingListener, object : BillingManager.ServiceConnectedListener {
                    override fun onServiceConnected() {
                    }
                })
            }
        }
    }

    /**
     * Opens the store page through the market scheme. A device with no handler throws
     * ActivityNotFoundException, which is logged and shown as a toast.
     */
    private fun showRatingPrompt() {
        EventsTracker.getTracker().trackSettingsAction("app_rated");
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
        } catch (e: ActivityNotFoundException) {
            Crashlytics.logException(e)
            Toast.makeText(context, getString(R.string.rate_me_no_play_store), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Asks for confirmation first; nothing is cleared unless the positive button is pressed.
     */
    private fun clearApplicationData() {
        EventsTracker.getTracker().trackSettingsAction("app_data_cleared");
        // Schedules SplashScreenActivity 100 ms ahead with a one-shot, immutable PendingIntent. It
        // then clears preferences and cache, finishes every activity with this affinity, and ends
        // the process with status 2. The alarm is what brings the app back.
        val confirmListener = { dialog: DialogInterface?, _: Int ->
            val startAppIntent = Intent(BaseApplication.context, SplashScreenActivity::class.java)
            startAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

            val pendingIntent = PendingIntent.getActivity(BaseApplication.instance.baseContext, 0, startAppIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            val alarmManager = BaseApplication.instance.baseContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager[AlarmManager.RTC, System.currentTimeMillis() + 100] = pendingIntent

            AppPreferences.clearSharedPreferences()
            Utils.clearCacheData()
            requireActivity().finishAffinity() // Close all activities
            exitProcess(2)
        }

        // The negative button does nothing beyond its default dismissal.
        val alertDialog = AlertDialog.Builder(context)
            .setMessage(R.string.settings_confirm_dialog_title)
            .setPositiveButton(android.R.string.yes, confirmListener)
            .setNegativeButton(android.R.string.no) { _, _ -> }.create()
        alertDialog.show()
    }

    /**
     * When PianoClient is disabled, logout happens locally at once. Otherwise the remote sign-out
     * with the current header must succeed first, and a failure leaves the user logged in.
     */
    private fun loginLogout() {
        if (!PianoClient.isEnabled()) {
            logoutAndExit()
        } else {
            val accessToken = AuthorizeFunctions.getAuthorizationHeader()
            PianoClient.instance().signOut(accessToken, object : PianoClient.OAuthCallback() {
                override fun onSuccess() {
                    logoutAndExit()
                }

                override fun onFailure(e: OAuthException) {
                }
            })
        }
    }

    /**
     * Shows a toast, clears authorization, then relaunches the splash screen with a LOGOUT extra
     * and CLEAR_TASK, so the current task's activities are discarded.
     */
    private fun logoutAndExit() {
        Toast.makeText(context, R.string.success_logged_out, Toast.LENGTH_LONG).show()

        AuthorizeFunctions.authorizationLogout()

        val intent = Intent(context, SplashScreenActivity::class.java).apply {
            putExtra("LOGOUT", true)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)

        // The activity can already be gone when this runs from the asynchronous sign-out callback.
        if (activity != null) {
            requireActivity().overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out)
        }
    }

    /**
     * Shows or hides the logout row from the current auth state, then unregisters itself. It
     * therefore handles only the first broadcast after the view is created.
     */
    private val updatingAuthState: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (AuthorizeFunctions.isAuthorized()) {
                requireView().findViewById<LinearLayout>(R.id.logoutButton).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.logoutButton).visibility = View.GONE
            }

            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        }
    }

    /**
     * Re-reads the stored size id instead of reading the intent, since the broadcast carries no
     * extras.
     */
    private val updatingFontSize: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val fontSize = AppPreferences.getValue("article_text_size", R.id.normal_size)
            changeCurrentTextSize(fontSize)
        }
    }

    /**
     * Generic lookup on the fragment's view; it throws if the view is not created yet.
     */
    private fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    /**
     * The inverse of positionByMode for positions 0 to 2; any other position falls back to the
     * default mode.
     */
    internal fun modeByPosition(position: Int): Int {
        return when (position) {
            1 -> R.id.dark_mode_enabled
            2 -> R.id.dark_mode_disabled
            else -> R.id.dark_mode_default
        }
    }

    /**
     * Ids other than enabled or disabled map to position 0, the default entry.
     */
    internal fun positionByMode(mode: Int): Int {
        return when (mode) {
            R.id.dark_mode_enabled -> 1
            R.id.dark_mode_disabled -> 2
            else -> 0
        }
    }

    companion object {

        fun newInstance() = SettingsFragment()

        /**
         * Checks only that both strings are non-empty. The platform itself is checked later in
         * handleAdMobConsent.
         */
        private fun isAdEnabled(): Boolean {
            val privacyUrlString = AdSettings.instance().privacyPolicyUrl
            val publisherId = AdSettings.instance().admobAppId
            return privacyUrlString.isNotEmpty() && publisherId.isNotEmpty()
        }
    }
}
