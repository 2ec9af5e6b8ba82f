/*
 * Feeds a navigation menu list, pairing each title with a fixed icon by index and building rows
 * with a cached view holder. Titles and icons are copied into parallel lists, and getCount and
 * getView read only those lists.
 */
package com.garvonor.app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.app.AppPreferences;
import com.garvonor.app.TypefaceManager;
import com.garvonor.app.common.AppInfo;
import com.garvonor.realmad.R;

import java.util.ArrayList;
import java.util.Collections;

public class NavMenuAdapter extends ArrayAdapter<String> {
    private ArrayList<String> titles;
    private ArrayList<Integer> iconIds;
    private Context context;
    private int layoutId;

    static class MenuViewHolder {
        ImageView icon;
        TextView label;
    }

    public NavMenuAdapter(Context context, int layoutId, String[] data) {
        super(context, layoutId, data);
        this.context = context;
        this.layoutId = layoutId;
        populate(data);
    }

    private void populate(String[] data) {
        this.titles = new ArrayList();
        this.iconIds = new ArrayList();
        Collections.addAll(this.titles, data);
        // Icons are matched to titles by index, so data must list its titles in this icon order,
        // with no more than seven, or getView will run past the icon list.
        Collections.addAll(this.iconIds, new Integer[]{
                Integer.valueOf(R.drawable.matches_selector),
                Integer.valueOf(R.drawable.tables_selector),
                Integer.valueOf(R.drawable.stats_selector),
                Integer.valueOf(R.drawable.my_predictions_selector),
                Integer.valueOf(R.drawable.notifications_selector),
                Integer.valueOf(R.drawable.feed_select_selector),
                Integer.valueOf(R.drawable.about_selector)});
        // The predictions entry (index 3) is hidden when predictions are off or on tablets
        if (!AppInfo.isPredictionsEnabled() || AppPreferences.getInstance(this.context).isFromTablet()) {
            // Index 3 comes out of both lists, so the remaining rows stay paired; data needs at
            // least four titles for this.
            this.titles.remove(3);
            this.iconIds.remove(3);
        }
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        if (convertView == null) {
            // The context must be an Activity, since its layout inflater is used.
            convertView = ((Activity) this.context).getLayoutInflater().inflate(this.layoutId, parent, false);
            holder = new MenuViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.left_menu_icon);
            holder.label = (TextView) convertView.findViewById(R.id.left_menu_text);
            convertView.setTag(holder);
        } else {
            // A reused row carries the holder that was set as its tag when the row was first
            // inflated.
            holder = (MenuViewHolder) convertView.getTag();
        }
        String title = this.titles.get(position);
        holder.label.setText(title);
        Resources res = this.context.getResources();
        holder.icon.setImageDrawable(res.getDrawable(this.iconIds.get(position).intValue()));
        // The typeface is applied again on every call, reused rows included.
        TypefaceManager.getInstance(this.context).applyTypefaceToView(convertView);

        return convertView;
    }
}
