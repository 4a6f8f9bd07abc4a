/*
 * Holds a post's image in up to three sizes. The constructor sets only the "big-thumb" size;
 * medium and medium_large are filled by Gson alone. The getters fall back differently:
 * getLargestThumb returns an empty structure when the big thumb has no url, while
 * getPosterImageStructure may return null and rewrites a relative url in place.
 */
package com.zalverel.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalverel.utils.SettingsUtils;

public class Image {

    @SerializedName("big-thumb")
    private final ImageStructure big_thumb_url;
    @SerializedName("medium")
    private ImageStructure medium;
    @SerializedName("medium_large")
    private ImageStructure mediumLarge;

    public Image(String url, int width, int height) {
        ImageStructure structure = new ImageStructure();
        structure.url = url;
        structure.width = width;
        structure.height = height;
        this.big_thumb_url = structure;
    }

    /**
     * May return null.
     */
    public ImageStructure getBig_thumb() {
        return big_thumb_url;
    }

    public ImageStructure getMedium() { return medium; }

    public ImageStructure getMediumLarge() { return mediumLarge; }

    @Override
    public String toString() {
        return "big_thumb_url=" + big_thumb_url;
    }

    /**
     * Filled by the Image constructor or by ImageDeserializer; url starts as "" rather than null.
     */
    public static class ImageStructure {
        public String url = "";
        public int width;
        public int height;
    }

    public String getLargestImageUrl() {
        return getLargestThumb().url;
    }

    /**
     * A fresh ImageStructure with url "" stands in for a missing or empty big thumb, so
     * getLargestImageUrl never returns null.
     */
    public ImageStructure getLargestThumb() {
        if (big_thumb_url != null && big_thumb_url.url != null && big_thumb_url.url.length() > 0) {
            return big_thumb_url;
        }
        return new ImageStructure();
    }

    public ImageStructure getPosterImageStructure() {

        if (big_thumb_url != null && big_thumb_url.url != null && !big_thumb_url.url.isEmpty()) {

            // The prefix is written back into the field, so later calls to getLargestImageUrl and
            // matchesUrl see the absolute url.
            if (big_thumb_url.url.startsWith("/"))
                big_thumb_url.url = SettingsUtils.getRootUrl() + big_thumb_url.url;
        }

        return big_thumb_url;
    }

    public boolean matchesUrl(String url) {
        // TextUtils.equals counts two nulls as equal, so a null url matches an Image that has no
        // big thumb.
        return TextUtils.equals(url, big_thumb_url == null ? null : big_thumb_url.url);
    }
}
