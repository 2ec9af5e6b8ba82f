package de.daltalix.lib;

/**
 * Caches an event for the next send. For a terminated session, and for events excluded by the
 * config, the event is only logged.
 */
class LogEventTask extends IOLSession.TrackingTask {

	final IOLSession session;
	final Event event;

	LogEventTask(IOLSession session, Event event) {
		this.session = session;
		this.event = event;
	}

	@Override public void execute() {

		if (!session.sessionActive) {
			Logger.info(String.format("%s.%s not logged because IOLSession has been terminated.",
				event.getIdentifier().getCategory(), event.getIdentifier().getName()));
			return;
		}

		// check if event is excluded in configuration
		if (!session.config.isEventEnabled(event.getIdentifier())) {
			Logger.logExcludedEvent(event);
			return;
		}

		// cache the event until the next dispatch (only if event is not excluded)
		session.cachedEvents.put(event.toJson());

		Logger.logEvent(event);
	}
}
