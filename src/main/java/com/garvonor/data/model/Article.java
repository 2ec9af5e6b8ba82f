/*
 * Gson model of one feed article: id, title, links, counters, author, video references and an
 * optional post-match. Counters arrive as strings, not numbers. Setters let code replace the id,
 * title, image, article link, direct link and cheers count after parsing.
 */
package com.garvonor.data.model;

import com.google.gson.annotations.SerializedName;

public class Article {

	public static final String READER = "Reader";
	public static final String SLIDE_SHOW = "Slideshow";

	private String id;
	private String title;
	@SerializedName("article_url")
	private String articleUrl;
	/**
	 * Has no SerializedName, so it maps the JSON key imageUrl; team, commentsCount and viewsCount
	 * map by their field names the same way.
	 */
	private String imageUrl;
	@SerializedName("created_at")
	private String createdAt;
	private String team;
	private String commentsCount;
	private String viewsCount;
	private Author author;
	@SerializedName("cheers_count")
	private String cheersCount;

	@SerializedName("direct_link_url")
	private String directLinkUrl;

	private String locale;

	@SerializedName("article_type")
	private String articleTemplate;

	@SerializedName("hybrid_url")
	private String hybridUrl;

	@SerializedName("video_source")
	private String videoSource;

	@SerializedName("video_id")
	private String videoId;

	/**
	 * Null when the JSON has no post_match, which is exactly what hasPunditMatch tests.
	 */
	@SerializedName("post_match")
	private Match punditMatch;

	@SerializedName("author_is_pro")
	private String type;

	@SerializedName("featured_time")
	private String featuredTime;

	@SerializedName("is_breaking_news")
	private boolean isBreaking;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getViewsCount() {
		return viewsCount;
	}

	public String getCheersCount() {
		return cheersCount;
	}

	public String getCommentsCount() {
		return commentsCount;
	}

	/**
	 * Writes the cheers_count field as text, so callers pass a string, not a number.
	 */
	public void setCheerCount(String cheerCount) {
		this.cheersCount = cheerCount;
	}

	public Author getAuthor() {
		return author;
	}

	public String getTeam() {
		return team;
	}

	/**
	 * Replaces the image URL that getImageUrl returns; setURL below replaces the article_url
	 * value.
	 */
	public void setImageURL(String url) {
		this.imageUrl = url;
	}

	public void setURL(String url) {
		this.articleUrl = url;
	}

	/**
	 * Overwrites the id that feed items compare in equals, so changing it changes which entries
	 * count as the same item.
	 */
	public void setPostId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDirectLinkUrl() {
		return directLinkUrl;
	}

	public void setDirectLinkUrl(String directLinkUrl) {
		this.directLinkUrl = directLinkUrl;
	}

	public String getLocale() {
		return locale;
	}

	public String getArticleTemplate() {
		return articleTemplate;
	}

	public String getHybridUrl() {
		return hybridUrl;
	}

	public String getVideoSource() {
		return videoSource;
	}

	public String getVideoId() {
		return videoId;
	}

	public Match getPunditMatch() {
		return punditMatch;
	}

	public boolean hasPunditMatch() {
		return getPunditMatch() != null;
	}
}
