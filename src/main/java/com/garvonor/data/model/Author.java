/*
 * Gson model of an article's author: id, team, league, name and photo map by field name, and the
 * is_pro flag is false when the key is missing.
 */
package com.garvonor.data.model;

import com.google.gson.annotations.SerializedName;

public class Author {

	private String id;
	private String team;
	private String league;
	private String name;
	private String photo;

	@SerializedName("is_pro")
	private boolean isPro;

	public String getId() {
		return id;
	}

	public String getTeam() {
		return team;
	}

	public String getLeague() {
		return league;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public boolean isPro() {
		return isPro;
	}
}
