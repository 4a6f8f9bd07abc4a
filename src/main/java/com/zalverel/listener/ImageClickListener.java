package com.zalverel.listener;

/**
 * Receives the image taps that MLWebView picks out of the page: a long tap on an image and a short
 * one.
 */
public interface ImageClickListener {
    void saveImage(String url);

    void launchImages(String url);
}
