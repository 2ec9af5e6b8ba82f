/*
 * Installs its own WebViewLoginInterceptor as the real client at construction. setWebViewClient is
 * overridden so the app's client becomes the delegate instead of replacing the interceptor.
 */
package de.daltalix.lib;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView for hybrid measurement: it tracks webView/init and keeps its own client, which hands
 * the requests it sees to the client the app sets.
 */
public class IOLWebView extends WebView {

	private final WebClientBase client;

	public IOLWebView(Context context) {
		super(context);
		client = new WebViewLoginInterceptor(context);
		// super is needed here because this class's own setWebViewClient only stores a delegate.
		super.setWebViewClient(client);
		EventTracker.track(TrackingEvent.WebViewInit);
	}

	@Override
	public void setWebViewClient(WebViewClient delegate) {
		client.delegate = delegate;
	}

	/**
	 * Base of the clients that forward to the app's client, the delegate, when one is set.
	 */
	static class WebClientBase extends WebViewClient {

		WebViewClient delegate;

		WebClientBase(Context context) {
		}
	}
}
