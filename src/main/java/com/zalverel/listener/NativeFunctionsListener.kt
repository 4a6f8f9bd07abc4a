/*
 * Callback contract for button, subscription and action events; onHandleAction has two overloads,
 * one with an optional value and one with optional cookies and a token.
 */
package com.zalverel.listener

interface NativeFunctionsListener {
    fun onHandleButton(action: String)
    fun onHandleSubscriptionButton(subscriptionId: String, registration: Boolean)
    fun onHandleAction(action: String, value: String?)
    fun onHandleAction(action: String?, cookies: Array<String>?, token: String?)
}
