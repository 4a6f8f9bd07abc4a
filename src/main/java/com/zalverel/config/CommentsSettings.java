/*
 * Selects the comments system and its options. The keys are read from the top level of the config
 * JSON, which Config.instance() parses into this class, and instance() caches the object taken
 * from Config.
 */
package com.zalverel.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalverel.config.type.CommentsSystem;

public class CommentsSettings extends ConfigBase {

    @SerializedName("comments_system")
    public CommentsSystem system;
    @SerializedName("show_comments_count") public boolean countShow;
    @SerializedName("disqus_shortname") public String disqusShortName;

    @Expose
    private static CommentsSettings instance;

    public static CommentsSettings instance() {
        if (instance == null)
            instance = Config.instance().commentsSettings;
        return instance;
    }

    @Override
    public void validateFields() {
        // countShow is not passed through checkAndConfigure and keeps its parsed value.
        system = checkAndConfigure(system, CommentsSystem.DISABLED);
        disqusShortName = checkAndConfigure(disqusShortName);
    }

}
