/*
 * Holds one navigation entry that Gson fills from JSON by the serialized names on its public
 * fields. The link and endpoint getters do not return the stored values directly: they pass them
 * through SettingsUtils.addTimestampToUrlIfNotEmpty.
 */
package com.zalverel.config.model;

import com.google.gson.annotations.SerializedName;
import com.zalverel.config.type.NavigationType;
import com.zalverel.config.type.OpeningMethod;
import com.zalverel.utils.SettingsUtils;

import java.io.Serializable;

public class Navigation implements Serializable {

    @SerializedName("label")
    public String label;

    @SerializedName("type")
    public NavigationType type;

    @SerializedName("link")
    public String link;

    @SerializedName("endpoint_url")
    public String endpointUrl;

    @SerializedName("opening_method")
    public OpeningMethod openingMethod;

    @SerializedName("id")
    public Integer id;

    /**
     * Each call reruns the SettingsUtils transform on the raw field. The setter stores its input
     * unchanged.
     */
    public String getLink() {
        return SettingsUtils.addTimestampToUrlIfNotEmpty(this.link);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getEndpointUrl() {
        return SettingsUtils.addTimestampToUrlIfNotEmpty(this.endpointUrl);
    }

    public void setEndpointUrl(String endpointUrl) {
        this.endpointUrl = endpointUrl;
    }
}
