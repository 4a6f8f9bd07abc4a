/*
 * Receives the post loaded by LoadPostAsyncTask, or a failure when neither the network nor the
 * database had it.
 */
package com.zalverel.tasks;

import com.zalverel.models.Post;

public interface LoadPostTaskResultCallback {
    void onPostReceived(Post post);
    void onPostFailed();
}
