/*
 * Passes each clicked row's adapter position, unchanged, to the fragment's bindItem; the clicked
 * view and row id are not used.
 */
package com.garvonor.app;

import android.view.View;
import android.widget.AdapterView;

class ListItemBindListener implements AdapterView.OnItemClickListener {
    final SelectableListFragment fragment;

    ListItemBindListener(SelectableListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        fragment.bindItem(pos);
    }
}
