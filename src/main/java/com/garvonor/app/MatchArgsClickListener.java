/*
 * On a click, reads the match and team ids and the start time from the fragment's arguments,
 * reports them to the match listener, and then simulates a click on the given image view.
 */
package com.garvonor.app;

import android.view.View;
import android.widget.ImageView;

class MatchArgsClickListener
   implements android.view.View.OnClickListener
{

   final MatchDetailsFragment fragment;
   final ImageView imageView;

   MatchArgsClickListener(MatchDetailsFragment matchdetailsfragment, ImageView imageview)
   {
      fragment = matchdetailsfragment;
      imageView = imageview;
   }

   @Override
   public void onClick(View view)
   {
      // Bundle.getInt returns 0 for a missing key, so an absent value reaches the listener as 0.
      int matchId = fragment.getArguments().getInt("match_id");
      int unixStartDate = fragment.getArguments().getInt("MATCH_UNIX_START_TIME");
      int homeId = fragment.getArguments().getInt("match_home_id");
      int awayId = fragment.getArguments().getInt("match_away_id");
      fragment.matchListener.onMatchSelected(matchId, unixStartDate, homeId, awayId);
      imageView.performClick();
   }
}
