/*
 * Login screen that hides the form, paints the configured background and starts PianoClient
 * sign-in at once; the result arrives as the updated-oauth-state broadcast.
 */
package com.zalverel.activity

import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.Phoblographer.android.R
import com.zalverel.config.LoginSettings
import com.zalverel.tools.PianoClient

class OAuthActivity : BaseOAuthActivity() {

    override fun onBackPressed() {
        // Back finishes this activity and the ones below it with the same affinity, instead of
        // returning to a previous screen.
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<View>(R.id.login_background).background = ColorDrawable(Color.parseColor(LoginSettings.instance().backgroundColor))
        val form = findViewById<LinearLayout>(R.id.login_form)
        form.visibility = View.GONE

        // Registered before sign-in starts, so the result broadcast reaches updatingOAuthState.
        LocalBroadcastManager.getInstance(this).registerReceiver(updatingOAuthState, IntentFilter("updated-oauth-state"))

        PianoClient.instance().signIn(true)
    }

}
