/*
 * Builds the matches screen around two sort buttons and one child container. onCreateView finds
 * the text and icon of both buttons and gives each button a listener that holds this fragment. It
 * builds the team list once, then opens on By Date. Switching to By Date recolours both buttons so
 * that only one looks selected. It then swaps the list in fragment_container through the child
 * fragment manager.
 */
package com.garvonor.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.realmad.R;

/**
 * The matches screen: "By Date" shows the league's match days one page each (MatchPagerFragment), "By
 * Team" the favourite team's matches (MatchesFragment); the chosen one is coloured as selected.
 */
public class MatchesSortFragment extends BaseFragment {
    /**
     * Starts true, in step with the showByDate call at the end of onCreateView.
     */
    boolean sortedByDate = true;
    TextView byTeamText;
    TextView byDateText;
    ImageView byTeamIcon;
    ImageView byDateIcon;
    Fragment byTeamFragment;
    private Fragment byDateFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.matches_sort, "Matches");
        View root = getRootView();
        byTeamText = (TextView) root.findViewById(R.id.by_team_text);
        byDateText = (TextView) root.findViewById(R.id.by_date_text);
        byTeamIcon = (ImageView) root.findViewById(R.id.by_team_icon);
        byDateIcon = (ImageView) root.findViewById(R.id.by_date_icon);
        root.findViewById(R.id.by_date).setOnClickListener(new SortByDateClickListener(this));
        root.findViewById(R.id.by_team).setOnClickListener(new SortByTeamClickListener(this));
        // Built once for each onCreateView from the client's current team. Unlike the date pager,
        // this field keeps the same instance until the view is created again.
        byTeamFragment = MatchesFragment.forTeam(new LeagueTeamItem(Application.getClient().getTeam()));
        // Comes last because showByDate recolours the views looked up above and needs the child
        // manager of an attached fragment.
        showByDate();
        return root;
    }

    /** The mirror of SortByTeamClickListener: By Date shows as chosen and its list replaces the other. */
    void showByDate() {
        byDateText.setTextColor(getResources().getColor(R.color.matches_sort_by_button_selected));
        byDateIcon.setImageResource(R.drawable.by_date_selected);
        byTeamText.setTextColor(getResources().getColor(R.color.matches_sort_by_button_not_selected));
        byTeamIcon.setImageResource(R.drawable.by_team);
        // A new pager each time: one added again would restore its saved pages into a new child manager.
        byDateFragment = new MatchPagerFragment();
        // replace drops whatever list was in fragment_container. commit only schedules the
        // transaction, so the pager attaches after onCreateView has returned.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, byDateFragment, "MATCHES_BY_DATE").commit();
    }
}
