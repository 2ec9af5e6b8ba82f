/*
 * Passes WebView login requests to the delegate when one is set. With no delegate nothing happens,
 * and the superclass is not called.
 */
package de.daltalix.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

class WebViewLoginInterceptor extends WebViewRequestInterceptor {

	public WebViewLoginInterceptor(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	@Override
	public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
		if (delegate != null) {
			delegate.onReceivedLoginRequest(view, realm, account, args);
		}
	}
}
