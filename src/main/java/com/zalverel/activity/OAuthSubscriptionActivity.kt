/*
 * Shows the OAuth version of the login screen and styles its subscribe button from remote
 * settings. onCreate reveals the OAuth login block, hides the password-reset and registration
 * views, and styles and wires the subscribe button. It also binds the login button to PianoClient
 * sign-in and registers the updatingOAuthState receiver for local broadcasts. The button's colors
 * come from LoginSettings and its label from SubscriptionSettings, each read when the activity is
 * created.
 */
package com.zalverel.activity

import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.Phoblographer.android.R
import com.zalverel.application.BaseApplication
import com.zalverel.config.LoginSettings
import com.zalverel.config.SubscriptionSettings
import com.zalverel.tools.PianoClient
import com.zalverel.utils.Utils

class OAuthSubscriptionActivity : BaseOAuthActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.login_oauth).visibility = View.VISIBLE
        findViewById<View>(R.id.forgotten_password_text).visibility = View.GONE
        findViewById<View>(R.id.registration).visibility = View.GONE

        setupSubscribeButton()

        loginButton.setOnClickListener {
            PianoClient.instance().signIn(false)
        }

        // Only in-process local broadcasts with the action "updated-oauth-state" reach the
        // receiver, and the registration repeats on each onCreate.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(updatingOAuthState, IntentFilter("updated-oauth-state"))
    }

    private fun setupSubscribeButton() {
        // Converted to pixels once and reused for all eight radii below.
        val cornerRadius = Utils.pxFromDp(this, 8f)

        val subscribeButton = findViewById<Button>(R.id.btn_subscribe)
        subscribeButton.setOnClickListener { v -> showRegistration(v) }
        subscribeButton!!.text = SubscriptionSettings.instance().buttonTitle

        // apply shape for buttons
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val buttonShape = GradientDrawable()
            buttonShape.shape = GradientDrawable.RECTANGLE
            // GradientDrawable takes an x and a y radius for each corner in the order top-left,
            // top-right, bottom-right, bottom-left, so eight equal values give a uniformly rounded
            // rectangle.
            buttonShape.cornerRadii = floatArrayOf(
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius)
            buttonShape.setColor(Utils.safeParseColor(LoginSettings.instance().backgroundColor, Color.WHITE))
            buttonShape.setStroke(Utils.dpToPx(BaseApplication.context, 2f),
                    Utils.safeParseColor(LoginSettings.instance().linksColor, Color.WHITE))

            subscribeButton.background = Utils.getBackgroundDrawable(
                    Utils.safeParseColor(LoginSettings.instance().backgroundColor, Color.WHITE),
                    buttonShape)

        } else {
            // Below Lollipop the button gets a flat fill from submitButtonBackgroundColor and no
            // border, not the backgroundColor and stroke used by the shaped branch.
            subscribeButton.setBackgroundColor(Utils.safeParseColor(LoginSettings.instance().submitButtonBackgroundColor, Color.WHITE))
        }

        subscribeButton.setTextColor(Utils.safeParseColor(LoginSettings.instance().linksColor, Color.WHITE))
    }
}
