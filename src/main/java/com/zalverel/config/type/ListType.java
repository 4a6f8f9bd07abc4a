/*
 * List mode keyed by its config string. fromString ignores case and defaults unmatched or null
 * input to WEB, which Tab treats as web mode.
 */
package com.zalverel.config.type;

public enum ListType {
    WEB("web"),
    NATIVE("native");

    private final String value;

    ListType(String value) {
        this.value = value;
    }

    public static ListType fromString(String value) {
        for (ListType v : ListType.values()) {
            if (v.value.equalsIgnoreCase(value)) {
                return v;
            }
        }
        return ListType.WEB;
    }

    @Override
    public String toString() {
        return value;
    }
}
