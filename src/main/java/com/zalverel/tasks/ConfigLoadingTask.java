package com.zalverel.tasks;

import android.os.AsyncTask;

import com.zalverel.config.Config;
import com.zalverel.interfaces.AllDataLoadingCallback;
import com.zalverel.tools.CommonFunctions;

/**
 * Fetches the app config (CommonFunctions.getSettings stores it under the "config" preference).
 * The callback, which may be null, runs on the main thread only when a config is stored and
 * parses afterwards; after a failed first fetch nothing is called, so a caller that loads again
 * from the callback does not loop. A config already parsed in this process stays in use until the
 * process restarts (Config and its sections cache their instances).
 */
public class ConfigLoadingTask extends AsyncTask<Void, Void, Boolean> {

    private final AllDataLoadingCallback callback;

    public ConfigLoadingTask(AllDataLoadingCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        CommonFunctions.getSettings();
        // Parses the stored config here, off the main thread, when it is not parsed yet.
        return Config.isLoaded();
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        if (loaded && callback != null) {
            callback.onLoadedSuccessfully();
        }
    }
}
