/*
 * Ad platform choice keyed by its config string. fromString matches case-insensitively and maps
 * unknown or null input to DISABLED. toString gives the config string, so FACEBOOK yields fban.
 */
package com.zalverel.config.type;

public enum AdPlatform {
    ADMOB("admob"),
    GAM("gam"),
    GDFP("gdfp"),
    FACEBOOK("fban"),
    DISABLED("disabled");

    private final String value;

    AdPlatform(String value) {
        this.value = value;
    }

    public static AdPlatform fromString(String value) {
        for (AdPlatform v : AdPlatform.values()) {
            if (v.value.equalsIgnoreCase(value)) {
                return v;
            }
        }
        return AdPlatform.DISABLED;
    }

    @Override
    public String toString() {
        return value;
    }
}
