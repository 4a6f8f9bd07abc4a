package com.zalverel.listener;

public interface OnPostSelectedListener {
    /**
     * position is the adapter position of the tapped row. Returns true when the tap was used.
     */
    boolean onPostSelected(int position);
}
