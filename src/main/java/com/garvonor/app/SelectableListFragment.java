/*
 * Lets the user pick one name and reports the choice to the fragment that opened the list.
 * newInstance stores the names and the initially checked index in the arguments and makes the
 * caller the target fragment. onCreateView builds a single-choice list from those arguments and
 * picks the click listener by the tablet flag in the preferences. Both listeners end in bindItem
 * or selectItem. These check the row and pass its position to the target, which must implement
 * Target.
 */
package com.garvonor.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvonor.realmad.R;

/**
 * Picks one of a list of names for its target fragment. On a tablet a tap marks the row and shows it
 * at once (bindItem), the list staying open; on a phone it does the same and closes (selectItem).
 */
public class SelectableListFragment extends BaseFragment {

    /**
     * Implemented by the target fragment. position is an index into the items array given to
     * newInstance.
     */
    interface Target {
        void onItemChosen(int position);
    }

    private ListView list;

    static SelectableListFragment newInstance(Fragment target, String[] items, int checked) {
        SelectableListFragment fragment = new SelectableListFragment();
        Bundle args = new Bundle();
        args.putStringArray("items", items);
        args.putInt("checked", checked);
        fragment.setArguments(args);
        // Request code 0 is not read. The target matters because bindItem casts it to Target, and
        // a target that does not implement it throws ClassCastException.
        fragment.setTargetFragment(target, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.selectable_list, "Select");
        list = (ListView) getRootView().findViewById(R.id.selectable_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.matches_simple_row, R.id.row_text, getArguments().getStringArray("items")));
        // Marks the row chosen at creation. In single-choice mode a later check moves this mark
        // rather than adding another.
        list.setItemChecked(getArguments().getInt("checked"), true);
        list.setOnItemClickListener(getPrefs().isFromTablet() ? new ListItemBindListener(this) : new ListItemSelectListener(this));
        return getRootView();
    }

    void bindItem(int position) {
        // Checking this row unchecks the previously checked one, so the list always shows the
        // latest choice.
        list.setItemChecked(position, true);
        ((Target) getTargetFragment()).onItemChosen(position);
    }

    void selectItem(int position) {
        bindItem(position);
        // The target is told first, so it already has the choice when the list closes.
        navigateBack();
    }
}
