package com.garvonor.app;

class RefreshRunnable
   implements Runnable
{

   final FeedFragment.PreloadTask outerHolder;

   RefreshRunnable(FeedFragment.PreloadTask preloadtask)
   {
      outerHolder = preloadtask;
   }

   @Override
   public void run()
   {
      outerHolder.fragment.feedAdapter.refresh();
      outerHolder.fragment.feedLoader.onLoaded();
   }
}
