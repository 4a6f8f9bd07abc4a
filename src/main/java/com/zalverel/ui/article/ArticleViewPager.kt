/*
 * A ViewPager that reports no child as scrollable, so horizontal drags are handled as page swipes.
 */
package com.zalverel.ui.article

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

/**
 * JvmOverloads exposes the Context and Context-plus-AttributeSet constructors; layout inflation
 * calls the two-argument one.
 */
class ArticleViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    // Ignore scrollable children so drags always page
    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        return false
    }
}
