/*
 * Login mode keyed by its config string, for example oauth_subscription for OAUTH_SUBSCRIPTION.
 * fromString matches case-insensitively and returns DISABLED when nothing matches, including null.
 * toString gives the config string.
 */
package com.zalverel.config.type;

public enum LoginType {
    LOGIN("login"),
    OAUTH("oauth"),
    OAUTH_SUBSCRIPTION("oauth_subscription"),
    SUBSCRIPTION("subscription"),
    LOGIN_SUBSCRIPTION("login_subscription"),
    DISABLED("disabled");

    private final String value;

    LoginType(String value) {
        this.value = value;
    }

    public static LoginType fromString(String value) {
        for (LoginType v : LoginType.values()) {
            if (v.value.equalsIgnoreCase(value)) {
                return v;
            }
        }
        return LoginType.DISABLED;
    }

    @Override
    public String toString() {
        return value;
    }
}
