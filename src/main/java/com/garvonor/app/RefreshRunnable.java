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
      outerHolder.this$0.feedAdapter.refresh();
      outerHolder.this$0.feedLoader.onLoaded();
   }
}
