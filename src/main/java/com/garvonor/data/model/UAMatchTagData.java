package com.garvonor.data.model;

import java.util.Arrays;

/**
 * The on/off state of each match push item of one team or league, by the item's position in the
 * pn_match_items list. Every item starts on. Stored through Gson.
 */
public class UAMatchTagData {

	private boolean[] items;

	public UAMatchTagData(int count) {
		items = new boolean[count];
		Arrays.fill(items, true);
	}

	public boolean isOn(int position) {
		return items[position];
	}

	public void setOn(int position, boolean on) {
		items[position] = on;
	}
}
