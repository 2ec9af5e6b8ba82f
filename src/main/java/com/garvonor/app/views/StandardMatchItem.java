/*
 * Fills a match row that offers no voting. createViewHolder inflates the shared match layout into
 * a MatchViewHolderBase, and bindView then fills it from the row's Match. A previous match gets
 * its details, while a next match gets its date with both score views hidden.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvonor.app.listeners.SpecialItemListener;
import com.garvonor.data.model.Match;
import com.garvonor.data.model.dataItems.MatchDataItem;
import com.garvonor.realmad.R;

/**
 * Match row without voting: next match with its date, previous or live match with its score.
 */
public class StandardMatchItem extends MatchItemBase {
    public StandardMatchItem(Context context) {
        this.context = context;
    }

    @Override
    protected void bindView(MatchViewHolderBase holder, MatchDataItem matchDataItem) {
        Match match = matchDataItem.getMatch();
        PredictionHelper.setTeamView(holder.homeName, match.getHome(), match.getHomeNick());
        PredictionHelper.setTeamView(holder.awayName, match.getAway(), match.getAwayNick());
        // Scores are bound for every match, so the next-match branch below must hide them again.
        bindScoreViews(holder.homeScore, holder.awayScore, match);
        // The live indicator is hidden in both branches, so this row never shows it.
        holder.liveIndicator.setVisibility(View.GONE);
        // previousMatch is a local flag on Match, not a JSON field, so it is false unless the feed
        // set it.
        if (match.isPreviousMatch()) {
            holder.headerText.setText(context.getString(R.string.previous_match));
            bindMatchDetails(holder, match);
        } else {
            holder.headerText.setText(context.getString(R.string.next_match));
            holder.dateText.setText(formatMatchDate(match));
            // These two views must stay hidden because bindScoreViews above has just filled them
            // for a match that has not been played.
            holder.homeScore.setVisibility(View.GONE);
            holder.awayScore.setVisibility(View.GONE);
        }
    }

    public FeedItemViewHolder createViewHolder(ViewGroup parent, SpecialItemListener listener) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_match, parent, false);
        return new MatchViewHolderBase(v, listener);
    }
}
