/*
 * Category attached to a post. Gson fills name, category_id and slug from JSON, while the cursor
 * constructor reads only the slug, leaving name null and category_id 0.
 */
package com.zalverel.models;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.zalverel.sqlite.PostsEndpointTable;

public class PostCategory {
    @SerializedName("name")
    public String name;
    @SerializedName("cat_id")
    public int category_id = 0;
    @SerializedName("slug")
    private final String slug;


    public PostCategory(Cursor cursor){
        this.slug = cursor.getString(PostsEndpointTable.NUM_CATEGORY_ENDPOINT);
    }

    @Override
    public String toString() {
        return "PostCategory{" +
                "slug='" + slug + '\'' +
                ", category_id=" + category_id +
                '}';
    }

    public String getName() {
        return name;
    }
}
