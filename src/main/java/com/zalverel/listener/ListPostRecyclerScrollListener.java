/*
 * Loads more posts when a staggered grid reaches its bottom. On a scroll event where the list
 * cannot scroll further down and the first visible item is not position 0, it shows the loading
 * view, locks the UI, and runs PostsLoaderTask on the thread pool for the endpoint at the current
 * offset. Each outcome (success, no posts, failure) hides the loading view and unlocks the UI.
 * Only success passes the posts to OnPostsLoaded and moves the offset forward.
 */
package com.zalverel.listener;

import android.os.AsyncTask;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalverel.models.PostListItem;
import com.zalverel.tasks.PostsLoaderCallback;
import com.zalverel.tasks.PostsLoaderTask;
import com.zalverel.tools.UiLocker;

import java.util.List;

public class ListPostRecyclerScrollListener extends RecyclerView.OnScrollListener {
    private final View loadingMore;
    private final StaggeredGridLayoutManager layoutManager;
    private final UiLocker uiLocker;
    private final String endpoint;
    private final OnPostsLoaded onPostsLoaded;

    /**
     * Count of posts loaded so far and the start of the next request; for example, offset 20 with
     * 10 posts returned makes the next request start at 30.
     */
    private int offset;


    public ListPostRecyclerScrollListener(
            int offset,
            StaggeredGridLayoutManager layoutManager,
            String endpoint,
            View loadingMore,
            UiLocker uiLocker,
            OnPostsLoaded listener) {
        this.endpoint = endpoint;
        this.layoutManager = layoutManager;
        this.loadingMore = loadingMore;
        this.uiLocker = uiLocker;
        this.onPostsLoaded = listener;
        this.offset = offset;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Sized for at most two spans; the layout manager rejects an array shorter than its span
        // count.
        int[] itemPositions = new int[2];
        itemPositions = layoutManager.findFirstVisibleItemPositions(itemPositions);

        // False from canScrollVertically(1) means the bottom is reached; the position check skips
        // loading while the first span still shows item 0, e.g. when the whole list fits on
        // screen.
        if (!recyclerView.canScrollVertically(1) && itemPositions[0] != 0) {
            showLoad();
            uiLocker.lockUI();

            new PostsLoaderTask(new PostsLoaderCallback() {
                @Override
                public void onLoadSuccessful(@NonNull List<PostListItem> postListItems) {
                    onPostsLoaded.onLoaded(postListItems);

                    hideLoad();
                    uiLocker.unlockUI();

                    // The offset is updated only after the posts are delivered, and only on
                    // success.
                    offset += postListItems.size();
                }

                @Override
                public void onNoPosts() {
                    hideLoad();
                    uiLocker.unlockUI();
                }

                @Override
                public void onLoadFailed() {
                    hideLoad();
                    uiLocker.unlockUI();
                }
            }, endpoint, offset).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void showLoad() {
        loadingMore.setVisibility(View.VISIBLE);
    }

    private void hideLoad() {
        loadingMore.setVisibility(View.GONE);
    }

    public interface OnPostsLoaded {
        void onLoaded(List<PostListItem> loadedPosts);
    }
}
