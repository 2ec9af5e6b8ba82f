/*
 * Runs one FtbApiClient.trackEvent call on an AsyncTask background thread, passing the counter
 * type fixed at construction and the execute() arguments unchanged as the event parameters.
 */
package com.garvonor.tasks;

import android.os.AsyncTask;

import com.garvonor.data.ApiException;
import com.garvonor.data.FtbApiClient;

/**
 * Sends one counter hit (0 login, 1 share, 2 reaction, 3 read) off the main thread. A failed hit
 * is only logged.
 */
public class TrackingTask extends AsyncTask<String, Void, Void> {

    private final FtbApiClient api;
    private final int counterType;

    public TrackingTask(FtbApiClient api, int counterType) {
        this.api = api;
        this.counterType = counterType;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            api.trackEvent(counterType, params);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        // The result is always null, so onPostExecute learns nothing of success or failure.
        return null;
    }
}
