/*
 * Lists strings in a dialog. The caller sets the items and the listener on a new instance before
 * it is shown, and onCreateView builds the list from them. A row tap reports the row's position
 * before dismissing.
 */
package com.garvonor.app;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvonor.realmad.R;

/**
 * A dialog listing items; choosing one tells the listener and closes the dialog, as does cancel.
 */
public class BaseDialogFragment extends DialogFragment {
    public interface ItemListener {
        void onItemSelected(int position);
    }

    /**
     * Plain fields, not arguments: set both before the view is created, because onCreateView reads
     * them directly.
     */
    private String[] items;
    private ItemListener listener;

    public static BaseDialogFragment newInstance() {
        return new BaseDialogFragment();
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog, container, false);
        ListView list = (ListView) view.findViewById(R.id.base_dialog_list);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // position is the index into items, e.g. 1 for the second string.
                listener.onItemSelected(position);
                dismiss();
            }
        });
        view.findViewById(R.id.base_dialog_cancel).setOnClickListener(new BaseDialogDismissListener(this));
        return view;
    }
}
