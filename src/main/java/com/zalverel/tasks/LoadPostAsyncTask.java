/*
 * Fetches one post by id, preferring the network and falling back to the local database. With
 * internet and a successful API result, the post is written to PostsTable under the endpoint, or
 * deleted there when the API returns no post, and that result is returned directly. Otherwise the
 * stored copy is read instead. onPostExecute reports a non-null post as received and null as
 * failed.
 */
package com.zalverel.tasks;

import android.os.AsyncTask;

import com.zalverel.application.BaseApplication;
import com.zalverel.models.Post;
import com.zalverel.network.GetPostResult;
import com.zalverel.network.ZalverelAPI;
import com.zalverel.sqlite.PostsTable;
import com.zalverel.tools.CommonFunctions;
import com.zalverel.tools.DatabaseFunctions;

public class LoadPostAsyncTask extends AsyncTask<Integer, Void, Post> {
    private final LoadPostTaskResultCallback mCallback;
    private ZalverelAPI api;
    private final String endpoint;

    public LoadPostAsyncTask(LoadPostTaskResultCallback callback, String endPoint) {
        mCallback = callback;
        endpoint = endPoint;
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute always runs on the main thread before doInBackground, so api is set by the
        // time it is used.
        api = new ZalverelAPI();
    }

    @Override
    protected Post doInBackground(Integer... postIds) {
        Integer postId = postIds[0];

            if (!isCancelled() && CommonFunctions.hasInternet()) {
                GetPostResult result = api.getPostResult(postId);
                if (result.isSuccess()) {
                    Post post = result.getPost();

                    PostsTable postsDB = new PostsTable(BaseApplication.getContext());
                    postsDB.open();
                    if (post != null) {
                        postsDB.insertPostWithCheck(post, endpoint);
                    } else {
                        // A successful result with no post deletes the local copy, so the null
                        // returned next leads to onPostFailed.
                        postsDB.removePost(postId);
                    }
                    PostsTable.close();

                    return post;
                }
            }

        return DatabaseFunctions.getPostFromDb(postId);
    }

    @Override
    protected void onPostExecute(Post post) {
        if (!isCancelled()) {
            if (post != null) {
                mCallback.onPostReceived(post);
            } else {
                mCallback.onPostFailed();
            }
        }
    }
}
