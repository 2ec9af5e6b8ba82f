/*
 * Assembles a JSON request body section by section. Each add method puts one section into a single
 * shared payload object and returns the builder for chaining. Settings, identifiers, device info,
 * the event counter and config are captured once in the constructor, so a builder reflects the
 * state at its creation. toJsonWithVersion stamps the protocol version and returns the same
 * object, while getPayload returns it as it stands.
 */
package de.daltalix.lib;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PayloadBuilder {

	private final Context context;
	private final boolean debug;
	private final String appIdentifier;
	private final String hybridIdentifier;
	private final String customerData;
	private final DeviceInfo deviceInfo;
	private final EventCounter eventCounter;
	private final Config config;
	private final JSONObject payload;

	/**
	 * Calls IOLSession.getInstance, so it throws unless the session has been initialised.
	 */
	PayloadBuilder(Context context) {
		this.context = context.getApplicationContext();
		debug = IOLSession.isDebugEnabled();
		appIdentifier = IOLSession.getAppIdentifier();
		hybridIdentifier = IOLSession.getInstance().getHybridIdentifier();
		customerData = IOLSession.getInstance().getCustomerData();
		deviceInfo = new DeviceInfo(this.context);
		eventCounter = EventCounter.getInstance(this.context);
		// The config comes from Config.getInstance, not from the session's loaded config.
		config = Config.getInstance(this.context);
		payload = new JSONObject();
	}

	PayloadBuilder addLibrary() throws JSONException {
		payload.put("library", buildLibrary());
		return this;
	}

	private JSONObject buildLibrary() throws JSONException {
		JSONObject library = new JSONObject();

		library.put("libVersion", "1.1.2");
		library.put("configVersion", config.getConfigVersion());
		library.put("offerIdentifier", appIdentifier);
		// putOpt leaves the key out when the value is null, as with the identifiers that init
		// passes as null.
		library.putOpt("hybridIdentifier", hybridIdentifier);
		library.putOpt("customerData", customerData);
		// The debug key is added only when it is true, never as false.
		if (debug) {
			library.put("debug", true);
		}

		return library;
	}

	PayloadBuilder addApplication() throws JSONException {
		JSONObject app = new JSONObject();

		app.put("package", deviceInfo.packageName);
		app.put("versionName", deviceInfo.versionName);
		app.put("versionCode", deviceInfo.versionCode);
		payload.put("application", app);
		return this;
	}

	PayloadBuilder addClient() throws JSONException {
		payload.put("client", buildClient());
		return this;
	}

	private JSONObject buildClient() throws JSONException {
		JSONObject client = new JSONObject();

		client.put("osIdentifier", "android");
		client.put("uuids", new JSONObject(deviceInfo.uuids));

		JSONObject screen = new JSONObject();
		screen.put("resolution", deviceInfo.resolution);
		screen.put("dpi", deviceInfo.dpi);
		screen.put("size", deviceInfo.screenSize);
		client.put("screen", screen);

		client.put("language", deviceInfo.language);
		client.put("country", deviceInfo.country);
		client.put("osVersion", deviceInfo.osVersion);
		client.put("platform", deviceInfo.platform);
		client.put("carrier", deviceInfo.carrier);

		NetworkUtil.NetworkType networkType = NetworkUtil.getNetworkType();
		// The network key is left out for NONE and UNKNOWN types.
		if (networkType != NetworkUtil.NetworkType.NONE && networkType != NetworkUtil.NetworkType.UNKNOWN) {
			client.put("network", networkType.getValue());
		}

		return client;
	}

	PayloadBuilder addStats() throws JSONException {
		JSONObject stats = new JSONObject();
		stats.put("overallDroppedEvents", eventCounter.getDroppedEvents());
		payload.put("stats", stats);
		return this;
	}

	PayloadBuilder addEvents(JSONArray events) throws JSONException {
		payload.put("events", events);
		return this;
	}

	/**
	 * Changes the shared payload, so getPayload also shows protocolVersion after this call.
	 */
	JSONObject toJsonWithVersion() throws JSONException {
		payload.put("protocolVersion", 1);
		return payload;
	}

	JSONObject getPayload() {
		return payload;
	}

}
