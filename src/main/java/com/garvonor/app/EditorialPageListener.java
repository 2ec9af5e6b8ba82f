/*
 * Handles editorial page selection: it fades the fragment's arrows, records the page, updates page
 * state, refreshes the pager adapter and logs an editorial section view.
 */
package com.garvonor.app;

import android.support.v4.view.ViewPager;

class EditorialPageListener implements ViewPager.OnPageChangeListener {

    final EditorialFragment fragment;

    EditorialPageListener(final EditorialFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int pageNum) {

        com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.leftArrow).setDuration(400L);
        com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.rightArrow).setDuration(400L);

        // Both arrows hide on the first or last page and fade back only when the previous
        // currentPage was an edge; a move between two middle pages leaves them untouched.
        if (pageNum == 0 || pageNum == fragment.pageCount - 1) {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.leftArrow).alpha(0.0F);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.rightArrow).alpha(0.0F);
        } else if (fragment.currentPage == 0 || fragment.currentPage == fragment.pageCount - 1) {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.leftArrow).alpha(1.0F);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.rightArrow).alpha(1.0F);
        }
        fragment.currentPage = pageNum;

        // Runs before the adapter refresh, so whatever state it sets is already in place when the
        // pages redraw.
        EditorialFragment.updatePageState(fragment, pageNum);
        fragment.pagerAdapter.refresh();

        Analytics.getInstance().trackSection(AnalyticsScreens.ContentSection.EDITORIAL);
	}

}
