/*
 * Lets a delegate answer WebView resource requests and falls back to the superclass when none is
 * set. Lint's NewApi warning is suppressed for the overridden callback.
 */
package de.daltalix.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

class WebViewRequestInterceptor extends IOLWebView.WebClientBase {

	public WebViewRequestInterceptor(Context context) {
		super(context);
	}

	@Override
	@SuppressLint("NewApi")
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return delegate != null ? delegate.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view, url);
	}
}
