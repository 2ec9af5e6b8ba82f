/*
 * Gson model of a feed page: the feed items plus the reactions read from the answers key.
 */
package com.garvonor.data.model;

import com.garvonor.data.model.dataItems.Reaction;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeedDataListFromApi {
	
	private List<FeedItemFromApi> feed;
	
	@SerializedName("answers")
	private List<Reaction> reactions;

	/**
	 * Starts with an empty feed list so items can be added without a null check; reactions stay
	 * null.
	 */
	public FeedDataListFromApi() {
		feed=new ArrayList<>();
	}

	/**
	 * Shares the other object's lists rather than copying them, so a change to one list shows in
	 * both objects.
	 */
	public FeedDataListFromApi(FeedDataListFromApi feedDataListFromApi) {
		this.feed=feedDataListFromApi.getFeedItemArrayList();
		this.reactions=feedDataListFromApi.getReactions();
	}


	public List<FeedItemFromApi> getFeedItemArrayList() {
		return feed;
	}

	public void setFeedItemList(List<FeedItemFromApi> rankArrayList) {
		this.feed = rankArrayList;
	}

	public List<Reaction> getReactions() {
		return reactions;
	}

	public void setReactions(List<Reaction> reactions) {
		this.reactions = reactions;
	}
}
