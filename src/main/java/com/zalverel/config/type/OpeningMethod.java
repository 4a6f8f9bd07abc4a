/*
 * How a link is opened, keyed by its config string. fromString ignores case and falls back to
 * INTERNAL for unknown or null input. toString returns the string.
 */
package com.zalverel.config.type;

public enum OpeningMethod {
    NATIVE("native"),
    INTERNAL("internal"),
    EXTERNAL("external");

    private final String value;

    OpeningMethod(String value) {
        this.value = value;
    }

    public static OpeningMethod fromString(String value) {
        for (OpeningMethod v : OpeningMethod.values()) {
            if (v.value.equalsIgnoreCase(value)) {
                return v;
            }
        }
        return OpeningMethod.INTERNAL;
    }

    @Override
    public String toString() {
        return value;
    }
}
