/*
 * Shows a match's live events as a plain text list, one line per event. The events come in as JSON
 * in the fragment arguments, which newInstance puts there. onCreateView parses them back, so this
 * screen makes no network request of its own.
 */
package com.garvonor.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvonor.data.model.Event;
import com.garvonor.data.model.LiveMatchDetails;
import com.garvonor.realmad.R;

import java.util.ArrayList;
import java.util.List;

/** A match's live stream: its events, newest first as the server sends them. */
public class LiveMatchFragment extends BaseFragment {

    /**
     * The stream travels as a JSON string because Bundle arguments survive when the fragment is
     * recreated. The match id is stored next to it.
     */
    static LiveMatchFragment newInstance(int matchId, String streamJson) {
        LiveMatchFragment fragment = new LiveMatchFragment();
        Bundle args = new Bundle();
        args.putInt("match_id", matchId);
        args.putString("stream", streamJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.live_match, "Live Match");
        LiveMatchDetails.Stream stream = getGson().fromJson(getArguments().getString("stream"), new StreamTypeToken(this).getType());
        List<String> lines = new ArrayList<String>();
        for (Event event : stream.getEvents()) {
            // Example: minute 45, event "Goal" and a null player give "45' Goal " followed by the
            // event's description. The description is used only when the player is null.
            lines.add(event.getMinute() + "' " + event.getEvent() + " " + (event.getPlayer() != null ? event.getPlayer() : event.getDescription()));
        }
        ((ListView) getRootView().findViewById(R.id.stream_list)).setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.matches_simple_row, R.id.row_text, lines));
        return getRootView();
    }
}
