/*
 * Runs the push settings screen. onCreateView reads three JSON maps from the preferences: match
 * tags, teams news tags and leagues news tags. It builds the quiet-hours controls and the
 * expandable list, then starts a network load. When the load ends, LoadTask rebuilds the two
 * groups and lays the saved choices from those maps over the server's items. The maps live in the
 * fragment for the life of the view, and onPause writes all three back as JSON and persists them.
 */
package com.garvonor.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garvonor.data.ApiException;
import com.garvonor.data.FtbApiClient;
import com.garvonor.data.model.SettingsItem;
import com.garvonor.data.model.UAMatchTagData;
import com.garvonor.data.model.UANewsTag;
import com.garvonor.realmad.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Push settings: the news tag of the team and its league, a switch per coming match, and the quiet
 * hours. The choices reach disk when the screen pauses.
 */
public class SettingsFragment extends BaseFragment {
    AppPreferences preferences;
    SettingsListAdapter settingsController;
    /**
     * Keyed by settings item id. LoadTask takes only the enabled flag from each entry.
     */
    HashMap<String, UAMatchTagData> matchTags;
    /** The news tags chosen for teams (stored as teams news tags) and for leagues (leagues news tags). */
    HashMap enabledNewsTags;
    /**
     * A raw type like enabledNewsTags. readMap fills it with UANewsTag values, which LoadTask
     * casts back.
     */
    HashMap disabledNewsTags;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.fragment_settings, "Settings");
        View root = getRootView();
        preferences = getPrefs();
        // readMap turns a missing or empty string into an empty map, so the later get calls never
        // need a null check.
        matchTags = readMap(preferences.getMatchesTags(), new TypeToken<HashMap<String, UAMatchTagData>>() {});
        enabledNewsTags = readMap(preferences.getTeamsNewsTags(), new TypeToken<HashMap<String, UANewsTag>>() {});
        disabledNewsTags = readMap(preferences.getLeaguesNewsTags(), new TypeToken<HashMap<String, UANewsTag>>() {});
        // Must follow the assignment of preferences, because the constructor reads
        // fragment.preferences. The object is not kept here, and only the listeners it creates
        // hold on to it.
        new NotificationTimeSettings(this, root);
        ExpandableListView list = (ExpandableListView) root.findViewById(R.id.settings_list);
        settingsController = new SettingsListAdapter(this);
        list.setAdapter(settingsController);
        list.setOnGroupCollapseListener(new GroupCollapseListener(settingsController));
        // Both groups open at once, but they stay empty until the load below fills them.
        list.expandGroup(0);
        list.expandGroup(1);
        // Asynchronous: onCreateView returns before the items arrive, and LoadTask's onPostExecute
        // fills the list later.
        settingsController.refresh();
        root.findViewById(R.id.refresh).setOnClickListener(new RefreshClickListener(this));
        root.findViewById(R.id.close).setOnClickListener(new CloseButtonListener(this));
        return root;
    }

    private <T> HashMap<String, T> readMap(String json, TypeToken<HashMap<String, T>> token) {
        // The TypeToken carries the generic map type that erasure would hide from Gson. Gson gives
        // null for the text "null", so an empty string, null and "null" all end as a new empty
        // map.
        HashMap<String, T> map = json == null || json.equals("") ? null : getGson().<HashMap<String, T>>fromJson(json, token.getType());
        return map == null ? new HashMap<String, T>() : map;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Written on every pause, not only after a change. LoadTask only reads these maps and
        // never removes a key, so an entry stays even when the server stops sending its item.
        preferences.setMatchesTags(getGson().toJson(matchTags));
        preferences.setTeamsNewsTags(getGson().toJson(enabledNewsTags));
        preferences.setLeaguesNewsTags(getGson().toJson(disabledNewsTags));
        preferences.persistAll();
    }

    /**
     * Quiet hours: a check box and the start and end time pickers, filled from the preferences.
     */
    static class NotificationTimeSettings {
        final SettingsFragment fragment;
        boolean enabled;
        final Time startTime = new Time();
        final Time endTime = new Time();

        /**
         * Copies the stored quiet hours into the two Time fields, then into the check box and the
         * pickers.
         */
        NotificationTimeSettings(SettingsFragment fragment, View root) {
            this.fragment = fragment;
            AppPreferences prefs = fragment.preferences;
            enabled = prefs.isNotificationTimeEnabled();
            startTime.hour = prefs.getSilentFromHour();
            startTime.minute = prefs.getSilentFromMinute();
            endTime.hour = prefs.getSilentUntilHour();
            endTime.minute = prefs.getSilentUntilMinute();
            CompoundButton box = (CompoundButton) root.findViewById(R.id.quiet_hours_enabled);
            // Each control gets its value before its listener, so filling them in fires no change
            // callback.
            box.setChecked(enabled);
            box.setOnCheckedChangeListener(new EnabledCheckedListener(this));
            TimePicker start = (TimePicker) root.findViewById(R.id.quiet_hours_start);
            // 24-hour mode shows the stored hour 0 to 23 as it is, e.g. 22:30 rather than 10:30
            // PM.
            start.setIs24HourView(true);
            start.setCurrentHour(startTime.hour);
            start.setCurrentMinute(startTime.minute);
            start.setOnTimeChangedListener(new StartTimeChangedListener(this));
            TimePicker end = (TimePicker) root.findViewById(R.id.quiet_hours_end);
            end.setIs24HourView(true);
            end.setCurrentHour(endTime.hour);
            end.setCurrentMinute(endTime.minute);
            end.setOnTimeChangedListener(new EndTimeChangedListener(this));
        }
    }

    /**
     * Group 0 holds the news items (team, league) with their news tag option, group 1 the match
     * items with their push switch. refresh() loads the items the server offers for the team and
     * puts the saved choices over them.
     */
    static class SettingsListAdapter extends BaseExpandableListAdapter {
        final SettingsFragment fragment;
        private final List<SettingsItem> news = new ArrayList<SettingsItem>();
        private final List<SettingsItem> matches = new ArrayList<SettingsItem>();

        SettingsListAdapter(SettingsFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * adapter and position are not read, and only the item's tag data changes. matchTags is
         * not touched here.
         */
        static void setMatchTagEnabled(SettingsListAdapter adapter, SettingsItem item, int position, boolean checked) {
            item.getUaMatchTagData().setEnabled(checked);
        }

        private static boolean isLeague(SettingsItem item) {
            // Any id without the "league_" prefix counts as a team item.
            return item.getItemId().startsWith("league_");
        }

        void refresh() {
            // A new task on every call, because an AsyncTask runs only once. Overlapping refreshes
            // each rebuild the lists, and the last to finish wins.
            new LoadTask().execute();
        }

        class LoadTask extends AsyncTask<Void, Void, List<SettingsItem>> {
            @Override
            protected List<SettingsItem> doInBackground(Void... params) {
                try {
                    // Always from the network, never from a cache.
                    return Application.getClient().getNotifications(FtbApiClient.DataSource.FROM_NETWORK).getItems();
                } catch (ApiException e) {
                    // A failed request gives null, which onPostExecute takes as "keep the current
                    // lists".
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<SettingsItem> items) {
                if (items == null) {
                    return;
                }
                // The lists are cleared only after a successful load, so a failed refresh leaves
                // the old items on screen.
                news.clear();
                matches.clear();
                for (SettingsItem item : items) {
                    // Having match tag data is what makes an item a match item. Items without it
                    // go to the news group.
                    UAMatchTagData data = item.getUaMatchTagData();
                    if (data == null) {
                        // League items are looked up in disabledNewsTags and team items in
                        // enabledNewsTags, by item id. For example, an id "league_7" is read from
                        // disabledNewsTags.
                        Object saved = (isLeague(item) ? fragment.disabledNewsTags : fragment.enabledNewsTags).get(item.getItemId());
                        if (saved != null) {
                            item.setUaNewsTag((UANewsTag) saved);
                        }
                        news.add(item);
                    } else {
                        UAMatchTagData saved = fragment.matchTags.get(item.getItemId());
                        if (saved != null) {
                            // Only the saved enabled flag is applied. The rest of the server's
                            // match data stays as sent.
                            data.setEnabled(saved.isEnabled());
                        }
                        matches.add(item);
                    }
                }
                // A single notify, after both lists are rebuilt.
                notifyDataSetChanged();
            }
        }

        @Override
        public int getGroupCount() {
            // Always two groups, shown even when empty.
            return 2;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return (groupPosition == 0 ? news : matches).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition == 0 ? news : matches;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return (groupPosition == 0 ? news : matches).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are plain positions, matching hasStableIds returning false.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new view on every call, because convertView is never reused.
            TextView view = new TextView(parent.getContext());
            view.setText(groupPosition == 0 ? R.string.news_pushes : R.string.match_pushes);
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            SettingsItem item = (SettingsItem) getChild(groupPosition, childPosition);
            if (groupPosition == 1) {
                CheckBox box = new CheckBox(parent.getContext());
                box.setText(item.getName());
                box.setChecked(item.getUaMatchTagData().isEnabled());
                // The listener gets the item and its position in the matches group.
                box.setOnCheckedChangeListener(new ItemCheckedListener(this, item, childPosition));
                return box;
            }
            TextView view = new TextView(parent.getContext());
            // The option label is picked by the tag's ordinal in pn_items_options, so that array
            // must list its labels in UANewsTag's declaration order.
            view.setText(fragment.getString(R.string.news_tag, item.getName(), fragment.getResources().getStringArray(R.array.pn_items_options)[item.getUaNewsTag().ordinal()]));
            // The flag is true for team items and false for league items.
            view.setOnClickListener(new TagOptionsClickListener(this, !isLeague(item), item));
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
