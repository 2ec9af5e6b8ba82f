package com.garvonor.app;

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

import com.garvonor.data.GarvonorClient;
import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.data.model.SettingsItem;
import com.garvonor.data.model.UAMatchTagData;
import com.garvonor.data.model.UANewsTag;
import com.garvonor.realmad.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Push settings: per team and league the match push items and the news tag, and the quiet hours.
 * The choices reach disk when the screen pauses.
 */
public class SettingsFragment extends BaseFragment {
    AppPreferences preferences;
    SettingsListAdapter settingsController;
    HashMap<String, UAMatchTagData> matchTags;
    /** News tags of teams (stored as teams news tags) and of leagues (stored as leagues news tags). */
    HashMap enabledNewsTags;
    HashMap disabledNewsTags;
    NotificationTimeSettings notificationTimeSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.fragment_settings, "Settings");
        View root = getRootView();
        preferences = getPrefs();
        matchTags = readMap(preferences.getMatchesTags(), new TypeToken<HashMap<String, UAMatchTagData>>() {});
        enabledNewsTags = readMap(preferences.getTeamsNewsTags(), new TypeToken<HashMap<String, UANewsTag>>() {});
        disabledNewsTags = readMap(preferences.getLeaguesNewsTags(), new TypeToken<HashMap<String, UANewsTag>>() {});
        notificationTimeSettings = new NotificationTimeSettings(this, root);
        ExpandableListView list = (ExpandableListView) root.findViewById(R.id.settings_list);
        settingsController = new SettingsListAdapter(this);
        list.setAdapter(settingsController);
        list.setOnGroupCollapseListener(new GroupCollapseListener(settingsController));
        settingsController.refresh();
        for (int i = 0; i < settingsController.getGroupCount(); i++) {
            list.expandGroup(i);
        }
        root.findViewById(R.id.refresh).setOnClickListener(new RefreshClickListener(this));
        root.findViewById(R.id.close).setOnClickListener(new CloseButtonListener(this));
        return root;
    }

    private <T> HashMap<String, T> readMap(String json, TypeToken<HashMap<String, T>> token) {
        HashMap<String, T> map = json == null || json.equals("") ? null : getGson().<HashMap<String, T>>fromJson(json, token.getType());
        return map == null ? new HashMap<String, T>() : map;
    }

    @Override
    public void onPause() {
        super.onPause();
        preferences.setMatchesTags(getGson().toJson(matchTags));
        preferences.setTeamsNewsTags(getGson().toJson(enabledNewsTags));
        preferences.setLeaguesNewsTags(getGson().toJson(disabledNewsTags));
        preferences.persistAll();
    }

    /**
     * Quiet hours: a check box and the start and end time pickers, filled from the preferences.
     */
    static class NotificationTimeSettings {
        final SettingsFragment this$0;
        boolean enabled;
        final Time startTime = new Time();
        final Time endTime = new Time();

        NotificationTimeSettings(SettingsFragment fragment, View root) {
            this$0 = fragment;
            AppPreferences prefs = fragment.preferences;
            enabled = prefs.isNotificationTimeEnabled();
            startTime.hour = prefs.getSilentFromHour();
            startTime.minute = prefs.getSilentFromMinute();
            endTime.hour = prefs.getSilentUntilHour();
            endTime.minute = prefs.getSilentUntilMinute();
            CompoundButton box = (CompoundButton) root.findViewById(R.id.quiet_hours_enabled);
            box.setChecked(enabled);
            box.setOnCheckedChangeListener(new EnabledCheckedListener(this));
            TimePicker start = (TimePicker) root.findViewById(R.id.quiet_hours_start);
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
     * One group per team or league (favourite first, then the followed ones); its children are the
     * match push items, then the news tag row.
     */
    static class SettingsListAdapter extends BaseExpandableListAdapter {
        final SettingsFragment this$0;
        private final List<SettingsItem> items = new ArrayList<SettingsItem>();
        private final String[] pushItems;

        SettingsListAdapter(SettingsFragment fragment) {
            this$0 = fragment;
            pushItems = fragment.getResources().getStringArray(R.array.pn_match_items);
        }

        static void access$5100(SettingsListAdapter adapter, SettingsItem item, int position, boolean checked) {
            item.getUaMatchTagData().setOn(position, checked);
        }

        void refresh() {
            items.clear();
            GarvonorClient client = Application.getClient();
            List<LeagueTeamItem> all = new ArrayList<LeagueTeamItem>();
            if (client.hasTeam()) {
                all.add(new LeagueTeamItem(client.getTeam()));
            }
            if (this$0.preferences.getFanList() != null) {
                all.add(new LeagueTeamItem(client.getLeagueInformation()));
            }
            all.addAll(this$0.preferences.getFollowedTeams());
            all.addAll(this$0.preferences.getFollowedLeagues());
            for (LeagueTeamItem entry : all) {
                String id = (entry.isLeague() ? "league_" : "team_") + entry.getId();
                if (indexOf(id) >= 0) {
                    continue;
                }
                UAMatchTagData data = this$0.matchTags.get(id);
                UANewsTag tag = (UANewsTag) (entry.isLeague() ? this$0.disabledNewsTags : this$0.enabledNewsTags).get(id);
                items.add(new SettingsItem(id, entry.getName(), entry.isLeague(),
                        data != null ? data : new UAMatchTagData(pushItems.length), tag != null ? tag : UANewsTag.ALL));
            }
            notifyDataSetChanged();
        }

        private int indexOf(String id) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getItemId().equals(id)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return pushItems.length + 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition < pushItems.length ? pushItems[childPosition] : items.get(groupPosition).getUaNewsTag();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText(items.get(groupPosition).getName());
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            SettingsItem item = items.get(groupPosition);
            if (childPosition < pushItems.length) {
                CheckBox box = new CheckBox(parent.getContext());
                box.setText(pushItems[childPosition]);
                box.setChecked(item.getUaMatchTagData().isOn(childPosition));
                box.setOnCheckedChangeListener(new ItemCheckedListener(this, item, childPosition));
                return box;
            }
            TextView news = new TextView(parent.getContext());
            news.setText(this$0.getString(R.string.news_tag, this$0.getResources().getStringArray(R.array.pn_items_options)[item.getUaNewsTag().ordinal()]));
            news.setOnClickListener(new TagOptionsClickListener(this, !item.isLeague(), item));
            return news;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
