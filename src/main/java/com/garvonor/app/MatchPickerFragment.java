/*
 * Lists every league match as "home - away" rows and opens MatchDetailsFragment for the one
 * picked. The data comes through the DetailsScreen cycle, flattened with
 * MatchesFragment.allMatches. onItemSelected indexes the matches list that show keeps. On tablets
 * the list lives in a dialog made here, and the fragment returns no view.
 */
package com.garvonor.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvonor.data.FtbApiClient;
import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.data.model.Match;
import com.garvonor.realmad.R;

import java.util.List;

/**
 * Picks one of the league's matches and opens its details; on a tablet the list is a popup dialog that
 * closes on the pick, on a phone a full screen.
 */
public class MatchPickerFragment extends DetailsScreen {
    android.app.Dialog popup;
    private List<Match> matches;
    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.match_picker, "Match Picker");
        View root = getRootView();
        if (AppPreferences.getInstance(getActivity()).isFromTablet()) {
            // On tablets the list is looked up inside the dialog's dialog_view, not in the
            // inflated root.
            popup = createDialog(R.layout.match_picker);
            popup.show();
            root = popup.findViewById(R.id.dialog_view);
        }
        list = (ListView) root.findViewById(R.id.picker_list);
        list.setOnItemClickListener(new DismissItemClickListener(this));
        item = new LeagueTeamItem(Application.getClient().getLeagueInformation());
        list.post(new StartLoadRunnable(this));
        // Returning null on tablets leaves the fragment with no view of its own, because the
        // dialog holds the list.
        return popup == null ? getRootView() : null;
    }

    void onItemSelected(AdapterView<?> parent, int position, View view) {
        Match match = matches.get(position);
        // On phones the picker goes back before the details are added, so the details do not stack
        // on top of it. With a popup, navigateBack is skipped.
        if (popup == null) navigateBack();
        MatchesFragment.open(getActivity(), MatchDetailsFragment.newInstance(match.getMatchId(), match.getUnixStartDate(), match.getHomeId(), match.getAwayId()), "match_details");
    }

    @Override
    Object load(String id, FtbApiClient.DataSource source) throws Exception {
        return MatchesFragment.allMatches(Application.getClient().getMatches(source));
    }

    @Override
    @SuppressWarnings("unchecked")
    void show(Object result) {
        matches = (List<Match>) result;
        String[] names = new String[matches.size()];
        // Row i shows matches[i], so a tapped position indexes straight into matches.
        for (int i = 0; i < names.length; i++) names[i] = matches.get(i).getHome() + " - " + matches.get(i).getAway();
        list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.matches_simple_row, R.id.row_text, names));
    }
}
