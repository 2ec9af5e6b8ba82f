/*
 * Reacts to page changes in the editorial pager. Scroll callbacks do nothing, while each selected
 * page sets the analytics content section, logs the section and records the page index.
 */
package com.garvonor.app;

class EditorialPageChangeListener
   implements android.support.v4.view.ViewPager.OnPageChangeListener
{

   final EditorialFragment.EditorialPagerAdapter adapter;

   EditorialPageChangeListener(EditorialFragment.EditorialPagerAdapter editorialpageradapter)
   {
      adapter = editorialpageradapter;
   }

   @Override
   public void onPageScrollStateChanged(int i)
   {
   }

   @Override
   public void onPageScrolled(int i, float f, int j)
   {
   }

   @Override
   public void onPageSelected(int position)
   {
      Analytics.getInstance().setContentSection(AnalyticsScreens.ContentSection.EDITORIAL);
      EditorialFragment.EditorialPagerAdapter.trackSectionSelected(adapter, position);
      // Stored on the fragment as its current page, so a swipe to the third page leaves 2 there.
      adapter.fragment.currentPage = position;
   }
}
