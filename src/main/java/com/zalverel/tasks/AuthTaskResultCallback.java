/*
 * Receives the outcome of AuthAsyncTask on the main thread: the full ServerResponse on success, or
 * a message on failure.
 */
package com.zalverel.tasks;

public interface AuthTaskResultCallback {
    void onAuthSuccessful(AuthAsyncTask.ServerResponse response);
    void onAuthFailed(String message);
}
