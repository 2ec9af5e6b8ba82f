/*
 * Resolves the config in a fixed order, the server first and the bundled resource second. It wraps
 * whatever it got, possibly null, in a Config and publishes that as the shared instance before
 * returning it. fetch and readDefault catch every exception, log it and return null instead.
 */
package de.daltalix.lib;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Fetches the current config from the service; if that fails, the bundled default
 * res/raw/daltalix_lib_config is used. Blocking, so it runs on the tracking thread.
 */
final class ConfigLoader {

	static Config load(Context context) {
		JSONObject json = fetch();
		if (json == null) {
			json = readDefault(context);
		}
		Config config = new Config(json);
		Config.setInstance(config);
		return config;
	}

	private static JSONObject fetch() {
		try {
			// The host is read on every fetch, so a changed system property takes effect on the
			// next load.
			HttpURLConnection connection = (HttpURLConnection) new URL(Config.getHost() + ConfigDefaults.CONFIG_PATH).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				// Any status other than 200 counts as a failure, including other 2xx codes.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					return new JSONObject(read(connection.getInputStream()));
				}
				Logger.warn("Fetching the config failed with HTTP " + connection.getResponseCode());
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			Logger.warn(e + " when fetching the config: " + e.getMessage());
		}
		return null;
	}

	private static JSONObject readDefault(Context context) {
		if (Config.hasDefaultConfig(context)) {
			try {
				return new JSONObject(read(context.getResources().openRawResource(Config.getDefaultConfigId(context))));
			} catch (Exception e) {
				Logger.error(e + " when reading the default config: " + e.getMessage());
			}
		}
		return null;
	}

	private static String read(InputStream in) {
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		// An empty stream has no token, so hasNext guards next(), which would otherwise throw
		// NoSuchElementException.
		String text = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return text;
	}
}
