/*
 * Adapts an Article into a feed row and post-page source, passing most getters through to it.
 * Three native-page checks share one gate and then split on video source, and getTheUrlToLoad uses
 * them to pick the override, hybrid or plain article URL.
 */
package com.garvonor.data.model.dataItems;

import android.content.Context;
import android.os.Build;

import com.garvonor.app.AdAnalytics;
import com.garvonor.app.Analytics;
import com.garvonor.app.AppPreferences;
import com.garvonor.data.model.Article;

public class ArticleDataItem extends PostContentItem {

    private Article article;

    public ArticleDataItem(Article article) {
        this.article = article;
    }

    /**
     * Builds a minimal Article from bare fields, storing the generated id as its post id.
     */
    public ArticleDataItem(String generatedItemId, String url, String title) {
        article = new Article();
        article.setURL(url);
        article.setTitle(title);
        article.setPostId(generatedItemId);
    }

    public ArticleDataItem(String generatedItemId, String url, String title, String directLinkUrl) {
        this(generatedItemId, url, title);
        article.setDirectLinkUrl(directLinkUrl);
    }

    public Article getArticle() {
        return article;
    }

    @Override
    public ViewType getType() {
        return ViewType.ARTICLE_VIEW_TYPE;
    }

    @Override
    public String getId() {
        return article.getId();
    }

    @Override
    public String getUrl() {
        return article.getArticleUrl();
    }

    @Override
    public void sendCoolaDataTrackPageView() {
        // A missing author sends a null name and a null author id instead of failing.
        if (article.getAuthor() != null)
            AdAnalytics.trackPageView(article.getId(), article.getTitle(), article.getAuthor().getName(), article.getAuthor().getId(), article.getCreatedAt(), article.getVideoId());
        else
            AdAnalytics.trackPageView(article.getId(), article.getTitle(), null, null, article.getCreatedAt(), article.getVideoId());
    }

    @Override
    public void sendClickFromFeedAnalytics(Context context, String sourceLabel) {
        Analytics analytics = Analytics.getInstance();
        analytics.trackEvent(context, sourceLabel, "Read Post", getUrl());
    }

    @Override
    public boolean isPinnedToFeedTop() {
        return false;
    }

    @Override
    public boolean isNativePunditPostPage(AppPreferences prefs) {
        // Does not look at video source, so it can be true together with either of the two native
        // checks below.
        return isNativeWithoutRegardingVideoSource(prefs) && article.getPunditMatch() != null;
    }

    @Override
    public boolean isNativePostPage(AppPreferences prefs) {
        // The literal text "null" counts as no source; any real source keeps this false, so it
        // never overlaps the video check.
        return isNativeWithoutRegardingVideoSource(prefs) && (article.getVideoSource() == null || article.getVideoSource().equals("null"));
    }

    @Override
    public boolean isNativeVideoPostPage(AppPreferences prefs) {
        // Needs the exact source string shown plus a video id; any other source fails both checks,
        // so with no override set the plain URL loads.
        return isNativeWithoutRegardingVideoSource(prefs) && article.getVideoSource() != null && article.getVideoSource().equals("Brightcove") && article.getVideoId() != null;
    }

    private boolean isNativeWithoutRegardingVideoSource(AppPreferences prefs) {
        // Shared gate: the article and its template must exist, the template must not be
        // "Slideshow", the device must run Honeycomb or later, and prefs must enable native post
        // pages.
        return article != null && article.getArticleTemplate() != null && !article.getArticleTemplate().equals("Slideshow") && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && prefs.isNativePostPageEnabled();
    }

    @Override
    public String getCreatedAt() {
        return article.getCreatedAt();
    }

    @Override
    public String getTitle() {
        return article.getTitle();
    }

    @Override
    public String getPostLocale(AppPreferences prefs) {
        return article.getLocale();
    }

    @Override
    public String getImageUrl() {
        return article.getImageUrl();
    }

    @Override
    public String getAuthorName() {
        return article.getAuthor() != null ? article.getAuthor().getName() : null;
    }

    @Override
    public String getTheUrlToLoad(AppPreferences prefs) {
        // Example: with no override, template "Standard", no video source and native pages
        // enabled, the hybrid URL is returned; with native pages disabled, getUrl is returned.
        if (otherUrlToLoadOnPostPage != null)
            return otherUrlToLoadOnPostPage;
        else if (isNativePostPage(prefs) || isNativeVideoPostPage(prefs))
            return article.getHybridUrl();
        else
            return getUrl();
    }

    @Override
    public String getDirectLinkUrl() {
        return this.article.getDirectLinkUrl();
    }

    public void setArticle(Article article) {
        this.article = article;
    }
}
