package com.zalverel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose pages change by swiping only while enabled is true. It starts off; pages can still
 * be changed from code (setCurrentItem, tabs) either way.
 */
public class HomePageViewPager extends ViewPager {
    /**
     * Swipe switch. It is separate from View.isEnabled, which is left alone.
     */
    public boolean enabled = false;

    public HomePageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enabled && super.onInterceptTouchEvent(ev);
    }
}
