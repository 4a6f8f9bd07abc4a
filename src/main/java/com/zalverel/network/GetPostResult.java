package com.zalverel.network;

import com.zalverel.models.Post;

/**
 * success can be true while post is null, when the reply held no post with the requested id.
 */
public class GetPostResult {

    private final boolean success;
    private final Post post;

    GetPostResult(boolean success, Post post) {
        this.success = success;
        this.post = post;
    }

    public boolean isSuccess() {
        return success;
    }

    public Post getPost() {
        return post;
    }

}
