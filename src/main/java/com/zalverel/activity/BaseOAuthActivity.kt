/*
 * Base for login screens that finish on an OAuth result broadcast: a grant closes with a positive
 * result, and a denial shows an error dialog with the contact email. Subclasses register
 * updatingOAuthState themselves, and onDestroy here unregisters it.
 */
package com.zalverel.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.Phoblographer.android.R
import com.zalverel.application.AppResources
import com.zalverel.config.AppSettings

open class BaseOAuthActivity : BaseLoginActivity() {

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updatingOAuthState)
    }

    protected val updatingOAuthState: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without a granted extra are ignored, so only an explicit grant or denial
            // changes the screen.
            if (intent.hasExtra("granted")) {
                if (intent.getBooleanExtra("granted", false)) {
                    closeWithPositiveResult(true)
                } else {
                    showOauthErrorMessage()
                }
            }
        }

    }

    protected fun showOauthErrorMessage() {
        val title = AppResources.getString(R.string.oauth_login_failed_title)
        val message =
            AppResources.getString(R.string.oauth_login_failed_msg, AppSettings.instance().contactEmail)
        val alert = AlertDialog.Builder(this)
        alert.setTitle(title)
        alert.setMessage(message)
        // The OK button has no listener and only dismisses the dialog.
        alert.setPositiveButton(R.string.btn_ok, null)
        alert.create().show()
    }

}
