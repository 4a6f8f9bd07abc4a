/*
 * Comment provider keyed by its config string. fromString compares case-insensitively, so "Disqus"
 * gives DISQUS, and any unmatched or null value gives DISABLED. toString returns the config
 * string.
 */
package com.zalverel.config.type;

public enum CommentsSystem {
    WORDPRESS("wordpress"),
    FACEBOOK("facebook"),
    DISQUS("disqus"),
    DISABLED("disabled");

    private final String value;

    CommentsSystem(String value) {
        this.value = value;
    }

    public static CommentsSystem fromString(String value) {
        for (CommentsSystem v : CommentsSystem.values()) {
            if (v.value.equalsIgnoreCase(value)) {
                return v;
            }
        }
        return CommentsSystem.DISABLED;
    }

    @Override
    public String toString() {
        return value;
    }
}
