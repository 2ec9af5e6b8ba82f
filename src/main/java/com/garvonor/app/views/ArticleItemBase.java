/*
 * Shared binding for article rows in a feed. The inner ArticleViewHolder finds its views once when
 * built, through bindArticleView, and each bind fills text, image and counts, then sets click
 * listeners on the row and on the comment and share buttons. Counts are read on every bind, keyed
 * by a prefix plus the article id. The fragment passed in must implement ItemViewListener, since
 * clicks cast it to that type.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.app.AppPreferences;
import com.garvonor.app.common.AppInfo;
import com.garvonor.app.listeners.ItemViewListener;
import com.garvonor.data.model.Article;
import com.garvonor.data.model.ItemFeedArgsForCooladata;
import com.garvonor.data.model.dataItems.ArticleDataItem;
import com.garvonor.data.model.dataItems.FeedDataItem;
import com.garvonor.realmad.R;

import java.util.HashMap;

/**
 * Base of the article rows: binds title, image and counts, and wires the open, comment and share
 * actions. Counts come from the counter table the feed stores in AppPreferences.
 */
public abstract class ArticleItemBase {
    /**
     * Used for analytics, preferences and starting the share chooser.
     */
    Context context;
    String screenName;
    Fragment fragment;
    CommentHelper commentHelper;
    ShareHelper shareHelper;

    public ArticleItemBase(Context context, String screenName, Fragment fragment) {
        this.context = context;
        this.screenName = screenName;
        this.fragment = fragment;
        this.commentHelper = new CommentHelper();
        this.shareHelper = new ShareHelper();
    }

    static void handleArticleClick(ArticleItemBase owner, ArticleDataItem article, View view) {
        // Analytics go out first, then the fragment opens the article; only the owner's fields are
        // used, so any subclass can call this.
        article.sendClickFromFeedAnalytics(owner.context, owner.screenName);
        ((ItemViewListener) owner.fragment).onArticleClick(article, view, false);
    }

    void bindArticleView(View view, ArticleViewHolder holder) {
        // Each id must exist in the row layout; a missing one leaves the field null and the next
        // bind fails.
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        holder.commentButton = view.findViewById(R.id.comment_button);
        holder.shareButton = view.findViewById(R.id.share_button);
        holder.countReactions = (TextView) view.findViewById(R.id.count_reactions);
        holder.reactionImage = (ImageView) view.findViewById(R.id.reaction_image);
        holder.countShares = (TextView) view.findViewById(R.id.count_shares);
        holder.countComments = (TextView) view.findViewById(R.id.count_comments);
    }

    void bindArticleData(ArticleViewHolder holder, ArticleDataItem article) {
        holder.title.setText(article.getTitle());
        AppInfo.loadImage(holder.thumbnail, article.getImageUrl(), article.getId());
        // The three counts share one table with different prefixes: article id 42 reads
        // "PostReactions_42", "shares42" and "Post_42".
        bindReactionImage(holder.reactionImage, holder.countReactions, article);
        bindCount(holder.countReactions, article, "PostReactions_");
        bindCount(holder.countShares, article, "shares");
        bindCount(holder.countComments, article, "Post_");
    }

    void bindArticleActions(ArticleDataItem article, ArticleViewHolder holder) {
        holder.itemView.setOnClickListener(new ArticleActionClickListener(this, article));
        holder.commentButton.setOnClickListener(new ArticleCommentClickListener(this, article));
        holder.shareButton.setOnClickListener(new ArticleShareClickListener(this, article));
    }

    void bindReactionImage(ImageView reactionImage, TextView countView, ArticleDataItem article) {
        // The icon shows whenever a reaction entry exists, even one of "0".
        reactionImage.setVisibility(getCounts().get("PostReactions_" + article.getId()) != null ? View.VISIBLE : View.GONE);
    }

    void bindCount(TextView countView, ArticleDataItem article, String keyPrefix) {
        String count = getCounts().get(keyPrefix + article.getId());
        // A missing entry shows "0"; a stored string is shown as it is, with no number formatting.
        countView.setText(count != null ? count : "0");
    }

    private HashMap<String, String> getCounts() {
        // Read on every call, so counts updated in preferences appear on the next bind.
        return AppPreferences.getInstance(context).getCountTable();
    }

    /**
     * Inner, not static: each holder belongs to an ArticleItemBase and uses its bind methods and
     * context.
     */
    public class ArticleViewHolder extends FeedItemViewHolder {
        TextView title;
        ImageView thumbnail;
        View commentButton;
        View shareButton;
        TextView countReactions;
        ImageView reactionImage;
        TextView countShares;
        TextView countComments;

        public ArticleViewHolder(View v) {
            super(v);
            // Lookups run once per holder, not on every bind of a recycled row.
            bindArticleView(v, this);
        }

        @Override
        public void bind(FeedDataItem dataItem, ItemFeedArgsForCooladata itemFeedArgs) {
            this.feedArgs = itemFeedArgs;
            // The item must be an ArticleDataItem, or the casts throw ClassCastException.
            bindArticleData(this, (ArticleDataItem) dataItem);
            bindArticleActions((ArticleDataItem) dataItem, this);
        }

        /** Taps go to the click listeners set when the row is bound. */
        @Override
        public void onClick(View view) {
        }
    }

    /** Opens the article's post page, where its comments are, from the row that was tapped. */
    class CommentHelper {
        /**
         * Takes the same onArticleClick path as a row tap, passing the row view.
         */
        void openComments(ArticleDataItem article, View rowView) {
            ((ItemViewListener) fragment).onArticleClick(article, rowView, false);
        }
    }

    /** Shares the article's title and link through the system share sheet. */
    class ShareHelper {
        void share(Article article, int flags, String prefix) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());
            // Prefix "Read: " and title "Derby" give "Read: Derby " followed by the article url.
            intent.putExtra(Intent.EXTRA_TEXT, prefix + article.getTitle() + " " + article.getArticleUrl());
            // FLAG_ACTIVITY_NEW_TASK is always set and the caller's flags are ORed in, so the
            // chooser can start from a non-activity context.
            context.startActivity(Intent.createChooser(intent, article.getTitle()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags));
        }
    }
}
