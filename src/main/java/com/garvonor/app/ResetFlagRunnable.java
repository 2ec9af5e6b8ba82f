/*
 * Sets the matches fragment's busy flag to false each time it runs.
 */
package com.garvonor.app;

class ResetFlagRunnable
   implements Runnable
{

   final MatchesFragment owner;

   ResetFlagRunnable(MatchesFragment matchesfragment)
   {
      owner = matchesfragment;
   }

   @Override
   public void run()
   {
      owner.isBusy = false;
   }
}
