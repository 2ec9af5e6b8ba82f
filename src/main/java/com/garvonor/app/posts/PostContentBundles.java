/*
 * Converts post content between model objects and Bundles with default Gson. A bundle holds the
 * content as JSON under PrefKeys.postsContainerJsonKey and its view type as JSON under
 * POST_CONTENT_TYPE. The readers parse the type first and use it to choose the class to parse the
 * content with, or the list type for ARTICLES_LIST_ITEM. The class also maps API feed items to
 * feed data items.
 */
package com.garvonor.app.posts;

import android.os.Bundle;

import com.garvonor.app.common.PrefKeys;
import com.garvonor.data.model.FeedItemFromApi;
import com.garvonor.data.model.dataItems.ArticleDataItem;
import com.garvonor.data.model.dataItems.FeedDataItem;
import com.garvonor.data.model.dataItems.OutbrainDataItem;
import com.garvonor.data.model.dataItems.PostContentItem;
import com.garvonor.data.model.dataItems.TweetDataItem;
import com.garvonor.data.model.dataItems.VideoDataItem;
import com.garvonor.data.model.dataItems.VideoGalleryDataItem;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PostContentBundles {

    /**
     * Both keys must be present, as written by toBundle or articlesToBundle; a single item comes
     * back as a one-element list.
     */
    public static ArrayList<PostContentItem> toPostContentList(Bundle arguments) {
        Gson gson = new Gson();
        String type = arguments.getString("POST_CONTENT_TYPE");
        FeedDataItem.ViewType viewType = gson.fromJson(type, FeedDataItem.ViewType.class);

        String postsContainerJson = arguments.getString(PrefKeys.postsContainerJsonKey);

        return fromJsonList(postsContainerJson, viewType);
    }

    /**
     * Only handles single items; an article list bundle gives null because typeForView has no case
     * for it.
     */
    public static PostContentItem toPostContent(Bundle arguments) {
        Gson gson = new Gson();
        String type = arguments.getString("POST_CONTENT_TYPE");
        FeedDataItem.ViewType viewType = gson.fromJson(type, FeedDataItem.ViewType.class);

        String postsContainerJson = arguments.getString(PrefKeys.postsContainerJsonKey);
        Type pieceType = typeForView(viewType);
        PostContentItem piece = null;
        if (pieceType != null) {
            piece = new Gson().fromJson(postsContainerJson, pieceType);
        }

        return piece;
    }

    private static PostContentItem fromJsonItem(String json, FeedDataItem.ViewType viewType) {
        Type postContentType = typeForView(viewType);
        PostContentItem piece = null;
        if (postContentType != null) {
            piece = new Gson().fromJson(json, postContentType);
        }
        return piece;
    }

    /**
     * Both tweet view types share TweetDataItem; any view type without a case yields null, which
     * the callers turn into a null item.
     */
    private static Type typeForView(FeedDataItem.ViewType viewType) {
        Type postContentType = null;
        switch (viewType) {
            case TWEET_VIEW_TYPE:
            case TWEET_WITH_IMAGE_VIEW_TYPE:
                postContentType = TweetDataItem.class;
                break;
            case OUTBRAIN_RCMND_ITEM_VIEW:
                postContentType = OutbrainDataItem.class;
                break;
            case ARTICLE_VIEW_TYPE:
                postContentType = ArticleDataItem.class;
                break;
        }
        return postContentType;
    }

    /**
     * A bundle typed TWEET_WITH_IMAGE_VIEW_TYPE yields a list of one TweetDataItem, while a type
     * with no case yields a list holding one null.
     */
    private static ArrayList<PostContentItem> fromJsonList(String json, FeedDataItem.ViewType viewType) {

        Type postContentType;
        ArrayList<PostContentItem> contentList = new ArrayList<>();
        if (viewType == FeedDataItem.ViewType.ARTICLES_LIST_ITEM) {
            // The token keeps the element class, which Gson needs to build ArticleDataItem objects
            // rather than generic maps.
            postContentType = new ArticleListType().getType();
            contentList = new Gson().fromJson(json, postContentType);
        } else {
            contentList.add(fromJsonItem(json, viewType));
        }
        return contentList;
    }

    public static Bundle toBundle(PostContentItem postContent) {
        Gson gson = new Gson();

        String postsContainerJson = gson.toJson(postContent);
        // The item's own getType decides how the bundle is read back, so it must be a type that
        // typeForView maps.
        FeedDataItem.ViewType viewType = postContent.getType();
        String viewTypeStr = gson.toJson(viewType);

        return packBundle(postsContainerJson, viewTypeStr);
    }

    public static Bundle articlesToBundle(List<ArticleDataItem> articles) {
        Gson gson = new Gson();

        String postsContainerJson = gson.toJson(articles);
        // Tagged as a list so toPostContentList reads all the articles back in one parse.
        FeedDataItem.ViewType viewType = FeedDataItem.ViewType.ARTICLES_LIST_ITEM;
        String viewTypeStr = gson.toJson(viewType);

        return packBundle(postsContainerJson, viewTypeStr);
    }

    private static Bundle packBundle(String postsContainerJson, String viewTypeStr) {
        Bundle outState = new Bundle();
        outState.putString(PrefKeys.postsContainerJsonKey, postsContainerJson);
        outState.putString("POST_CONTENT_TYPE", viewTypeStr);
        return outState;
    }

    public static FeedDataItem toFeedDataItem(FeedItemFromApi feedItemFromServer) {
        FeedDataItem feedDataItem = null;
        // Checked in the order article, tweet, video, video gallery; the first match wins, and an
        // item matching none gives null.
        if (feedItemFromServer.isArticle()) {
            feedDataItem = new ArticleDataItem(feedItemFromServer.getArticle());
        } else if (feedItemFromServer.isTweet()) {
            feedDataItem = new TweetDataItem(feedItemFromServer.getTweet());
        } else if (feedItemFromServer.isVideo()) {
            feedDataItem = new VideoDataItem(feedItemFromServer.getVideoItem());
        } else if (feedItemFromServer.isVideoGallery()) {
            feedDataItem = new VideoGalleryDataItem(feedItemFromServer.getVideoGalery());
        }
        return feedDataItem;
    }
}
