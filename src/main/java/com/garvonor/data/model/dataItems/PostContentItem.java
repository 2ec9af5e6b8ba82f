/*
 * Base for rows that open a post page: it holds an optional override URL used by getTheUrlToLoad
 * and source flags for notification and deep-link openings, which together decide
 * shouldGetItemFromApi.
 */
package com.garvonor.data.model.dataItems;

import com.garvonor.app.AppPreferences;

public abstract class PostContentItem extends FeedDataItem {
    /**
     * When non-null, this takes the place of the subclass URL in getTheUrlToLoad.
     */
    protected String otherUrlToLoadOnPostPage;
    protected boolean isFromPN;
    protected boolean isFromDeepLink;
    protected boolean shouldGetItemFromApi;

    public abstract void sendCoolaDataTrackPageView();

    public abstract boolean isNativePostPage(AppPreferences prefs);

    public abstract boolean isNativePunditPostPage(AppPreferences prefs);

    public abstract boolean isNativeVideoPostPage(AppPreferences prefs);

    public abstract String getPostLocale(AppPreferences prefs);

    public abstract String getUrl();

    public abstract String getAuthorName();

    public String getDirectLinkUrl() {
        return null;
    }

    public void setOtherUrlToLoadOnPostPage(String otherUrlToLoadOnPostPage) {
        this.otherUrlToLoadOnPostPage = otherUrlToLoadOnPostPage;
    }

    public String getTheUrlToLoad(AppPreferences prefs) {
        if (otherUrlToLoadOnPostPage != null)
            return otherUrlToLoadOnPostPage;
        else return getUrl();

    }

    public boolean isFromPN() {
        return isFromPN;
    }

    public void setFromPN(boolean isFromPN) {
        this.isFromPN = isFromPN;
        // Overwrites the fetch flag, so call order matters: setFromDeepLink(true) then
        // setFromPN(false) leaves shouldGetItemFromApi false.
        this.shouldGetItemFromApi = isFromPN;
    }

    public void setFromDeepLink(boolean isFromDeepLink) {
        this.isFromDeepLink = isFromDeepLink;
        // ORs into the fetch flag, so it can set it but never clear it; only setFromPN or
        // setShouldGetItemFromApi can clear it.
        this.shouldGetItemFromApi = shouldGetItemFromApi || isFromDeepLink;
    }

    public boolean isFromDeepLink() {
        return isFromDeepLink;
    }

    public boolean shouldGetItemFromApi() {
        return shouldGetItemFromApi;
    }

    public void setShouldGetItemFromApi(boolean shouldGetItemFromApi) {
        this.shouldGetItemFromApi = shouldGetItemFromApi;
    }
}
