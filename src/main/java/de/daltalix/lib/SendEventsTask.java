/*
 * Decides whether the cached events go out now and, if so, hands them to an EventSender on a new
 * thread. The checks run in this order: session active, no dispatch running, events present,
 * bulk-size rules unless forced, trimming to the configured maximum, then connectivity. A started
 * dispatch moves the cache into the archive's pending store and leaves the cache empty.
 */
package de.daltalix.lib;

import java.util.Locale;

import org.json.JSONArray;

class SendEventsTask extends IOLSession.TrackingTask {

	final IOLSession session;
	final boolean forceSend;

	SendEventsTask(IOLSession session, boolean force) {
		this.session = session;
		forceSend = force;
	}

	@Override public void execute() {

		if (!session.sessionActive) {
			Logger.warn("Sending events aborted. Reason: IOLSession has been terminated!");
			return;
		}

		if (session.dispatchThread != null) {
			Logger.warn("Sending events aborted! Reason: still running another dispatch process!");
			return;
		}
		if (session.cachedEvents.length() == 0) {
			Logger.warn("Sending events aborted! Reason: no events to send!");
			return;
		}

		// if not forced, dispatch only when max bulk events is reached.
		// if no connectivity is available, hold on dispatching until n*maxBulkEvents is reached
		if (!forceSend) {
			if (session.cachedEvents.length() < session.config.getMaxBulkEvents()) {
				Logger.warn(String.format(Locale.getDefault(), "Sending events aborted! Reason: number of collected events(%d) is less than maxBulkEvents(%d)",
					session.cachedEvents.length(), session.config.getMaxBulkEvents()));
				return;
			}
			// With maxBulkEvents 10 and no connection, 15 events stop here (15 % 10 is 5), while
			// 10 or 20 go on and reach the connectivity check below.
			if (session.cachedEvents.length() > session.config.getMaxBulkEvents() && !NetworkUtil.isConnected()
				&& session.cachedEvents.length() % session.config.getMaxBulkEvents() != 0) {
				Logger.warn("Sending events aborted. Reason: no internet connection!");
				return;
			}
		}

		final EventCounter eventCounter = EventCounter.getInstance(session.appContext);
		// trim the cached events and count the dropped ones
		final long cachedEventsLength = session.cachedEvents.length();
		// Trimming runs before the connectivity check, so dropped events are counted even when
		// nothing is sent.
		session.cachedEvents = EventTrimmer.trim(session.cachedEvents, session.config.getMaxEvents());
		final long lengthDiff = cachedEventsLength - session.cachedEvents.length();
		if (lengthDiff > 0) {
			eventCounter.addDroppedEvents(lengthDiff);
		}

		if (session.cachedEvents.length() == 0) {
			Logger.info("Sending events aborted! Reason: no events to send!");
			return;
		}

		if (!NetworkUtil.isConnected()) {
			Logger.warn("Sending events aborted. Reason: no internet connection!");
			return;
		}

		JSONArray events = session.cachedEvents;
		session.cachedEvents = new JSONArray();
		// This pending copy is what ReenqueueCachedTask and StalledEventsTask merge back and what
		// FinishDispatchTask clears.
		session.eventArchive.storePending(events);
		session.dispatchThread = new Thread(new EventSender(session.appContext, events));
		session.dispatchThread.start();
	}
}
