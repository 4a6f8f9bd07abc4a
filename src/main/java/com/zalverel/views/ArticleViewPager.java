/*
 * Makes a ViewPager that always takes horizontal drags for page changes, even when a child view
 * could scroll sideways.
 */
package com.zalverel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ArticleViewPager extends ViewPager
{
	public ArticleViewPager(Context context)
	{
		super(context);
	}

	public ArticleViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * ViewPager asks canScroll whether a child can scroll in the drag direction; answering false
	 * for every child lets the pager intercept the swipe itself.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y)
	{
		return false;
	}
}
