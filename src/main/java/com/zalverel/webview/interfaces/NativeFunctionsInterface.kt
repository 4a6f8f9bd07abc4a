/*
 * Exposes native app actions to scripts running in an MLWebView through methods marked with
 * @JavascriptInterface. Incoming calls carry loosely typed strings that ActionType.fromString or
 * OpeningMethod.fromString turn into a case, and each case starts an activity, updates cart or
 * comment state, or forwards the call to the optional NativeFunctionsListener. Bridge calls arrive
 * on a background thread, so work that touches the view or opens an article is posted to the
 * WebView's UI thread. LocalBroadcastManager intents tell other screens when comment headers
 * change or the cart is cleared.
 */
package com.zalverel.webview.interfaces

import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalverel.activity.BaseLoginActivity
import com.zalverel.activity.LoginActivity
import com.zalverel.activity.OAuthActivity
import com.zalverel.activity.OAuthSubscriptionActivity
import com.zalverel.activity.PayWallActivity
import com.zalverel.activity.RegistrationActivity
import com.zalverel.application.BaseApplication
import com.zalverel.config.LoginSettings
import com.zalverel.config.type.LoginType
import com.zalverel.config.type.OpeningMethod
import com.zalverel.listener.NativeFunctionsListener
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.CommonFunctions
import com.zalverel.tools.EventsTracker
import com.zalverel.ui.article.ArticleActivity
import com.zalverel.ui.article.ArticleOptions
import com.zalverel.utils.CartSettings
import com.zalverel.utils.LinkUtil
import com.zalverel.webview.MLWebView

/**
 * The listener is nullable, so every forwarded callback is silently dropped when none was
 * supplied.
 */
class NativeFunctionsInterface(private val webView: MLWebView, private val context: Context,
                               private val listener: NativeFunctionsListener?) {

    companion object {

        /**
         * Name of this bridge object, kept as a compile-time constant.
         */
        const val INTERFACE_NAME = "nativeFunctions"
    }

    /**
     * Only ids that parse as Int open an article: "42" opens article 42 with empty categories,
     * while "abc" or null does nothing. The post moves the activity start onto the UI thread.
     */
    @JavascriptInterface
    fun handlePost(id: String?) {
        if (id?.toIntOrNull() != null) {
            webView.post {
                val options = ArticleOptions(id.toInt(), "")
                ArticleActivity.startActivity(context, options)
            }
        }
    }

    @JavascriptInterface
    fun handlePost(id: String?, categories: String?) {
        // Same as the single-argument overload, but a null categories string is turned into an
        // empty one.
        if (id?.toIntOrNull() != null) {
            webView.post {
                val options = ArticleOptions(id.toInt(), categories ?: "")
                ArticleActivity.startActivity(context, options)
            }
        }
    }

    @JavascriptInterface
    fun setMLCommenter(headers: String?) {
        // Headers are stored even when null or empty, but the update broadcast is sent only for a
        // non-empty value.
        AuthorizeFunctions.setCommentsHeaders(headers)

        if (!headers.isNullOrEmpty()) {
            val intent = Intent("updated-comments-state")
            LocalBroadcastManager.getInstance(BaseApplication.context).sendBroadcast(intent)
        }
    }

    @JavascriptInterface
    fun handleLink(link: String?, title: String?, type: String?) {
        // After a clear-cart link empties the cart and broadcasts a close request, the same link
        // is still handed to the opening method below.
        if (LinkUtil.isClearCart(link)) {
            CartSettings.clearCart()
            val intent = Intent("should-close-activity")

            LocalBroadcastManager.getInstance(BaseApplication.context).sendBroadcast(intent)
        }
        val method = OpeningMethod.fromString(type)
        // An unrecognised opening type opens nothing.
        when (method) {
            OpeningMethod.NATIVE -> LinkUtil.openInNativeBrowser(context, link, title)
            OpeningMethod.INTERNAL -> LinkUtil.openInCustomTab(context, link)
            OpeningMethod.EXTERNAL -> LinkUtil.openInBrowser(context, link)
            else -> {
            }
        }
    }

    @JavascriptInterface
    fun handleButton(action: String?, purchaseId: String?, url: String?) {
        // Unknown or null action strings resolve to ANOTHER and reach the else branch.
        val type = ActionType.fromString(action)
        when (type) {
            ActionType.SUBSCRIPTION -> {
                EventsTracker.getTracker().trackSubscribeClickAction(action)
                val intent = Intent(context, PayWallActivity::class.java)
                intent.putExtra(PayWallActivity.URL_EXTRA, url)
                context.startActivity(intent)
            }
            ActionType.REGISTRATION -> {
                val intent = Intent(context, RegistrationActivity::class.java)
                context.startActivity(intent)
            }
            ActionType.PURCHASE -> {
                EventsTracker.getTracker().trackSubscribeClickAction(action)
                // A purchase with no id is tracked but not forwarded; the registration flag is
                // always false in this overload.
                if (!purchaseId.isNullOrEmpty()) {
                    listener?.onHandleSubscriptionButton(purchaseId, false)
                }
            }
            ActionType.LOGIN -> {
                // The configured login type picks the screen, with LoginActivity as the fallback
                // for every other type.
                val loginType = LoginSettings.instance().type
                val intent = when (loginType) {
                    LoginType.OAUTH -> Intent(context, OAuthActivity::class.java)
                    LoginType.OAUTH_SUBSCRIPTION -> Intent(context, OAuthSubscriptionActivity::class.java)
                    else -> Intent(context, LoginActivity::class.java)
                }
                intent.putExtra(BaseLoginActivity.EXTRA_CAN_BACK, true)
                context.startActivity(intent)
            }
            else -> {
                // Any other non-empty action, including ones matching no enum value, goes to the
                // listener as the raw string.
                if (!action.isNullOrEmpty()) {
                    listener?.onHandleButton(action)
                }
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    @JavascriptInterface
    fun handleButton(action: String?, purchaseId: String?, url: String?, registration: String?) {
        val type = ActionType.fromString(action)
        when (type) {
            ActionType.PURCHASE -> {
                EventsTracker.getTracker().trackSubscribeClickAction(action)
                // toBoolean is true only for "true" in any letter case, so "yes" or "1" forwards
                // false.
                if (!purchaseId.isNullOrEmpty() && !registration.isNullOrEmpty()) {
                    listener?.onHandleSubscriptionButton(purchaseId, registration.toBoolean())
                }
            }
            else -> {
            }
        }
    }

    @JavascriptInterface
    fun handleAction(action: String?, value: String?) {
        val type = ActionType.fromString(action)
        when (type) {
            ActionType.LOGIN -> {
                // Only login actions are forwarded. The null check cannot fail here, because a
                // null action never resolves to LOGIN.
                if (!action.isNullOrEmpty()) {
                    listener?.onHandleAction(action, value)
                }
            }
            else -> {
                Log.d(NativeFunctionsInterface::class.java.simpleName, "There is no action handler")
            }
        }
    }

    @JavascriptInterface
    fun handleAction(action: String?, cookie: Array<String>?, token: String?) {
        val type = ActionType.fromString(action)
        when (type) {
            ActionType.LOGIN -> {
                // Cookie and token may still be null and are passed through unchanged.
                listener?.onHandleAction(action, cookie, token)
            }
            else -> {
                Log.d(NativeFunctionsInterface::class.java.simpleName, "There is no action handler")
            }
        }
    }

    @JavascriptInterface
    fun reloadWebview() {
        webView.post {
            // When offline, nothing happens. Otherwise clearCache(true) also drops disk-cached
            // files before the current URL, if any, is reloaded.
            if (CommonFunctions.hasInternet()) {
                webView.clearCache(true)
                webView.url?.let { webView.loadUrl(it) }
            }
        }
    }

    @JavascriptInterface
    fun reloadTabs(tabs: Array<String>?) {
        // Each tab string is parsed to an Int, so ["1","3"] becomes [1, 3]. A null array refreshes
        // the loaded pages instead.
        tabs?.let { CommonFunctions.updateBottomTabs(it.map { tab -> tab.toInt() }.toIntArray())}
                ?: CommonFunctions.updatingLoadedPages()
    }

    @JavascriptInterface
    fun syncCart(number: Int) {
        CartSettings.changeCartItemsNumber(number)
    }

    @JavascriptInterface
    fun startCheckout() {
        CartSettings.startCheckout(context)
    }

    /**
     * Each constant carries the wire string that page scripts send.
     */
    enum class ActionType(private val value: String) {
        SUBSCRIPTION("subscription_screen"),
        PURCHASE("in_app_purchase"),
        LOGIN("login"),
        REGISTRATION("registation"),
        ANOTHER("another");

        override fun toString(): String {
            // Returns the wire string, which fromString compares against.
            return value
        }

        companion object {
            fun fromString(value: String?): ActionType {
                for (type in ActionType.values()) {
                    // The match ignores case, so "LOGIN" and "login" both yield LOGIN; null never
                    // matches.
                    if (type.toString().equals(value, true)) {
                        return type
                    }
                }
                // Any unmatched or null string falls back to ANOTHER.
                return ANOTHER
            }
        }
    }
}
