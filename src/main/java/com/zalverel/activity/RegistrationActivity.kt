/*
 * Hosts the registration web page and reacts to commands the page sends back through the native
 * functions listener. onCreate loads a web endpoint fragment for the registration URL, with this
 * activity as its listener. A "login" action then stores the returned cookies for the root URL.
 * Once every cookie write has reported back, it records the registration state and authorization
 * token, refreshes loaded pages and closes the screen.
 */
package com.zalverel.activity

import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.ValueCallback

import androidx.appcompat.app.AppCompatActivity

import com.Phoblographer.android.R
import com.zalverel.application.AppResources
import com.zalverel.config.type.NavigationType
import com.zalverel.fragment.EndpointFragmentFactory
import com.zalverel.listener.NativeFunctionsListenerAdapter
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.CommonFunctions
import com.zalverel.ui.endpoint.WebEndpointFragment
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ToolbarUtils

public class RegistrationActivity : AppCompatActivity(), NativeFunctionsListenerAdapter {

    /**
     * Collects one entry per finished setCookie callback; only its size is checked, so a failed
     * write counts the same as a successful one.
     */
    private val cookiesSuccess = mutableListOf<Boolean>()

    override fun onHandleAction(action: String?, cookies: Array<String>?, token: String?) {
        when (action) {
            "login" -> {
                val originUrl = AppResources.getString(R.string.root_url)
                cookies?.let {
                    for (cookie in it)
                        CookieManager.getInstance().setCookie( originUrl, cookie, ValueCallback<Boolean> { value ->
                            cookiesSuccess.add(value)
                            // Completion is detected by count because the callbacks arrive
                            // asynchronously: with three cookies, the third callback to return
                            // triggers the finish, whichever cookie it belongs to. A null or empty
                            // cookie array never reaches this point.
                            if(cookiesSuccess.size == cookies.size) {
                                AuthorizeFunctions.setRegistrationState(true)
                                AuthorizeFunctions.setAuthorizationHeader(token)
                                CommonFunctions.updatingLoadedPages()
                                onBackPressed()
                                overridePendingTransition(0, 0)
                            }
                        })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registation)

        initialWebView()
        ToolbarUtils.changeStatusBarColor(this)
    }

    private fun initialWebView() {
        // The cast throws if the factory returns another fragment type for a link, and commitNow
        // attaches the fragment before onCreate continues.
        val regWebFragment = EndpointFragmentFactory.getFragment(NavigationType.LINK, SettingsUtils.getRegistrationUrl(), this) as WebEndpointFragment
        supportFragmentManager.beginTransaction().replace(R.id.container, regWebFragment).commitNow()
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out)
    }

    override fun onHandleButton(action: String) {
        when(action) {
            "close_screen" -> {
                onBackPressed()
                // Called after onBackPressed, this replaces its slide animation, so the screen
                // closes without one.
                overridePendingTransition(0, 0)
            }
        }
    }

    override fun onHandleSubscriptionButton(subscriptionId: String, registration: Boolean) {
        overridePendingTransition(0, 0)
    }


    override fun onHandleAction(action: String, value: String?) {
        super<NativeFunctionsListenerAdapter>.onHandleAction(action, value)
    }
}
