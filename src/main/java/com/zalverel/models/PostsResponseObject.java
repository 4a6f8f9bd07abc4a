/*
 * Gson target whose "posts" array fills postList with Post objects.
 */
package com.zalverel.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostsResponseObject {

    @SerializedName("posts")
    public List<Post> postList;

}
