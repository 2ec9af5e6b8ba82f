/*
 * Refreshes the feed adapter first, and then tells the feed loader that loading has finished.
 */
package com.garvonor.app;

class RefreshRunnable
   implements Runnable
{

   final FeedFragment.PreloadTask task;

   RefreshRunnable(FeedFragment.PreloadTask preloadtask)
   {
      task = preloadtask;
   }

   @Override
   public void run()
   {
      task.fragment.feedAdapter.refresh();
      task.fragment.feedLoader.onLoaded();
   }
}
