/*
 * Checks that a partner key is configured, then queues a WidgetLoader for the request on the
 * shared executor; the result arrives later through the callback.
 */
package com.widget.sdk.loader;

import android.content.Context;

import com.widget.sdk.WidgetException;
import com.widget.sdk.model.PartnerConfig;
import com.widget.sdk.util.RequestTracker;

import java.util.concurrent.ExecutorService;

public class WidgetExecutor {
  private final ExecutorService executor;
  private final PartnerConfig config;
  private final RequestTracker tracker;

  public WidgetExecutor(PartnerConfig configuration, ExecutorService executor, RequestTracker tracker) {
	this.executor = executor;
	this.config = configuration;
	this.tracker = tracker;
  }


  public void execute(Context context, WidgetCallback _callback, WidgetRequest _request) {
	// Fails fast on the caller's thread, before anything is queued, when the key is null or empty,
	// for example before any config has been parsed.
	if (null == this.config || this.config.partnerKey == null || this.config.partnerKey.equals("")) {
	  throw new WidgetException("partnerKey was not found, did you call the register function?");
	}
	WidgetLoader widgetLoader = WidgetLoaderFactory.create(context, _request, this.config, _callback, this.tracker);
	executor.submit(widgetLoader);
  }
}
