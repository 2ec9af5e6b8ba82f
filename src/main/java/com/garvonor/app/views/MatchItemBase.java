/*
 * Shared binding for match rows in the feed. A subclass supplies bindView, which
 * MatchViewHolderBase.bind calls with the item cast to MatchDataItem; the helpers here fill score,
 * start time or live minute, logos and the visibility of names. bindViews fills the betting
 * holder's many views once, and the base holder sends taps on its container to the
 * SpecialItemListener. context must be set before a live match is bound, since bindLiveDetails
 * reads a string from it.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvonor.app.listeners.SpecialItemListener;
import com.garvonor.data.model.ItemFeedArgsForCooladata;
import com.garvonor.data.model.Match;
import com.garvonor.data.model.dataItems.FeedDataItem;
import com.garvonor.data.model.dataItems.MatchDataItem;
import com.garvonor.realmad.R;

/**
 * Base of the match rows: the teams, score, date or minute of one match, and the views they sit in.
 */
public abstract class MatchItemBase {
    Context context;

    protected abstract void bindView(MatchViewHolderBase viewHolder, MatchDataItem matchDataItem);

    void bindScoreViews(TextView homeScore, TextView awayScore, Match match) {
        // Splits on a dash or colon, so "2-1" and "2:1" both give home 2 and away 1.
        String[] score = match.getScore() != null ? match.getScore().split("[-:]") : new String[0];
        // Anything that isn't exactly two parts, a null score included, clears both fields; "1 -
        // 0" is trimmed to "1" and "0".
        homeScore.setText(score.length == 2 ? score[0].trim() : "");
        awayScore.setText(score.length == 2 ? score[1].trim() : "");
    }

    CharSequence formatMatchDate(Match match) {
        // The start time is in seconds and is scaled to milliseconds; the pattern gives e.g. "Sat
        // 3 Mar, 19:30" in the device's locale and time zone.
        return DateFormat.format("EEE d MMM, HH:mm", match.getUnixStartDate() * 1000L);
    }

    void bindMatchDetails(MatchViewHolderBase holder, Match match) {
        holder.homeName.setVisibility(View.VISIBLE);
        holder.awayName.setVisibility(View.VISIBLE);
        holder.homeScore.setVisibility(View.VISIBLE);
        holder.awayScore.setVisibility(View.VISIBLE);
        holder.matchStatus.setVisibility(View.VISIBLE);
        // A live match shows its minute and header; any other shows its start time in dateText.
        if (match.isMatchInProgress()) {
            bindLiveDetails(holder, match);
        } else {
            holder.dateText.setText(formatMatchDate(match));
        }
    }

    void bindLiveDetails(MatchViewHolderBase holder, Match match) {
        holder.headerText.setText(context.getString(R.string.live_match));
        // Minute 67 becomes "67'".
        holder.dateText.setText(match.getCurrentMinute() + "'");
        holder.liveIndicator.setVisibility(View.VISIBLE);
    }

    void bindLogos(ImageView homeLogo, ImageView awayLogo, Match match) {
        // Only visibility is set here; no image is loaded.
        homeLogo.setVisibility(View.VISIBLE);
        awayLogo.setVisibility(View.VISIBLE);
    }

    /** Live minutes come as "67", "45+2" or "HT"; the leading number counts, half time is 45. */
    static int parseMinute(String minute) {
        // Keeps the leading digits: "45+2" gives "45", "67" gives "67", "HT" gives an empty
        // string.
        String digits = minute == null ? "" : minute.replaceAll("^(\\d*).*$", "$1");
        // Without leading digits, "HT" maps to 45 and anything else, null included, to
        // Integer.MAX_VALUE, above every real minute; a digit run too long for an int throws
        // NumberFormatException.
        return digits.length() > 0 ? Integer.parseInt(digits) : "HT".equals(minute) ? 45 : Integer.MAX_VALUE;
    }

    /**
     * Fills the betting holder, so every id here must exist in the betting row layout.
     */
    void bindViews(View v, MatchItem.BettingMatchViewHolder h) {
        h.homeVoteLayout = (LinearLayout) v.findViewById(R.id.home_vote_layout);
        h.awayVoteLayout = (LinearLayout) v.findViewById(R.id.away_vote_layout);
        h.drawVoteLayout = (LinearLayout) v.findViewById(R.id.draw_vote_layout);
        h.resultLayout = (RelativeLayout) v.findViewById(R.id.result_layout);
        h.statsLayout = (LinearLayout) v.findViewById(R.id.stats_layout);
        h.voteButton = (Button) v.findViewById(R.id.vote_button);
        h.undoButton = (Button) v.findViewById(R.id.undo_button);
        h.predictionText = (TextView) v.findViewById(R.id.prediction_text);
        h.votedLabel = (TextView) v.findViewById(R.id.voted_label);
        h.homeVoteButton = (Button) v.findViewById(R.id.home_vote_button);
        h.awayVoteButton = (Button) v.findViewById(R.id.away_vote_button);
        h.drawVoteButton = (Button) v.findViewById(R.id.draw_vote_button);
        h.homeAbbrev = (TextView) v.findViewById(R.id.home_abbrev);
        h.awayAbbrev = (TextView) v.findViewById(R.id.away_abbrev);
        h.homeLogo = (ImageView) v.findViewById(R.id.home_logo);
        h.awayLogo = (ImageView) v.findViewById(R.id.away_logo);
        h.matchBackground = (FrameLayout) v.findViewById(R.id.match_background);
        h.bottomContainer = (FrameLayout) v.findViewById(R.id.bottom_container);
        h.timeText = (TextView) v.findViewById(R.id.time_text);
    }

    /**
     * Inner, not static: bind calls the enclosing item's bindView.
     */
    public class MatchViewHolderBase extends FeedItemViewHolder {
        public View container;
        public TextView homeName;
        public TextView awayName;
        public TextView homeScore;
        public TextView awayScore;
        public TextView headerText;
        public TextView dateText;
        public TextView scoreText;
        public View liveIndicator;
        public View matchStatus;
        final SpecialItemListener listener;
        MatchDataItem item;

        public MatchViewHolderBase(View v, SpecialItemListener listener) {
            super(v);
            this.listener = listener;
            container = v.findViewById(R.id.container);
            homeName = (TextView) v.findViewById(R.id.home_name);
            awayName = (TextView) v.findViewById(R.id.away_name);
            homeScore = (TextView) v.findViewById(R.id.home_score);
            awayScore = (TextView) v.findViewById(R.id.away_score);
            headerText = (TextView) v.findViewById(R.id.header_text);
            dateText = (TextView) v.findViewById(R.id.date_text);
            scoreText = (TextView) v.findViewById(R.id.score_text);
            liveIndicator = v.findViewById(R.id.live_indicator);
            matchStatus = v.findViewById(R.id.match_status);
            // Only taps on the container reach onClick.
            container.setOnClickListener(this);
        }

        @Override
        public void bind(FeedDataItem dataItem, ItemFeedArgsForCooladata itemFeedArgs) {
            this.feedArgs = itemFeedArgs;
            // Kept for onClick, so a tap reports the match last bound to this recycled holder.
            this.item = (MatchDataItem) dataItem;
            bindView(this, item);
        }

        @Override
        public void onClick(View view) {
            listener.onMatchClick(item);
        }
    }
}
