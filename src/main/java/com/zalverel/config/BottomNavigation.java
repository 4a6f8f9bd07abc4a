/*
 * Describes the tabbed bottom bar, with its colors and list of tabs, parsed from the nested
 * "tabbed_navigation" object of the config JSON. validateFields() checks the scalar fields, then
 * the tab list, then asks each Tab to validate itself.
 */
package com.zalverel.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalverel.config.model.Tab;

import java.util.ArrayList;

public class BottomNavigation extends ConfigBase {

    @SerializedName("background_color") public String backgroundColor;
    @SerializedName("active_icon_color") public String activeIconColor;
    @SerializedName("inactive_icon_color") public String inactiveIconColor;
    @SerializedName("tabs") public ArrayList<Tab> tabs;

    @Expose
    public static BottomNavigation instance;

    public static BottomNavigation instance() {
        if (instance == null)
            instance = Config.instance().bottomNavigation;
        return instance;
    }

    @Override
    public void validateFields() {
        activeIconColor = checkAndConfigure(activeIconColor);
        inactiveIconColor = checkAndConfigure(inactiveIconColor);
        backgroundColor = checkAndConfigure(backgroundColor);
        tabs = checkAndConfigure(tabs, new ArrayList<Tab>());
        // Must follow the tabs step, since validateTabs iterates the list and calls into each
        // element; a null list or a null element would throw.
        validateTabs();
    }

    private void validateTabs() {
        for (Tab tab : tabs) {
            tab.validateFields();
        }
    }

}
