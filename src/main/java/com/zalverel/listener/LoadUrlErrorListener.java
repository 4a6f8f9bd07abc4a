/*
 * Callbacks reporting a URL load's success or its internet, authorization, load or other error.
 */
package com.zalverel.listener;

public interface LoadUrlErrorListener {
    void onLoadSuccessful();

    void onInternetError(String url);

    void onAuthorizationError(String url);

    void onLoadError(String url);

    void onAnotherError();
}
