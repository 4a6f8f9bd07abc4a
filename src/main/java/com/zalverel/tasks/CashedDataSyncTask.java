/*
 * Reads stored content for a URL from the local database in the background and reports it to a
 * LoadCacheTaskResultCallback. The navigation type decides whether the read happens: for FAVORITES
 * only when at least one favorite exists, and for every other type always. A null type or a
 * missing entry yields null, which becomes onCacheFailed unless the task was cancelled.
 */
package com.zalverel.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zalverel.application.BaseApplication;
import com.zalverel.config.type.NavigationType;
import com.zalverel.models.PostListItem;
import com.zalverel.tools.DatabaseFunctions;

import java.util.List;

public class CashedDataSyncTask extends AsyncTask<Void, Void, String> {
    private final LoadCacheTaskResultCallback callback;
    private String data;
    private final String type;
    private final String url;

    public CashedDataSyncTask(String type, String url, LoadCacheTaskResultCallback callback) {
        this.type = type;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        Context context = BaseApplication.getContext();

        if (type != null) {
            switch (NavigationType.fromString(type)) {
                case FAVORITES:
                    List<PostListItem> posts = DatabaseFunctions.getFavorites(context);
                    if (posts != null && posts.size() > 0) {
                        data = DatabaseFunctions.getCustomLinkContent(url);
                    }
                    break;
                case SEARCH:
                    // Inside the SEARCH case the second test is true, so the content is read
                    // regardless of isLinksBrokenFilter.
                    if (isLinksBrokenFilter()
                        || NavigationType.fromString(type) == NavigationType.SEARCH) {
                        data = DatabaseFunctions.getCustomLinkContent(url);
                    }
                    break;
                default:
                    data = DatabaseFunctions.getCustomLinkContent(url);
                    break;
            }
        }

        return data;
    }

    @Override
    protected void onPostExecute(String cache) {
        if (!isCancelled() && callback != null) {
            if (cache != null) {
                callback.onCacheReceived(cache);
            } else {
                callback.onCacheFailed();
            }
        }
    }

    /**
     * Returns true when the URL contains "list?author" or "data:image".
     */
    private boolean isLinksBrokenFilter() {
        return url.contains("list?author") || url.contains("data:image");
    }
}
