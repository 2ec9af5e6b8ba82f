/*
 * Switches the matches screen to team order only when it is currently in date order. It swaps the
 * selected colours and icons, logs the switch with the current team's name, and replaces the
 * container's content with the by-team fragment.
 */
package com.garvonor.app;

import android.view.View;

import com.garvonor.realmad.R;

class SortByTeamClickListener
   implements android.view.View.OnClickListener
{

   final MatchesSortFragment owner;

   SortByTeamClickListener(MatchesSortFragment matchessortfragment)
   {
      owner = matchessortfragment;
   }

   @Override
   public void onClick(View view)
   {
      if (owner.sortedByDate)
      {
         owner.byTeamText.setTextColor(owner.getActivity().getResources().getColor(R.color.matches_sort_by_button_selected));
         owner.byTeamIcon.setImageResource(R.drawable.by_team_selected);
         owner.byDateText.setTextColor(owner.getActivity().getResources().getColor(R.color.matches_sort_by_button_not_selected));
         owner.byDateIcon.setImageResource(R.drawable.by_date);
         Analytics.getInstance().trackEvent(owner.getActivity(), "Matches", "User switch to By Team", Application.getInstance().getTeam().getName());
         owner.getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, owner.byTeamFragment, "MATCHES_BY_TEAM").commit();
         // Runs the committed replace at once instead of later, so the by-team fragment is already
         // in place when the flag is cleared.
         owner.getChildFragmentManager().executePendingTransactions();
         owner.sortedByDate = false;
      }
   }
}
