/*
 * Supplies the item views for a top list of feed items. getView inflates or reuses an item layout,
 * caches its child views in a ViewHolder, highlights the item at highlightPosition and fills in
 * the title and thumbnail. setSelectedView moves the highlight between views that are already
 * built, without a rebind, while setHighlightPosition only changes which position the next getView
 * calls will highlight.
 */
package com.garvonor.app.feed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.app.AppPreferences;
import com.garvonor.app.TypefaceManager;
import com.garvonor.app.common.AppInfo;
import com.garvonor.app.external.TwoWayView;
import com.garvonor.data.model.dataItems.FeedDataItem;
import com.garvonor.realmad.R;

import java.util.ArrayList;
import java.util.List;

public class TopListAdapter extends BaseAdapter {
	private List<? extends FeedDataItem> items;
	private Context context;
	private boolean showPadding;
	/**
	 * The view last highlighted, by either getView or setSelectedView, kept so its highlight can
	 * be cleared when another view is selected.
	 */
	private View selectedView;
	/**
	 * -1 means no position is highlighted, since no adapter position is negative.
	 */
	private int highlightPosition;

	public TopListAdapter(ArrayList<? extends FeedDataItem> items, Context context, boolean showPadding){
		this.items = items;
		this.context = context;
		this.showPadding = showPadding;
		highlightPosition = -1;
	}
	
	public TopListAdapter(ArrayList<? extends FeedDataItem> items, Context context, boolean showPadding, int highlightPosition){
		this.items = items;
		this.context = context;
		this.showPadding = showPadding;
		this.highlightPosition = highlightPosition;
	}
	
	public void setItems(List<FeedDataItem> items){
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	private static class ViewHolder
	{
	    public TextView title;
	    public ImageView thumbnail;
	    public ImageView highlight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    FrameLayout article_view = (FrameLayout)inflater.inflate(R.layout.top_list_article_item, null);

		    // In portrait, each item is two sevenths of the stored screen width; a width of 1080
		    // gives 2160/7 = 308 pixels, with integer division dropping the remainder.
		    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { 
		    	int screenWidth = AppPreferences.getInstance(context).getScreenWidth();	    
		    	TwoWayView.LayoutParams LayoutParams = new TwoWayView.LayoutParams(screenWidth * 2/7, ViewGroup.LayoutParams.MATCH_PARENT);
		    	article_view.setLayoutParams(LayoutParams);
		    }
		    
			if (showPadding){
				// Padding is given in dp and converted to pixels for the device: 5 dp top and
				// bottom, 10 dp left and right.
				int verticalPadding = AppInfo.dpToPx(context, 5.0f);
				int horizontalPadding = AppInfo.dpToPx(context, 10.0f);
				article_view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);		
			}
	                
		    holder = new ViewHolder();
	        holder.title = (TextView) article_view.findViewById(R.id.title);
	        holder.thumbnail = (ImageView) article_view.findViewById(R.id.thumbnail);
	        holder.highlight = (ImageView) article_view.findViewById(R.id.imageView1);
	        // The holder is stored as the view's tag, so a recycled view can skip the findViewById
	        // lookups.
	        article_view.setTag(holder);		
			convertView = article_view;

		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background and the highlight image, because a recycled view may
		// still show the previous row's look.
		if (position == highlightPosition){
			selectedView = convertView;
			convertView.setBackgroundColor(context.getResources().getColor(R.color.orange_bg));
			holder.highlight.setImageDrawable(context.getResources().getDrawable(R.drawable.feed_item_highlight_top_orange));
		}
		else{
			convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			holder.highlight.setImageDrawable(context.getResources().getDrawable(R.drawable.feed_item_highlight_top_toplist));
		}

		holder.title.setText(items.get(position).getTitle());
		
        try{
    		AppInfo.loadImage(holder.thumbnail, items.get(position).getImageUrl(), items.get(position).getId());
         }
         catch (Exception e){
           // image loading failures are ignored
         }
		
		TypefaceManager tfManager = TypefaceManager.getInstance(context);
		// The typeface is applied on every call, to new and recycled views alike.
		tfManager.applyTypefaceToView(convertView);	
		return convertView;
	}
	
	
	public void setSelectedView(View view){
		// The previously selected view is reset to the plain look before the new view is
		// highlighted.
		if (selectedView!=null){
			selectedView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			ImageView highlight = (ImageView) selectedView.findViewById(R.id.imageView1);
			highlight.setImageDrawable(context.getResources().getDrawable(R.drawable.feed_item_highlight_top_toplist));
		}
		view.setBackgroundColor(context.getResources().getColor(R.color.orange_bg));
		ImageView highlight = (ImageView) view.findViewById(R.id.imageView1);
		highlight.setImageDrawable(context.getResources().getDrawable(R.drawable.feed_item_highlight_top_orange));
		// highlightPosition is not changed here, so a later getView rebind highlights by the old
		// position again.
		selectedView = view;
	}

	public void setHighlightPosition(int position) {
		highlightPosition = position;
	}
}
