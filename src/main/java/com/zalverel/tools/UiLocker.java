package com.zalverel.tools;

/**
 * Blocks and releases user input on a list while a page of posts loads.
 */
public interface UiLocker {
    void lockUI();
    void unlockUI();
}
