/*
 * Drives an error overlay inside a RelativeLayout by showing either a favorites panel or a
 * connection panel and filling in a message. setView must run first, because it looks up the child
 * views that the other methods dereference with !!. setType should come before setReason and show,
 * since the navigation type picks both the message text and which panel appears. The public state
 * flag is set by show and cleared by hide and by a retry click.
 */
package com.zalverel.tools

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.Phoblographer.android.R
import com.zalverel.application.AppResources
import com.zalverel.config.DarkThemeSettings
import com.zalverel.config.base.IThemeSettings
import com.zalverel.config.type.NavigationType
import com.zalverel.utils.Utils

public class LoadingErrorHandler {

    private var type: NavigationType? = null
    private var view: RelativeLayout? = null
    private var internetError: LinearLayout? = null
    private var favoritesError: LinearLayout? = null
    private var message: TextView? = null
    private var retryButton: Button? = null
    private var favoritesErrorMessage: TextView? = null
    var state = false


    fun setReason(reason: String) {
        message!!.text = getErrorMessage(reason)
    }

    fun setType(type: NavigationType?) {
        this.type = type
    }

    fun setView(view: RelativeLayout?, theme: IThemeSettings) {
        this.view = view
        internetError = this.view!!.findViewById(R.id.internet_error)
        message = this.view!!.findViewById(R.id.error_message)
        retryButton = this.view!!.findViewById(R.id.btn_retry_connection)
        favoritesError = this.view!!.findViewById(R.id.favorites_error)
        favoritesErrorMessage = this.view!!.findViewById(R.id.favorites_error_message)
        this.updateTheme(theme)
    }

    fun updateTheme(theme: IThemeSettings){
        view?.setBackgroundColor(Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        // Only the dark theme class triggers recoloring, so under other themes the text and icon
        // keep their layout colors.
        var isDarkTheme: Boolean = theme is DarkThemeSettings

        if (isDarkTheme) message!!.setTextColor(Color.WHITE)
        if (isDarkTheme) favoritesErrorMessage!!.setTextColor(Color.WHITE)
        if (isDarkTheme) {
            // SRC_IN replaces the icon's own colors with grey and keeps its alpha shape.
            val filter = PorterDuffColorFilter(
                Color.GRAY,
                PorterDuff.Mode.SRC_IN
            ) // Create a ColorFilter with a grey tint
            val errorIconImageView = this.view!!.findViewById<ImageView>(R.id.error_icon) // Find the ImageView that represents the error
            errorIconImageView.colorFilter = filter // Set the ColorFilter to the ImageView
        }
    }

    fun setAction(onRetryClick: () -> Unit) {
        retryButton!!.setOnClickListener {
            // State is cleared before the callback runs, so a show() called from inside the retry
            // handler leaves state true.
            state = false
            onRetryClick()
        }
    }

    fun show() {
        state = true
        // Only one panel is made visible here and neither panel is hidden again.
        if(type == NavigationType.FAVORITES) favoritesError!!.visibility = (View.VISIBLE)
        else internetError!!.visibility = (View.VISIBLE)
        view!!.visibility = (View.VISIBLE)
    }

    fun hide() {
        state = false
        view!!.visibility = (View.GONE)
    }

    fun isVisible(): Boolean {
        return view!!.visibility == View.VISIBLE
    }

    private fun getErrorMessage(fallback: String): String {
        var errorMessage: String
        // When the type is not COMMENTS, the reason is shown only if there is connectivity; with
        // no connection the internet error is shown and the fallback is not used.
        if (type == NavigationType.COMMENTS) {
            errorMessage = AppResources.getString(R.string.comments_could_no_be_loaded)
        } else {
            errorMessage =
                if (!CommonFunctions.hasInternet()) AppResources.getString(R.string.error_internet)
                else AppResources.getString(R.string.error_page_could_no_be_loaded, fallback)
        }

        return errorMessage
    }
}
