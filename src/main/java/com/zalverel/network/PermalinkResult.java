/*
 * Pairs a success flag with a string, which holds the raw response body, or null on failure.
 */
package com.zalverel.network;

public class PermalinkResult {

    private final boolean success;
    private final String link;

    PermalinkResult(boolean success, String link) {
        this.success = success;
        this.link = link;
    }

    boolean isSuccess () {
        return success;
    }

    public String getLink() {
        return link;
    }

}
