/*
 * Creates a new preload task, stores it on the feed fragment, and starts it through the compat
 * executor with no arguments.
 */
package com.garvonor.app;

class LoadTaskRunnable
   implements Runnable
{

   final FeedFragment owner;

   LoadTaskRunnable(FeedFragment feedfragment)
   {
      owner = feedfragment;
   }

   @Override
   public void run()
   {
      owner.preloadTask = owner.new PreloadTask();
      com.garvonor.app.common.AsyncTaskCompat.execute(owner.preloadTask, new Void[0]);
   }
}
