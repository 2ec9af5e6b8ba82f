/*
 * Passes each clicked row's adapter position, unchanged, to the fragment's selectItem; the clicked
 * view and row id are not used.
 */
package com.garvonor.app;

import android.view.View;
import android.widget.AdapterView;

class ListItemSelectListener implements AdapterView.OnItemClickListener {
    final SelectableListFragment fragment;

    ListItemSelectListener(SelectableListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        fragment.selectItem(pos);
    }

}
