/*
 * Derives a feed type and name from the current tab. On "Team Or League Feed" the type is
 * "league_feed" or "team_feed", depending on the item, and the name is the item's. Any other tab
 * gives "category_feed" named after the tab, and the item is not read.
 */
package com.garvonor.app.util;

import com.garvonor.data.model.LeagueTeamItem;

public class FeedSource {
	private String feedType;
    private String feedName;

    public FeedSource(String currTab, LeagueTeamItem currItem) {
        if (currTab.equals("Team Or League Feed"))
        {
            if (currItem.isLeague()){ this.feedType = "league_feed";
            } else {
                this.feedType = "team_feed";
            }
            this.feedName = currItem.getName();
        }
        else{
            this.feedType = "category_feed";
            this.feedName = currTab;
        }
    }
    public String getFeedType() {
        return this.feedType;
    }

    public String getFeedName() {
        return this.feedName;
    }}
