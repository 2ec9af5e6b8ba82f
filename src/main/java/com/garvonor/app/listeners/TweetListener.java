/*
 * Callback that receives a selected tweet.
 */
package com.garvonor.app.listeners;

import com.garvonor.data.model.dataItems.TweetDataItem;

public interface TweetListener {
	public void onTweetSelected(TweetDataItem tweet);
}
