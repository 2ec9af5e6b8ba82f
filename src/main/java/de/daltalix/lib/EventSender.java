/*
 * Builds the full payload with PayloadBuilder, posts it with ten-second connect and read timeouts,
 * and reports the outcome to the IOLSession singleton. A 2xx status leads to finishDispatch; any
 * other status or any exception leads to reenqueueCachedEvents.
 */
package de.daltalix.lib;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

/**
 * Posts one batch as the JSON payload to the service. On a 2xx answer the dispatch is finished,
 * otherwise the batch goes back into the cache (and the archive) for a later send.
 */
final class EventSender implements Runnable {

	private final Context context;
	private final JSONArray events;

	EventSender(Context context, JSONArray events) {
		this.context = context;
		this.events = events;
	}

	@Override
	public void run() {
		// Starts as false, so an exception at any step from building the payload to reading the
		// status counts as a failed send.
		boolean sent = false;
		try {
			String payload = new PayloadBuilder(context).addLibrary().addApplication().addClient().addStats()
				.addEvents(events).toJsonWithVersion().toString();
			HttpURLConnection connection = (HttpURLConnection) new URL(Config.getHost() + ConfigDefaults.EVENTS_PATH).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(payload.getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			connection.disconnect();
			// Only statuses 200 to 299 count as sent; for example, a 304 or a 500 sends the batch
			// back for retry.
			sent = status >= 200 && status < 300;
			EventLog.logQueue("Sent " + events.length() + " events, HTTP " + status);
		} catch (Exception e) {
			Logger.warn(e + " when sending events: " + e.getMessage());
		}
		if (sent) {
			IOLSession.getInstance().finishDispatch();
		} else {
			IOLSession.getInstance().reenqueueCachedEvents();
		}
	}
}
