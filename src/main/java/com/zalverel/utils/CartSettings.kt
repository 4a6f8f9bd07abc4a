/*
 * Stores the cart item count in app preferences and opens checkout in a web screen. Each write to
 * the count sends the "updated-order-number" local broadcast so that badge views can refresh.
 * currentNumber reads the stored value, returning 0 if none has been saved.
 */
package com.zalverel.utils

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.Phoblographer.android.R
import com.zalverel.application.AppPreferences
import com.zalverel.application.AppResources
import com.zalverel.application.BaseApplication
import com.zalverel.ui.web.WebActivity
import com.zalverel.ui.web.WebOptions
import kotlin.jvm.JvmStatic

object CartSettings {
    private const val CART_ORDER_NUMBER = "CART_ORDER_NUMBER"

    fun changeCartItemsNumber(cartItems: Int) {
        // Any value, including zero or a negative number, is stored as given before the broadcast
        // goes out.
        AppPreferences.putValue(CART_ORDER_NUMBER, cartItems)
        updateBadges()
    }

    fun clearCart() {
        AppPreferences.putValue(CART_ORDER_NUMBER, 0)
        updateBadges()
    }

    @JvmStatic
    val currentNumber: Int
        get() = AppPreferences.getValue(CART_ORDER_NUMBER, 0)

    @JvmStatic
    fun startCheckout(context: Context) {
        val tabTitle = AppResources.getString(R.string.checkout)
        // The checkout page loads whatever cart URL the settings hold, titled with the checkout
        // string.
        val url: String = SettingsUtils.getCartUrl()

        val options = WebOptions(
            title = tabTitle,
            endpoint = url
        )

        WebActivity.startActivity(context, options)
    }

    private fun updateBadges() {
        // The intent carries no extras, so receivers must read currentNumber to get the new count.
        val intent = Intent("updated-order-number")
        LocalBroadcastManager.getInstance(BaseApplication.context).sendBroadcast(intent)
    }
}
