/*
 * A page of the match pager that reuses MatchesFragment's list but takes its matches from its
 * arguments, not the network. newInstance serializes the day's match groups to JSON, and load
 * parses them back and flattens them with allMatches. The view adds a day header and a next-day
 * button tied to the parent pager.
 */
package com.garvonor.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonor.data.FtbApiClient;
import com.garvonor.data.model.MatchesInformation;
import com.garvonor.realmad.R;
import com.google.gson.Gson;

import java.util.List;

/** One match day of MatchPagerFragment: its date, its matches and a button to the next day. */
public class MatchDayFragment extends MatchesFragment {
    MatchPagerFragment dayNavigator;
    int dayIndex;

    static MatchDayFragment newInstance(int dayIndex, MatchesInformation.MatchDay day, Gson gson) {
        MatchDayFragment fragment = new MatchDayFragment();
        Bundle args = new Bundle();
        args.putInt("day_index", dayIndex);
        args.putString("day_name", day.getName());
        args.putString("day_matches", gson.toJson(day.getMatches()));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The parent is cast to MatchPagerFragment, so this page works only as a child of the
        // pager.
        dayNavigator = (MatchPagerFragment) getParentFragment();
        dayIndex = getArguments().getInt("day_index");
        root.findViewById(R.id.day_header).setVisibility(View.VISIBLE);
        ((TextView) root.findViewById(R.id.day_title)).setText(getArguments().getString("day_name"));
        root.findViewById(R.id.next_day).setOnClickListener(new NextPageClickListener(this));
        return root;
    }

    @Override
    Object load(String id, FtbApiClient.DataSource source) {
        // No request is made here: id and source go unused, and the JSON stored by newInstance is
        // the data.
        List<MatchesInformation.MatchDay.Matches> dayMatches = new Gson().fromJson(getArguments().getString("day_matches"), new MatchDayListTypeToken(this).getType());
        return allMatches(dayMatches);
    }
}
