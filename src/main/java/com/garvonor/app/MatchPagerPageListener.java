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
        // Tracking runs first, on every page change, before the arrow updates.
        Analytics.getInstance().trackSection(AnalyticsScreens.ContentSection.EDITORIAL);

        com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.leftArrow).setDuration(400L);
        com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.rightArrow).setDuration(400L);

        // At the first or last page both arrows get 0.0F. Moving from an edge page to a middle
        // page restores 1.0F.
        if (pageNum == 0 || pageNum == fragment.pageCount - 1) {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.leftArrow).alpha(0.0F);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.rightArrow).alpha(0.0F);
        } else if (fragment.currentPage == 0 || fragment.currentPage == fragment.pageCount - 1) {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.leftArrow).alpha(1.0F);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.rightArrow).alpha(1.0F);
        }
       // Updated last, because the else branch above reads the previous page.
       fragment.currentPage = pageNum;
    }

}
