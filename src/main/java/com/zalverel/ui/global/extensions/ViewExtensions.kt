/*
 * Extension helpers that style an activity's action bar and a menu item's bookmark icon from a
 * color string or the app settings, and that change how a ViewPager2 reacts to touch. Each
 * function acts only on its receiver and shared resources, so they can be called in any order once
 * the views exist.
 */
package com.zalverel.ui.global.extensions

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.Phoblographer.android.R
import com.zalverel.application.AppResources
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ToolbarUtils

/**
 * Call after the toolbar is inflated, because it becomes the support action bar here. The back
 * arrow is tinted white when the color string counts as dark and gray otherwise, and the same
 * string is then passed to ToolbarUtils for the toolbar background.
 */
fun AppCompatActivity.setupActionBarView(toolbar: Toolbar, color: String) {
    setSupportActionBar(toolbar)
    supportActionBar?.apply {
        setDisplayShowTitleEnabled(false)
        setDisplayHomeAsUpEnabled(true)
        setHomeButtonEnabled(true)
        val backIcon = AppResources.getDrawable(R.drawable.ic_arrow_back)
        val backIconColor =
            if (SettingsUtils.isColorDark(color)) Color.WHITE else Color.GRAY
        // SRC_IN keeps the icon's alpha shape and paints every visible pixel with the chosen tint.
        backIcon.colorFilter = PorterDuffColorFilter(backIconColor, PorterDuff.Mode.SRC_IN)
        setHomeAsUpIndicator(backIcon)
    }
    ToolbarUtils.setBackgroundColor(this, toolbar, color)
}

/**
 * The icon is tinted gray only when the action bar text is dark; otherwise the drawable keeps its
 * own colors.
 */
fun MenuItem.changeFavoriteState(favorite: Boolean) {
    val drawable: Drawable = when {
        favorite -> AppResources.getDrawable(R.drawable.ic_bookmark_on)
        else -> AppResources.getDrawable(R.drawable.ic_bookmark_off)
    }

    if (SettingsUtils.isActionBarTextDark())
        drawable.colorFilter = PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)

    icon = drawable
}

/**
 * This stops swiping only; page changes made in code still work.
 */
fun ViewPager2.disableUserInput() {
    isUserInputEnabled = false
}

/**
 * Multiplies the touch slop of the inner [RecyclerView] via reflection,
 * so that a longer drag is needed to switch pages.
 */
@SuppressLint("PrivateApi")
@Throws(IllegalAccessException::class, NoSuchFieldException::class)
fun ViewPager2.reduceDragSensitivity() {
    val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
    recyclerViewField.isAccessible = true
    val recyclerView = recyclerViewField.get(this) as RecyclerView

    val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    touchSlopField.isAccessible = true
    // The slop is read and written on the same RecyclerView instance, so a slop of 10 pixels
    // becomes 80.
    val touchSlop = touchSlopField.get(recyclerView) as Int
    touchSlopField.set(recyclerView, touchSlop * 8)
}
