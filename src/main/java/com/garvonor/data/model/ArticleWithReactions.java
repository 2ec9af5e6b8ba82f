/*
 * Gson model that pairs an Article with the list of reactions offered for it.
 */
package com.garvonor.data.model;

import com.garvonor.data.model.dataItems.Reaction;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One post with the reactions it offers (answers), as the feed carries them.
 */
public class ArticleWithReactions {

    private Article article;
    /**
     * The JSON key is "answers", but the Java side calls them reactions.
     */
    @SerializedName("answers")
    private List<Reaction> reactions;

    public Article getArticle() {
        return article;
    }

    public List<Reaction> getReactions() {
        return reactions;
    }
}
