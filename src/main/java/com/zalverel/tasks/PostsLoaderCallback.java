/*
 * Reports the outcome of PostsLoaderTask: a non-empty list, an empty list, or no result at all.
 */
package com.zalverel.tasks;

import com.zalverel.models.PostListItem;

import java.util.List;

public interface PostsLoaderCallback {
    void onLoadSuccessful(List<PostListItem> posts);
    void onNoPosts();
    void onLoadFailed();
}
