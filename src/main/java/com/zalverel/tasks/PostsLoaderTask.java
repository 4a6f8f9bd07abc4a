/*
 * Loads a page of posts for a list endpoint, from the network first and from the local database on
 * any exception, and wraps each Post in a PostListItem. Fetched posts are stored under the
 * original endpoint string, which is also the key the fallback reads. onPostExecute maps an empty
 * list to onNoPosts, a non-empty one to onLoadSuccessful and null to onLoadFailed.
 */
package com.zalverel.tasks;

import android.os.AsyncTask;

import com.zalverel.models.Post;
import com.zalverel.models.PostListItem;
import com.zalverel.network.ZalverelAPI;
import com.zalverel.tools.DatabaseFunctions;

import java.util.ArrayList;
import java.util.List;

public class PostsLoaderTask extends AsyncTask<Integer, Void, List<PostListItem>> {
    private String endpoint;
    private PostsLoaderCallback resultCallback;
    private int offset;

    public PostsLoaderTask(PostsLoaderCallback callback, String link) {
        if (link != null && callback != null) {
            this.offset = 0;
            this.endpoint = link;
            this.resultCallback = callback;
        }
    }

    /**
     * Without a callback, onPostExecute returns at once, so this task's only effect is storing the
     * fetched posts.
     */
    public PostsLoaderTask(String link) {
        if (link != null) {
            this.offset = 0;
            this.endpoint = link;
        }
    }

    public PostsLoaderTask(PostsLoaderCallback callback, String link, int offset) {
        if (link != null && callback != null) {
            this.offset = offset;
            this.endpoint = link;
            this.resultCallback = callback;
        }
    }

    @Override
    protected List<PostListItem> doInBackground(Integer... params) {
        try {
            ZalverelAPI api = new ZalverelAPI();
            ZalverelAPI.permalinkResponse permalinkResponse =
                api.getPostFromUrlRetrofit(endpoint.replace("/list", "/posts"), false, offset);
            List<PostListItem> posts = new ArrayList<>();
            if (permalinkResponse.posts.size() > 0) {
                DatabaseFunctions.storePostInDb(permalinkResponse.posts, endpoint);
            }
            for (Post post : permalinkResponse.posts) {
                posts.add(new PostListItem(post));
            }

            return posts;
        } catch (Exception e) {
            List<Post> posts = DatabaseFunctions.getPostsFromDb(endpoint);
            if (posts != null && posts.size() > 0) {
                List<PostListItem> postItems = new ArrayList<>();
                for (Post post : posts) {
                    postItems.add(new PostListItem(post));
                }

                return postItems;
            }
        }

        // Reached only when the network path threw and the database had no posts for the endpoint.
        return null;
    }

    @Override
    protected void onPostExecute(List<PostListItem> posts) {
        if (resultCallback == null) {
            return;
        }

        try {
            if (posts != null && posts.size() == 0) {
                resultCallback.onNoPosts();
            } else if (posts != null) {
                resultCallback.onLoadSuccessful(posts);
            } else {
                resultCallback.onLoadFailed();
            }
        } catch (NullPointerException e) {
            resultCallback.onLoadFailed();
        }
    }
}
