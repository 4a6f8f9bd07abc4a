/*
 * Holds the settings for one tab, filled from JSON and then normalised by validateFields. That
 * method settles the tab type against the list mode in the shared PostSettings and puts a built
 * first navigation item in front of the horizontal items. The first item's type and endpoint also
 * come from that list mode and from the tab's url.
 */
package com.zalverel.config.model;

import com.google.gson.annotations.SerializedName;
import com.zalverel.config.ConfigBase;
import com.zalverel.config.PostSettings;
import com.zalverel.config.type.ListType;
import com.zalverel.config.type.NavigationType;
import com.zalverel.config.type.TabType;
import com.zalverel.utils.SettingsUtils;

import java.util.ArrayList;

public class Tab extends ConfigBase {

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("label")
    public String label;

    @SerializedName("icon_font")
    public String iconFont;

    @SerializedName("icon_font_name")
    public String iconFontName;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("first_item_label")
    public String firstItemLabel;

    @SerializedName("type")
    public TabType type;

    @SerializedName("url")
    public String url;

    @SerializedName("endpoint_url")
    public String endpointUrl;

    @SerializedName("webview_background_color")
    public String webViewBackgroundColor;

    @SerializedName("horizontal_navigation")
    public ArrayList<Navigation> items;

    /**
     * The order of these steps matters. The type is chosen before items gets its default, so
     * tabTypeSelection sees the raw list and has to check it for null. The url is set before
     * endpointUrl falls back to it. createFirstItem runs last because it reads label, type, url
     * and items.
     */
    @Override
    public void validateFields() {
        label = checkAndConfigure(label);
        iconFont = checkAndConfigure(iconFont);
        iconFontName = checkAndConfigure(iconFontName);
        iconUrl = checkAndConfigure(iconUrl);
        type = tabTypeSelection(checkAndConfigure(type, TabType.HOMESCREEN));
        url = checkAndConfigure(url);
        firstItemLabel = checkAndConfigure(firstItemLabel);
        webViewBackgroundColor = checkAndConfigure(webViewBackgroundColor);
        endpointUrl = checkAndConfigure(endpointUrl, url);
        items = checkAndConfigure(items, new ArrayList<Navigation>());
        // createFirstItem is evaluated before add runs, so its items.size() check counts only the
        // configured items.
        items.add(0, createFirstItem());
    }

    public Navigation createFirstItem() {
        Navigation item = new Navigation();
        item.label = firstItemLabel;
        item.type = typeSelection();
        item.setEndpointUrl(endpointSelection());
        return item;
    }

    /**
     * Example in WEB mode: HOMESCREEN with items stays HOMESCREEN, HOMESCREEN with no items
     * becomes LINK, and SETTINGS stays SETTINGS. Outside WEB mode the type comes back unchanged.
     */
    private TabType tabTypeSelection(TabType tabType) {
        if (PostSettings.instance().type == ListType.WEB) {
            if (items != null && items.size() > 0 && tabType != TabType.LINK) {
                return tabType;
            }
            if (tabType != TabType.SETTINGS &&
                    tabType != TabType.FAVORITES &&
                    tabType != TabType.SECTIONS) {
                return TabType.LINK;
            }
        }
        return tabType;
    }

    private NavigationType typeSelection() {
        if (PostSettings.instance().type == ListType.WEB) {
            if (type == TabType.HOMESCREEN && items.size() > 0) {
                return NavigationType.CATEGORY;
            } else {
                return NavigationType.LINK;
            }
        } else {
            return NavigationType.CATEGORY;
        }
    }

    /**
     * This needs a non-null url. An empty url picks the web or the native posts URL, depending on
     * the list mode.
     */
    public String endpointSelection() {
        if (url.isEmpty()) {
            if (PostSettings.instance().type == ListType.WEB) {
                return SettingsUtils.getWebPostsUrl();
            } else {
                return SettingsUtils.getPostsUrl();
            }
        } else {
            return url;
        }
    }
}
