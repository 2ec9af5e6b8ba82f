/*
 * Loads one match's live details through the DetailsScreen load/show cycle. newInstance stores the
 * match id, kick-off and team ids as arguments. onCreateView shows the kick-off at once and posts
 * the load, then show fills in the title, score and status. The loaded details are kept so the
 * live button's listener can hand their stream to LiveMatchFragment.
 */
package com.garvonor.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.data.FtbApiClient;
import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.data.model.LiveMatchDetails;
import com.garvonor.data.model.Match;
import com.garvonor.realmad.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * One match: its teams, kick-off and what the live details give (score, status); "Live" opens its
 * stream (LiveMatchFragment) and hides the live teaser, and the title opens the match picker.
 */
public class MatchDetailsFragment extends DetailsScreen {
    MatchesFragment.MatchListener matchListener = new MatchesFragment.MatchListener() {
        @Override
        public void onMatchSelected(int matchId, int unixStartDate, int homeId, int awayId) {
            // Nothing opens until show has stored details. The stream is serialized so
            // LiveMatchFragment can parse it back from its arguments.
            if (details != null) MatchesFragment.open(getActivity(), LiveMatchFragment.newInstance(matchId, getGson().toJson(details.getStream(), new MatchStreamTypeToken(MatchDetailsFragment.this).getType())), "live_match");
        }
    };
    private LiveMatchDetails details;

    static MatchDetailsFragment newInstance(int matchId, int unixStartDate, int homeId, int awayId) {
        MatchDetailsFragment fragment = new MatchDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("match_id", matchId);
        args.putInt("MATCH_UNIX_START_TIME", unixStartDate);
        args.putInt("match_home_id", homeId);
        args.putInt("match_away_id", awayId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.match_details, "Match Details");
        View root = getRootView();
        ((TextView) root.findViewById(R.id.match_date)).setText(DateFormat.getDateTimeInstance().format(new Date(getArguments().getInt("MATCH_UNIX_START_TIME") * 1000L)));
        ImageView liveImage = (ImageView) root.findViewById(R.id.live_image);
        liveImage.setOnClickListener(new HideViewsClickListener(this, (FrameLayout) root.findViewById(R.id.live_overlay), liveImage));
        root.findViewById(R.id.live_button).setOnClickListener(new MatchArgsClickListener(this, liveImage));
        root.findViewById(R.id.match_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MatchesFragment.open(getActivity(), new MatchPickerFragment(), "match_picker");
            }
        });
        // item is set before the load is posted, because the posted runnable runs only after this
        // method returns.
        item = new LeagueTeamItem(Application.getClient().getLeagueInformation());
        root.post(new StartLoadRunnable(this));
        return root;
    }

    @Override
    Object load(String id, FtbApiClient.DataSource source) throws Exception {
        // The id parameter goes unused. The match id is taken from the arguments and sent as a
        // string.
        return Application.getClient().getLiveMatchDetails(String.valueOf(getArguments().getInt("match_id")), source);
    }

    @Override
    void show(Object result) {
        // From this point the live button's listener has details and can open the stream.
        details = (LiveMatchDetails) result;
        Match match = details.getMatch();
        ((TextView) getRootView().findViewById(R.id.match_title)).setText(match.getHome() + " - " + match.getAway());
        ((TextView) getRootView().findViewById(R.id.match_score)).setText(match.getScore());
        ((TextView) getRootView().findViewById(R.id.match_status)).setText(match.getStatus());
    }
}
