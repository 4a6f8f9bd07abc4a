/*
 * Gives read access to the navigation bar logo and colors, parsed from the nested
 * "interface_images" and "interface_colors" objects at the top level of the config JSON. The
 * getters read straight through the two private holder objects.
 */
package com.zalverel.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InterfaceSettings extends ConfigBase {

    @SerializedName("interface_images") private InterfaceImages interfaceImages;
    @SerializedName("interface_colors") private InterfaceColors interfaceColors;

    @Expose
    private static InterfaceSettings instance;

    public static InterfaceSettings instance() {
        if (instance == null)
            instance = Config.instance().interfaceSettings;
        return instance;
    }

    @Override
    public void validateFields() {
        // Paired with fresh holders. The getters dereference these holders, so they need them to
        // be non-null.
        interfaceImages = checkAndConfigure(interfaceImages, new InterfaceImages());
        interfaceColors = checkAndConfigure(interfaceColors, new InterfaceColors());
    }

    public String getLogo() {
        return interfaceImages.navigationBarLogo;
    }

    public String getBackgroundColor() {
        return interfaceColors.navigationBarBackground;
    }

    public String getBackgroundText() {
        return interfaceColors.navigationBarText;
    }

    public String getButtonText() {
        return interfaceColors.navigationBarButtonText;
    }

    /**
     * Used only as Gson targets; their fields stay null when the keys are absent.
     */
    private static class InterfaceImages {

        @SerializedName("navigation_bar_logo") String navigationBarLogo;

    }

    private static class InterfaceColors {

        @SerializedName("navigation_bar_background") String navigationBarBackground;
        @SerializedName("navigation_bar_text") String navigationBarText;
        @SerializedName("navigation_bar_button_text") String navigationBarButtonText;

    }

}
