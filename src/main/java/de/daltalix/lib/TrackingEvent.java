/*
 * Fixed tracking events, each a category and name pair exposed through TrackingIdentifier.
 * ConnectivityReceiver and the session's start and stop handling track several of them.
 */
package de.daltalix.lib;

enum TrackingEvent implements TrackingIdentifier {

	ApplicationStart("application", "start"),
	ApplicationEnterBackground("application", "enterBackground"),
	ApplicationEnterForeground("application", "enterForeground"),
	ApplicationCrashed("application", "crashed"),
	InternetConnectionEstablished("internetConnection", "established"),
	InternetConnectionLost("internetConnection", "lost"),
	InternetConnectionSwitchedInterface("internetConnection", "switchedInterface"),
	WebViewInit("webView", "init");

	private final String category;
	private final String name;

	TrackingEvent(String category, String name) {
		this.category = category;
		this.name = name;
	}

	@Override
	public String getCategory() {
		return category;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Screen orientations mapped to fixed integers, from 0 for Unknown to 3 for Square, read
	 * through getValue.
	 */
	public enum Orientation {
		Unknown(0),
		Portrait(1),
		Landscape(2),
		Square(3);

		private final int value;

		Orientation(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
