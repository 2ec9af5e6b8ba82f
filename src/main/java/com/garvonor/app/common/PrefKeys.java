/*
 * Holds the string keys used to store and read preference values such as list positions, cached
 * posts JSON, a browser URL and an app-open check.
 */
package com.garvonor.app.common;

public abstract class PrefKeys {
	public static String lastKnownPositionKey="LAST_KNOWN_POSITION";
	
	public static String newFeedPositionKey="NEW_FEED_POSITION";

	public static String postsContainerJsonKey = "DATA_FOR_POSTS_CONTAINER_JSON";
    public static String urlInBrowserKey = "KEY_URL_IN_BROWSER";
    public static String pageDownPositionKey ="POSITION_OF_PAGE_DOWN";

	public static String appOpenEventCheckKey="APP_OPEN_EVENT_CHECK";
	
}
