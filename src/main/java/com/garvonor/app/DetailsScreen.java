/*
 * The base class for team or league detail fragments. Subclasses implement load, which runs in the
 * background, and show, which runs on the main thread with a non-null result.
 */
package com.garvonor.app;

import android.os.AsyncTask;
import android.util.Log;

import com.garvonor.data.FtbApiClient;
import com.garvonor.data.model.LeagueTeamItem;

/**
 * A screen about one team or league (item): once its view is up, StartLoadRunnable runs LoadTask with
 * the item's id and "false" (not from the cache); the subclass loads its data off the main thread and
 * shows it when the task ends.
 */
public abstract class DetailsScreen extends BaseFragment {
    LeagueTeamItem item;
    LoadTask loadTask;

    abstract Object load(String id, FtbApiClient.DataSource source) throws Exception;

    abstract void show(Object result);

    class LoadTask extends AsyncTask<String, Void, Object> {
        @Override
        protected Object doInBackground(String... params) {
            try {
                // params[1] is parsed as a boolean: "true" in any letter case picks the cache, and
                // anything else, "false" or null included, picks the network.
                return load(params[0], Boolean.parseBoolean(params[1]) ? FtbApiClient.DataSource.FROM_CACHE : FtbApiClient.DataSource.FROM_NETWORK);
            } catch (Exception e) {
                Log.w("DetailsScreen", "load failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null from load, a failure or a detached fragment all skip show.
            if (result != null && isAdded()) show(result);
        }
    }
}
