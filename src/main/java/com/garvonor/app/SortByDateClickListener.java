/*
 * Switches the matches view to date order only when it is not already in date order, logging the
 * switch. The flag ends up true in either case.
 */
package com.garvonor.app;

import android.view.View;

class SortByDateClickListener
   implements android.view.View.OnClickListener
{

   final MatchesSortFragment owner;

   SortByDateClickListener(MatchesSortFragment matchessortfragment)
   {
      owner = matchessortfragment;
   }

   @Override
   public void onClick(View view)
   {
      if (!owner.sortedByDate)
      {
         Analytics.getInstance().trackEvent(owner.getActivity(), "Matches", "User switch to By Date");
         owner.showByDate();
      }
      owner.sortedByDate = true;
   }
}
