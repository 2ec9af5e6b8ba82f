/*
 * Runs an AsyncTask on the shared thread-pool executor on Honeycomb and later, and through plain
 * execute on older releases, passing the same parameters either way.
 */
package com.garvonor.app.common;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public class AsyncTaskCompat {
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <Param, Progress, Result> void execute(AsyncTask<Param, Progress, Result> task, Param...params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}
}
