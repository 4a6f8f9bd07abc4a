/*
 * Ad placement keyed by its config string. fromString matches case-insensitively and returns
 * DISABLED for unknown or null input. toString returns that string rather than the constant name.
 */
package com.zalverel.config.type;

public enum AdPosition {
    TOP("top"),
    BOTTOM("bottom"),
    BOTH("both"),
    DISABLED("disabled");

    private final String value;

    AdPosition(String value) {
        this.value = value;
    }

    public static AdPosition fromString(String value) {
        for (AdPosition v : AdPosition.values()) {
            if (v.value.equalsIgnoreCase(value)) {
                return v;
            }
        }
        return AdPosition.DISABLED;
    }

    @Override
    public String toString() {
        return value;
    }
}
