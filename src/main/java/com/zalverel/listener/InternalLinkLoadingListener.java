/*
 * Callbacks marking when loading of a link starts and when it finishes.
 */
package com.zalverel.listener;

public interface InternalLinkLoadingListener {
    void onLoadingLinkStarted();

    void onLoadingLinkFinished();
}
