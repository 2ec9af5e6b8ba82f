/*
 * Model of one match event, parsed from JSON or built by the constructor, holding its kind, side,
 * players, minute and external object type.
 */
package com.garvonor.data.model;

import com.google.gson.annotations.SerializedName;

public class Event implements Comparable<Event> {

	public static final String HOME = "home";
	public static final String AWAY = "away";
	public static final String GOAL = "goal";
	public static final String SUB = "sub";
	public static final String YELOW_CARD = "yellow_card";
	public static final String YELOW_CARD2 = "yellow_card2";
	public static final String RED_CARD = "red_card";
	public static final String PENALTY_SHOOTOUT_SCORED = "penalty_shootout_scored";
	public static final String PENALTY_SHOOTOUT_MISSED = "penalty_shootout_missed";
	
	private String event;
	
	/**
	 * Protected, unlike the other fields, so subclasses can read it directly.
	 */
	@SerializedName("ext_id")
	protected int extId;
	
	@SerializedName("ext_obj_type")
	private String extObjType;
	
	public static final String GAME_STARTED_OR_ENDED = "Enetpulse::Event";
	
	private String orientation;
	
	private String player;
	
	private String description;
	
	private String playerIn;
	private String playerOut;
	
	@SerializedName("sortorder")
	private int sortOrder;
	
	@SerializedName("id")
	private String matchEventId;
	
	/**
	 * min must be plain decimal digits, because Integer.parseInt throws NumberFormatException
	 * otherwise: "45" becomes 45, but "45+2" fails. extObjType starts empty, while player,
	 * description, extId and sortOrder keep their defaults.
	 */
	public Event(String matchEventId, String event, String orientation, String playerIn, String playerOut, String min) {
		this.matchEventId = matchEventId;
		this.event = event;
		this.extObjType = "";
		this.orientation = orientation;
		this.playerIn = playerIn;
		this.playerOut = playerOut;
		this.minute = Integer.parseInt(min);
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public String getDescription() {
		return description;
	}

	public String getEvent() {
		return event;
	}

	/**
	 * Has no SerializedName, so parsing fills it from a key named minute; it is the only value
	 * compareTo uses.
	 */
	private int minute;

	public int getMinute() {
		return minute;
	}



	public String getOrientation() {
		return orientation;
	}



	public String getPlayer() {
		return player;
	}

	public String getExtObjType(){
		return extObjType;
	}

	/**
	 * With minutes 30 and 70, the 30th-minute event compared to the 70th gives 1, so the
	 * 70th-minute event sorts first; two events in the same minute compare as 0.
	 */
	@Override
	public int compareTo(Event another) {
		// Later minutes first, as the server sends a match's events.
		return this.minute < another.minute ? 1 : this.minute > another.minute ? -1 : 0;

	}

	public String getMatchEventId() {
		return matchEventId;
	}

	public void setMatchEventId(String matchEventId) {
		this.matchEventId = matchEventId;
	}

	public String getPlayerOut() {
		return playerOut;
	}

	public String getPlayerIn() {
		return playerIn;
	}

	public int getExtId() {
		return extId;
	}

}
