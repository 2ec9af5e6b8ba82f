package com.garvonor.data.model;

/**
 * One team or league on the push settings screen, with its match push items and its news tag.
 */
public class SettingsItem {

	private final String itemId;
	private final String name;
	private final boolean league;
	private final UAMatchTagData uaMatchTagData;
	private UANewsTag uaNewsTag;

	public SettingsItem(String itemId, String name, boolean league, UAMatchTagData uaMatchTagData, UANewsTag uaNewsTag) {
		this.itemId = itemId;
		this.name = name;
		this.league = league;
		this.uaMatchTagData = uaMatchTagData;
		this.uaNewsTag = uaNewsTag;
	}

	public String getItemId() {
		return itemId;
	}

	public String getName() {
		return name;
	}

	public boolean isLeague() {
		return league;
	}

	public UAMatchTagData getUaMatchTagData() {
		return uaMatchTagData;
	}

	public UANewsTag getUaNewsTag() {
		return uaNewsTag;
	}

	public void setUaNewsTag(UANewsTag uaNewsTag) {
		this.uaNewsTag = uaNewsTag;
	}
}
