/*
 * Declares a single no-argument callback, shouldCleanCart, for implementers to receive.
 */
package com.zalverel.listener

interface CartCleanListener {

    fun shouldCleanCart()
}
