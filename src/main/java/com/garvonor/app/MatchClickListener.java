/*
 * Reports the bound match's id, start date and home and away ids to the match listener, then marks
 * the holder's row as selected for that match.
 */
package com.garvonor.app;

import android.view.View;

import com.garvonor.data.model.Match;

class MatchClickListener
   implements android.view.View.OnClickListener
{

   final MatchesFragment owner;
   final Match match;
   final MatchesFragment.MatchViewHolder holder;

   MatchClickListener(MatchesFragment matchesfragment, Match match, MatchesFragment.MatchViewHolder matchviewholder)
   {
      owner = matchesfragment;
      this.match = match;
      holder = matchviewholder;
   }

   @Override
   public void onClick(View view)
   {
      owner.matchListener.onMatchSelected(match.getMatchId(), match.getUnixStartDate(), match.getHomeId(), match.getAwayId());
      // The match and holder are fixed at construction, so a holder reused for another match needs
      // a new listener.
      MatchesFragment.selectMatchRow(owner, holder.rowView, match);
   }
}
