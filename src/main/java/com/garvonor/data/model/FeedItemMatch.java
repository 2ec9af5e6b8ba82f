/*
 * Holds the previous and next match around a feed item; a match with no away side is treated as
 * absent.
 */
package com.garvonor.data.model;

import com.google.gson.annotations.SerializedName;

public class FeedItemMatch {

	@SerializedName("prev_match")
	private Match prevMatch;

	@SerializedName("next_match")
	private Match nextMatch;

	/**
	 * Each call that returns the previous match also marks it as previous, so the flag is only set
	 * when the match is read.
	 */
	public Match getPrevMatch() {
		Match returnObject = null;
		if (prevMatch != null && prevMatch.getAway() != null) {
			prevMatch.setPreviousMatch(true);
			returnObject = prevMatch;
		}
			
		return returnObject;
	}

	public Match getNextMatch() {
		Match returnObject = null;
		if (nextMatch != null && nextMatch.getAway() != null)
			returnObject = nextMatch;
		return returnObject;
	}

	/**
	 * Calls both getters, so counting also marks the previous match; a previous match with an away
	 * side plus a next match without one gives 1.
	 */
	public int size() {
		int size = 0;
		if (this.getPrevMatch() != null)
			size++;
		if (this.getNextMatch() != null)
			size++;
		return size;
	}
	
	public void setPreviousMatch(Match match) {
		this.prevMatch = match;
	}

	public void setNextMatch(Match match) {
		this.nextMatch = match;
	}
	
	

}
