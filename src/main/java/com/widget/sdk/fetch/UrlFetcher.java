/*
 * Sends one GET for an item's fetch URL and discards the body. The supplied HttpGet is reused by
 * setting its URI, and the tracker records the call once a response arrives.
 */
package com.widget.sdk.fetch;

import com.widget.sdk.model.WidgetItem;
import com.widget.sdk.util.RequestTracker;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class UrlFetcher {
	private final HttpClient client;
	private final FetchUrlBuilder urlBuilder;
	private final HttpGet request;
	private final RequestTracker tracker;

	public UrlFetcher(HttpClient client, HttpGet request, RequestTracker tracker) {
		this.client = client;
		this.request = request;
		this.urlBuilder = new FetchUrlBuilder();
		this.tracker = tracker;
	}

	public void fetch(WidgetItem document) throws Exception {
		String url = this.urlBuilder.buildUrl(document);
		try {
			// A malformed item URL throws URISyntaxException here, before anything is sent or
			// tracked.
			this.request.setURI(new URI(url));
			// Requests go through the New Relic instrumentation wrapper.
			HttpResponse response = HttpInstrumentation.execute(client, request);
			// Reached only after execute returns, so failed requests are not counted.
			this.tracker.track();
			HttpEntity entity = response.getEntity();
			// Consuming the entity releases the connection so the client can reuse it.
			entity.consumeContent();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Rethrown after printing, so FetchTask sees the failure as well.
			throw ex;
		}
	}
}
