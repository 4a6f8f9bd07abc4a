/*
 * Gives every NativeFunctionsListener method an empty default body, so implementers override only
 * the callbacks they need and ignore the rest.
 */
package com.zalverel.listener

interface NativeFunctionsListenerAdapter : NativeFunctionsListener {
    override fun onHandleButton(action: String) {
    }

    override fun onHandleSubscriptionButton(subscriptionId: String, registration: Boolean) {
    }

    override fun onHandleAction(action: String, value: String?) {
    }

    override fun onHandleAction(action: String?, cookies: Array<String>?, token: String?) {
    }
}
