package com.garvonor.app;

import android.support.v4.view.ViewPager;

class MatchPagerPageListener implements ViewPager.f {
    final MatchPagerFragment fragment;

    MatchPagerPageListener(MatchPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(int i) {

    }

    @Override
    public void a(int i, float v, int i1) {

    }

    @Override
    public void a(int pageNum) {
        // Tracking runs first, on every page change, before the arrow updates.
        Analytics.getInstance().trackSection(AnalyticsScreens.ContentSection.EDITORIAL);

        com.b.c.b_2.a(fragment.leftArrow).a(400L);
        com.b.c.b_2.a(fragment.rightArrow).a(400L);

        // At the first or last page both arrows get 0.0F. Moving from an edge page to a middle
        // page restores 1.0F.
        if (pageNum == 0 || pageNum == fragment.pageCount - 1) {
            com.b.c.b_2.a(fragment.leftArrow).a(0.0F);
            com.b.c.b_2.a(fragment.rightArrow).a(0.0F);
        } else if (fragment.currentPage == 0 || fragment.currentPage == fragment.pageCount - 1) {
            com.b.c.b_2.a(fragment.leftArrow).a(1.0F);
            com.b.c.b_2.a(fragment.rightArrow).a(1.0F);
        }
       // Updated last, because the else branch above reads the previous page.
       fragment.currentPage = pageNum;
    }

}
