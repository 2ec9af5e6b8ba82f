/*
 * Shows the feed for each page the pager selects, through the preload task's fragment. Callbacks
 * for scroll position and scroll state do nothing.
 */
package com.garvonor.app;

class PageChangeListener
   implements android.support.v4.view.ViewPager.OnPageChangeListener
{

   final FeedFragment.PreloadTask task;

   PageChangeListener(FeedFragment.PreloadTask preloadtask)
   {
      task = preloadtask;
   }

   @Override
   public void onPageSelected(int position)
   {
      FeedFragment.showFeed(task.fragment, position);
   }

   @Override
   public void onPageScrolled(int i, float f, int j)
   {
   }

   @Override
   public void onPageScrollStateChanged(int i)
   {
   }
}
