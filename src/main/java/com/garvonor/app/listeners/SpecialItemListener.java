/*
 * Adds match clicks, Outbrain clicks and a load-more request to the article and tweet click
 * callbacks.
 */
package com.garvonor.app.listeners;

import com.garvonor.data.model.dataItems.MatchDataItem;
import com.garvonor.data.model.dataItems.OutbrainDataItem;

public interface SpecialItemListener extends ItemViewListener{
	void onMatchClick(MatchDataItem item);
	void onOutbrainClick(OutbrainDataItem item);
	void onLoadMore();
}
