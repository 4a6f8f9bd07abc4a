/*
 * Callbacks for an article finishing its load and for the start and end of URL handling.
 */
package com.zalverel.listener;

public interface ArticleLoadHandlingListener {
    void onArticleLoaded();

    void onUrlHandlingStarted();

    void onUrlHandlingFinished();
}
