/*
 * Shorthand view helpers for setting visibility and for fetching a ViewGroup's first child.
 */
package com.zalverel.utils

import android.view.View
import android.view.ViewGroup

object Extensions {
    fun View.makeVisible() {
        this.visibility = View.VISIBLE
    }

    fun View.makeInvisible() {
        this.visibility = View.INVISIBLE
    }

    fun View.makeGone() {
        this.visibility = View.GONE
    }

    /**
     * The cast is unchecked, so a wrong T fails only where the result is used; an empty group
     * gives null.
     */
    fun <T> ViewGroup.getFirstChild(): T {
        @Suppress("UNCHECKED_CAST")
        return getChildAt(0) as T
    }
}
