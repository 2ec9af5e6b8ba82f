/*
 * Sends the widget query GET. It builds the URL from the request and context, points the supplied
 * HttpGet at it, runs it through the client and records it in the tracker. The response is
 * returned unread, and the caller owns reading its entity.
 */
package com.widget.sdk.loader;

import android.content.Context;

import com.widget.sdk.util.RequestTracker;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class HttpRequester {
	private final HttpClient client;
	private final QueryUrlBuilder urlBuilder;
	private final HttpGet request;
	private final RequestTracker tracker; 

	public HttpRequester(HttpClient client, QueryUrlBuilder queryUrlBuilder, HttpGet request, RequestTracker tracker) {
		this.client = client;
		this.urlBuilder = queryUrlBuilder;
		this.request = request;
		this.tracker = tracker;
	}

	public HttpResponse execute(Context context, WidgetRequest widgetRequest) throws IOException, URISyntaxException {
		String url = this.urlBuilder.build(context, widgetRequest);
		// A malformed built URL throws URISyntaxException here, before sending.
		this.request.setURI(new URI(url));
		// Requests go through the New Relic instrumentation wrapper.
		HttpResponse response = HttpInstrumentation.execute(client, request);
		// Tracked only after execute returns; an IOException skips it.
		tracker.track();
		return response;
	}
}
