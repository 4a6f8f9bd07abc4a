/*
 * Receives the cached string from CashedDataSyncTask, or a failure signal when nothing was read.
 */
package com.zalverel.tasks;

public interface LoadCacheTaskResultCallback {
    void onCacheReceived(String cache);
    void onCacheFailed();
}
