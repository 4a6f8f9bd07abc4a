/*
 * Controls how post lists and posts are shown: the list type and format, plus display flags for
 * excerpts, dates, images, favorites and gallery attributes. Config.instance() parses the root
 * config JSON into this class, and instance() caches the object taken from Config.
 */
package com.zalverel.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalverel.config.type.ListFormat;
import com.zalverel.config.type.ListType;

public class PostSettings extends ConfigBase {

    @SerializedName("list_type") public ListType type;
    @SerializedName("list_format") public ListFormat format;
    @SerializedName("show_excerpts") public boolean showExcerpt;
    @SerializedName("show_custom_field") public boolean showCustomField;
    @SerializedName("enable_dates") public boolean datesShow;
    @SerializedName("enable_featured_images") public boolean showFeaturedImages;
    @SerializedName("original_size_image_list") public boolean originalImageSize;
    @SerializedName("original_size_featured_image") public boolean originalFeaturedImageSize;
    @SerializedName("show_favorites") public boolean favoriteShow;
    @SerializedName("followimagelinks") public boolean followImageLinks;
    @SerializedName("ml_gallery_attributes_enabled") public boolean galleryAttributesEnabled;

    @Expose
    private static PostSettings instance;

    public static PostSettings instance() {
        if (instance == null)
            instance = Config.instance().postSettings;
        return instance;
    }

    /**
     * Only the two enums are checked, with WEB and EXTENDED as second arguments. The boolean flags
     * keep whatever the BooleanDeserializer registered by Config produced.
     */
    @Override
    public void validateFields() {
        type = checkAndConfigure(type, ListType.WEB);
        format = checkAndConfigure(format, ListFormat.EXTENDED);
    }

}
