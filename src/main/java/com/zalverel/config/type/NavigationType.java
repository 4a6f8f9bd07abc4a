package com.zalverel.config.type;

/**
 * Navigation item kind keyed by its config string, which can differ from the constant name:
 * HOMESCREEN is home_screen and LINK is custom_link. fromString ignores case and returns LINK for
 * unmatched or null input. toString returns the config string.
 */
public enum NavigationType {
    FAVORITES("favorites"),
    SEARCH("search"),
    COMMENTS("comments"),
    OAUTHLINK("oauth_link"),
    PAGE("page"),
    POST("post"),
    LOGIN("login"),
    SETTINGS("settings"),
    REGISTRATION("registration"),
    HOMESCREEN("home_screen"),
    LINK("custom_link"),
    CATEGORY("category");

    private final String value;

    NavigationType(String value) {
        this.value = value;
    }

    public static NavigationType fromString(String value) {
        for (NavigationType v : NavigationType.values()) {
            if (v.value.equalsIgnoreCase(value)) {
                return v;
            }
        }
        return NavigationType.LINK;
    }

    @Override
    public String toString() {
        return value;
    }
}
