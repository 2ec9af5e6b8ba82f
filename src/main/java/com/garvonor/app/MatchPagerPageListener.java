/*
 * On each match page selection, logs a matches section view, fades each arrow according to which
 * edge the page is at, and stores the page as currentPage.
 */
package com.garvonor.app;

import android.support.v4.view.ViewPager;

class MatchPagerPageListener implements ViewPager.OnPageChangeListener {
    final MatchPagerFragment fragment;

    MatchPagerPageListener(MatchPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int pageNum) {
        Analytics.getInstance().trackSection(AnalyticsScreens.ContentSection.MATCHES);

        com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.leftArrow).setDuration(400L);
        com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.rightArrow).setDuration(400L);

        // Only the arrow that points past the first or last page fades out; the other shows.
        com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.leftArrow).alpha(pageNum == 0 ? 0.0F : 1.0F);
        // Each arrow is set on every selection, whatever the previous page was; with pageCount 3,
        // page 0 shows only the right arrow, page 2 only the left, and page 1 both.
        com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.rightArrow).alpha(pageNum == fragment.pageCount - 1 ? 0.0F : 1.0F);
       fragment.currentPage = pageNum;
    }

}
