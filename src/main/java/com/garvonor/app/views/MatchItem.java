/*
 * Shows a match row in the feed with a prediction (vote) area. bindView loads the stored bets and
 * sets the team names and scores, then branches on the match. An upcoming match gets a compact
 * next-match header with its scores hidden, and either fresh vote buttons or the stored vote. A
 * finished or live match shows its score and details, and a live one stays votable only before the
 * configured final minute or once the user has voted. The vote helpers work on the holder field,
 * not on the holder passed to bindView.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvonor.app.AppPreferences;
import com.garvonor.app.Application;
import com.garvonor.app.TypefaceManager;
import com.garvonor.app.common.AppInfo;
import com.garvonor.app.listeners.SpecialItemListener;
import com.garvonor.data.model.Match;
import com.garvonor.data.model.dataItems.MatchDataItem;
import com.garvonor.realmad.R;

import java.util.Hashtable;

public class MatchItem extends MatchItemBase {
    /**
     * Height in dp given to the container of an upcoming match; both constructors set it to 35.
     */
    public final int rowHeight;
    public View rowView;
    /**
     * The holder built last. Each BettingMatchViewHolder stores itself here from its constructor
     * through bindHolder, so the vote helpers act on the most recently made holder.
     */
    public BettingMatchViewHolder holder;
    /**
     * Stored bets keyed by match id and reloaded at each bindView; a non-null entry means the user
     * has already voted on that match.
     */
    public Hashtable<Integer, String> predictions;
    /**
     * Prediction state for the match being bound; it is replaced for each upcoming match and each
     * votable live match.
     */
    public PredictionHelper.PredictionState predictor;



    public MatchItem(Context context) {
        this.rowHeight = 35;
        this.context = context;
    }

    public MatchItem(Context context,View view) {
        this.rowHeight = 35;
        this.context = context;
        // Must be set before the holder is built, because the holder's constructor binds the
        // prediction views against rowView.
        this.rowView = view;
        holder = new BettingMatchViewHolder(view, null);

    }

    @Override
    protected void bindView(MatchViewHolderBase viewHolder, MatchDataItem matchDataItem) {
        predictions = AppPreferences.getInstance(Application.getContext()).getFtb90UserBets();
        viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.ftb90_match_view_top));
        Match match = matchDataItem.getMatch();
        PredictionHelper.setTeamView(viewHolder.homeName, match.getHome(), match.getHomeNick());

        PredictionHelper.setTeamView(viewHolder.awayName, match.getAway(), match.getAwayNick());

        this.bindScoreViews(viewHolder.homeScore, viewHolder.awayScore, match);
        // A previous match may still be in progress; bindPreviousMatch splits live ones out.
        if (match.isPreviousMatch()) {
            bindPreviousMatch(viewHolder, match);
        } else {
            bindNextMatch(viewHolder, match);
        }
    }

    private void bindNextMatch(MatchViewHolderBase viewHolder, Match match) {
        predictor = new PredictionHelper.PredictionState(match.getMatchId(), match.getHomeAbbrev(), match.getAwayAbbrev(), match.getStatus(), true, false, context);
        predictor.setSource("feed");
        predictor.setSection("next_match");
        LinearLayout.LayoutParams containerLayout = (LinearLayout.LayoutParams) viewHolder.container.getLayoutParams();
        containerLayout.height = AppInfo.dpToPx(context, this.rowHeight);
        viewHolder.container.setLayoutParams(containerLayout);
        viewHolder.headerText.setText(context.getString(R.string.next_match));
        viewHolder.dateText.setText(this.formatMatchDate(match));
        viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.match_feed_date));
        // Scores, names and status are hidden, so the upcoming row keeps only its header, its date
        // and the vote area.
        hideMatchViews(viewHolder);
        // With no stored bet, the vote buttons are set up with team logos and the before-vote
        // background; otherwise the vote view is updated from the stored state.
        if (predictions.get(match.getMatchId()) == null) {
            bindTeams(match, false);
        } else {
            this.resetVotes();
        }
    }

    private void bindPreviousMatch(MatchViewHolderBase viewHolder, Match match) {
        if (match.isMatchInProgress()) {
            bindLiveMatch(viewHolder, match);
        } else {
            this.showMatchStatus(viewHolder, false);
        }

        viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.text_active));

        viewHolder.scoreText.setVisibility(View.VISIBLE);
        viewHolder.scoreText.setText(match.getScore());
        viewHolder.liveIndicator.setVisibility(View.GONE);
        this.bindMatchDetails(viewHolder, match);
    }

    private void bindLiveMatch(MatchViewHolderBase viewHolder, Match match) {
        // Voting on a live match stays open until the configured final minute, or later if the
        // user already voted. For example, minute 30 with a limit of 45 is still votable.
        // Minutes like "45+2" or "HT" are read by parseMinute.
        if (parseMinute(match.getCurrentMinute()) < AppPreferences.getInstance(Application.getContext()).getFinalMinuteToBetOnLive() || predictions.get(match.getMatchId()) != null) {
            predictor = new PredictionHelper.PredictionState(match.getMatchId(), match.getHomeAbbrev(), match.getAwayAbbrev(), match.getStatus(), true, true, context);
            predictor.setSource("feed");
            predictor.setSection("live_match");
            rowView.findViewById(R.id.divider).setVisibility(View.GONE);

            this.bindVoteState(match);
        } else {
            // Voting is closed and there is no bet, so the live header is shown and all vote views
            // are hidden.
            this.showMatchStatus(viewHolder, true);
        }
        this.bindLiveDetails(viewHolder, match);
    }

    /**
     * Unlike an upcoming match, an unvoted live match hides the team logos and gets the live
     * background; a voted one updates the vote view the same way upcoming matches do.
     */
    private void bindVoteState(Match match) {
        if (predictions.get(match.getMatchId()) == null) {
            this.hideLogos();
            this.bindTeams(match, true);
        } else {
            this.resetVotes();
        }
    }


    /**
     * Clears the container colour and hides the prediction text, result, stats and match
     * background colour; a finished match also has its date text cleared.
     */
    public void showMatchStatus(MatchViewHolderBase viewHolder, boolean isLive) {
        viewHolder.container.setBackgroundColor(Color.TRANSPARENT);
        if (isLive) {
            viewHolder.headerText.setText(context.getString(R.string.live_match));
        } else {
            viewHolder.headerText.setText(context.getString(R.string.previous_match));
            viewHolder.dateText.setText("");
        }
        hideVoteViews();
    }

    /**
     * rowView is assigned before the holder is built because the holder's constructor binds
     * against it, and the last row created becomes the one the vote helpers use.
     */
    public BettingMatchViewHolder createViewHolder(ViewGroup parent, SpecialItemListener listener) {
        rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_match_row_betting, parent, false);
        return new BettingMatchViewHolder(rowView, listener);
    }

    private void hideMatchViews(MatchViewHolderBase viewHolder) {
        viewHolder.scoreText.setVisibility(View.GONE);
        viewHolder.liveIndicator.setVisibility(View.GONE);
        viewHolder.awayScore.setVisibility(View.GONE);
        viewHolder.homeScore.setVisibility(View.GONE);
        viewHolder.awayName.setVisibility(View.GONE);
        viewHolder.homeName.setVisibility(View.GONE);
        viewHolder.matchStatus.setVisibility(View.GONE);
    }

    /**
     * Holder with the betting views. Its constructor fills them through bindViews, registers
     * itself as the current holder, and applies the app typeface to the whole layout.
     */
    public class BettingMatchViewHolder extends MatchViewHolderBase {
        public LinearLayout homeVoteLayout;
        public LinearLayout awayVoteLayout;
        public LinearLayout drawVoteLayout;
        public RelativeLayout resultLayout;
        public LinearLayout statsLayout;
        public Button voteButton;
        public Button undoButton;
        public TextView predictionText;
        public TextView votedLabel;
        public Button homeVoteButton;
        public Button awayVoteButton;
        public Button drawVoteButton;
        public TextView homeAbbrev;
        public TextView awayAbbrev;
        public ImageView homeLogo;
        public ImageView awayLogo;
        public FrameLayout matchBackground;
        public FrameLayout bottomContainer;
        public TextView timeText;

        public BettingMatchViewHolder(View layout, SpecialItemListener itemViewListener) {
            super(layout, itemViewListener);
            bindViews(layout, this);
            bindHolder(this);
            TypefaceManager.getInstance(context).applyTypefaceToView(layout);
        }

    }





    /**
     * Vote buttons are set up from the predictor field, so that field must be built before this
     * call. A true hideDate is the live case: it picks the live background, and team logos are
     * bound only when hideDate is false.
     */
    public void bindTeams(Match match, Boolean hideDate) {
        holder.awayAbbrev.setText(match.getAwayAbbrev());
        holder.homeAbbrev.setText(match.getHomeAbbrev());
        PredictionHelper.initVoteButtons(holder, predictor);
        if (hideDate) {
            PredictionHelper.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.widget_bg_live_before), rowView);
        } else {
            PredictionHelper.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.widget_bg_before_vote), rowView);

            bindLogos(holder.homeLogo, holder.awayLogo, match);

        }
    }

    public void resetVotes() {
        PredictionHelper.updateVoteView(holder, predictor, false);
    }

    /**
     * Binds the prediction views against rowView rather than the holder's own layout, then makes
     * this holder the current one.
     */
    public void bindHolder(BettingMatchViewHolder viewHolder) {
        PredictionHelper.bindPredictionView(viewHolder, rowView, context);
        holder = viewHolder;
    }

    public void hideVoteViews() {
        holder.predictionText.setVisibility(View.GONE);
        holder.resultLayout.setVisibility(View.GONE);
        holder.statsLayout.setVisibility(View.GONE);
        holder.matchBackground.setBackgroundColor(Color.TRANSPARENT);
    }

    private void hideLogos() {
        holder.homeLogo.setVisibility(View.GONE);
        holder.awayLogo.setVisibility(View.GONE);
    }
}
