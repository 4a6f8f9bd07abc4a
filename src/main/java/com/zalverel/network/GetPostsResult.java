/*
 * Pairs a success flag with a post list; getPostsResult can report success while leaving the list
 * null.
 */
package com.zalverel.network;

import com.zalverel.models.Post;

import java.util.List;

public class GetPostsResult {

    private final boolean success;
    private final List<Post> posts;

    GetPostsResult(boolean success, List<Post> posts) {
        this.success = success;
        this.posts = posts;
    }

    boolean isSuccess() {
        return success;
    }

    public List<Post> getPosts() {
        return posts;
    }

}
