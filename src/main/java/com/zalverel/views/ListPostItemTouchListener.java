package com.zalverel.views;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalverel.listener.OnPostSelectedListener;

/**
 * Turns a single tap on a row of the post list into onPostSelected with the row's adapter position.
 * Drags, flings and long presses are left to the list.
 */
public class ListPostItemTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private OnPostSelectedListener postSelectedListener;

    public ListPostItemTouchListener(Activity activity) {
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    public void setPostSelectedListener(OnPostSelectedListener listener) {
        postSelectedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        // The detector sees every event so that it can tell a tap from a scroll; it reports true
        // only on the up of a single tap.
        boolean tapped = gestureDetector.onTouchEvent(e);
        if (!tapped || postSelectedListener == null) {
            return false;
        }
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return false;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // A used tap is consumed, so the row's own views get a cancel instead of the click.
        return postSelectedListener.onPostSelected(position);
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
