package com.zalverel.interfaces;

/**
 * Called on the main thread once the app config is stored and parses.
 */
public interface AllDataLoadingCallback {
    void onLoadedSuccessfully();
}
