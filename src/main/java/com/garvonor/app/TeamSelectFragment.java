/*
 * Team picker screen: onCreateView builds an empty list, then LoadTeamsTask fetches every league's
 * teams off the main thread. It fills the teams list and the adapter's names in the same order, so
 * a row's position indexes teams directly. A tap goes through one or two confirm dialogs before a
 * switch. SwitchTeamTask does the switch in the background and then, only while the fragment is
 * still attached, asks the host to refresh or shows a failure toast.
 */
package com.garvonor.app;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.garvonor.data.ApiException;
import com.garvonor.data.GarvonorClient;
import com.garvonor.data.model.LeagueOrCup;
import com.garvonor.data.model.Team;
import com.garvonor.realmad.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the teams of every league. Picking one asks to confirm (teams other than the club the app
 * is named after first get an "unsupported team" warning), then switches the client's team and asks
 * the host to refresh.
 */
public class TeamSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    AppPreferences prefs;
    /**
     * Runs parallel to the adapter: entry i is the team shown in row i, and both are only appended
     * in onPostExecute.
     */
    private final List<Team> teams = new ArrayList<Team>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.fragment_team_select, "Team Select");
        View root = getRootView();
        prefs = getPrefs();
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        ListView list = (ListView) root.findViewById(R.id.team_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        root.findViewById(R.id.close).setOnClickListener(new CloseButtonListener(this));
        new LoadTeamsTask().execute();
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Team team = teams.get(position);
        // Compared by exact name against the app_name string; a match skips the warning and goes
        // straight to the switch dialog.
        if (team.getName().equals(getString(R.string.app_name))) {
            showSwitchDialog(team);
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.unsupported_team, team.getName()))
                    .setPositiveButton(R.string.ok, new TeamSelectClickListener(this, team))
                    .setNegativeButton(R.string.cancel, new UnsupportedTeamCancelListener(this))
                    .show();
        }
    }

    /**
     * Static way into the private showSwitchDialog for other classes in the package.
     */
    static void openSwitchDialog(TeamSelectFragment fragment, Team team) {
        fragment.showSwitchDialog(team);
    }

    private void showSwitchDialog(Team team) {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.switch_team, team.getName()))
                .setPositiveButton(R.string.ok, new TeamSwitchClickListener(this, team))
                .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                .show();
    }

    class LoadTeamsTask extends AsyncTask<Void, Void, List<Team>> {
        @Override
        protected List<Team> doInBackground(Void... params) {
            List<Team> all = new ArrayList<Team>();
            try {
                // Teams of all leagues are flattened into one list in league order; a team listed
                // in two leagues appears twice.
                for (LeagueOrCup league : Application.getClient().getLeagues()) {
                    all.addAll(league.getTeams());
                }
            } catch (ApiException e) {
            }
            return all;
        }

        @Override
        protected void onPostExecute(List<Team> result) {
            teams.addAll(result);
            for (Team team : result) {
                adapter.add(team.getName());
            }
        }
    }

    /**
     * Makes the team the client's team (on the server too when there is an account), then has the
     * host reload its content and closes this screen.
     */
    class SwitchTeamTask extends AsyncTask<Team, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Team... params) {
            GarvonorClient client = Application.getClient();
            try {
                client.selectTeam(params[0], client.hasAccount());
                return true;
            } catch (IOException e) {
                // Network and API failures both end as false, which onPostExecute turns into the
                // failure toast.
                return false;
            } catch (ApiException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean switched) {
            // getActivity() is null once the fragment has been detached; then nothing is shown or
            // called.
            if (switched && getActivity() != null) {
                getCallback().onRefreshRequested();
                closeDialog(false);
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.switch_team_failed, Toast.LENGTH_LONG).show();
            }
        }
    }
}
