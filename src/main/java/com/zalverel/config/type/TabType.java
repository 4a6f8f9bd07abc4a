/*
 * Tab kind keyed by its config string. fromString ignores case and returns LIST when nothing
 * matches, including null. toString yields the config string, for example homescreen.
 */
package com.zalverel.config.type;

public enum TabType {
    SECTIONS("sections"),
    FAVORITES("favorites"),
    SETTINGS("settings"),
    HOMESCREEN("homescreen"),
    LIST("list"),
    LINK("link");

    private final String value;

    TabType(String value) {
        this.value = value;
    }

    public static TabType fromString(String value) {
        for (TabType v : TabType.values()) {
            if (v.value.equalsIgnoreCase(value)) {
                return v;
            }
        }
        return TabType.LIST;
    }

    @Override
    public String toString() {
        return value;
    }
}
