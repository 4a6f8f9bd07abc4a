/*
 * List layout keyed by its config string. fromString ignores case and falls back to EXTENDED for
 * unknown or null input. toString returns the string.
 */
package com.zalverel.config.type;

public enum ListFormat {
    EXTENDED("extended"),
    COMPACT("compact");

    private final String value;

    ListFormat(String value) {
        this.value = value;
    }

    public static ListFormat fromString(String value) {
        for (ListFormat v : ListFormat.values()) {
            if (v.value.equalsIgnoreCase(value)) {
                return v;
            }
        }
        return ListFormat.EXTENDED;
    }

    @Override
    public String toString() {
        return value;
    }
}
