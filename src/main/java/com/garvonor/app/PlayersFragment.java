/*
 * Shows the league's players in a list. onCreateView sets the screen's item to the league
 * information and posts a StartLoadRunnable on the root view. load asks the client for the stats
 * from the given source and returns their players. show expects that same List of Player and binds
 * it to players_list with an adapter that writes the name and goals into each row.
 */
package com.garvonor.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvonor.data.FtbApiClient;
import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.data.model.Player;
import com.garvonor.realmad.R;

import java.util.List;

/** The league's player stats: each player with his team and goals, in the server's order. */
public class PlayersFragment extends DetailsScreen {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.players, "Stats");
        // Set before the load is posted, so the item is in place when the posted runnable later
        // runs.
        item = new LeagueTeamItem(Application.getClient().getLeagueInformation());
        // post runs the runnable from the UI thread's queue, after onCreateView has returned the
        // view.
        getRootView().post(new StartLoadRunnable(this));
        return getRootView();
    }

    @Override
    Object load(String id, FtbApiClient.DataSource source) throws Exception {
        // id is not read here. Whatever the source, the result is the players list from the league
        // stats.
        return Application.getClient().getStats(source).getPlayers();
    }

    @Override
    @SuppressWarnings("unchecked")
    void show(Object result) {
        ((ListView) getRootView().findViewById(R.id.players_list)).setAdapter(new ArrayAdapter<Player>(getActivity(), R.layout.matches_simple_row, R.id.row_text, (List<Player>) result) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or recycles the row, and the text it sets is overwritten
                // just below.
                TextView row = (TextView) super.getView(position, convertView, parent);
                Player player = getItem(position);
                // Two spaces separate name and goals, e.g. a player named A with 12 goals reads "A
                // 12".
                row.setText(player.getName() + "  " + player.getGoals());
                return row;
            }
        });
    }
}
