/*
 * Moves the day navigator one day past the fragment's current index, so a click at index 3 shows
 * day 4.
 */
package com.garvonor.app;

import android.view.View;

class NextPageClickListener
   implements android.view.View.OnClickListener
{

   final MatchDayFragment fragment;

   NextPageClickListener(MatchDayFragment matchdayfragment)
   {
      fragment = matchdayfragment;
   }

   @Override
   public void onClick(View view)
   {
      fragment.dayNavigator.showDay(1 + fragment.dayIndex);
   }
}
