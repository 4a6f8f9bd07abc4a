/*
 * A serializable pair of a label and a tag, which Gson fills from JSON keys.
 */
package com.zalverel.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notification implements Serializable {

    @SerializedName("label")
    public String label;
    @SerializedName("tag")
    public String tag;
}
