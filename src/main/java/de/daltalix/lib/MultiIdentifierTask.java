/*
 * Builds a JSON payload with library and client sections, escapes its quotes and posts it back to
 * the requesting thread through MultiIdentifierCallback.
 */
package de.daltalix.lib;

import android.os.Handler;

class MultiIdentifierTask extends IOLSession.TrackingTask {

	final IOLSession session;
	final IOLSession.MultiIdentifierListener listener;

	/**
	 * This Handler is created along with the task, so it binds to the requesting thread's Looper,
	 * and that thread must have one.
	 */
	Handler handler = new Handler();

	MultiIdentifierTask(IOLSession session, IOLSession.MultiIdentifierListener listener) {
		this.session = session;
		this.listener = listener;
	}

	@Override
	public void execute() {
		String token = "{}";
		try {
			PayloadBuilder pb = new PayloadBuilder(session.appContext);
			pb.addLibrary().addClient();
			// Each " becomes \", so {"a":1} turns into {\"a\":1}; if building fails, the token
			// stays "{}".
			token = pb.getPayload().toString().replaceAll("\\\"", "\\\\\"");
		} catch (Exception e) {
			Logger.error(e + " while creating multiIdentifier: " + e.getMessage());
		}
		handler.post(new MultiIdentifierCallback(this, token));
	}
}
