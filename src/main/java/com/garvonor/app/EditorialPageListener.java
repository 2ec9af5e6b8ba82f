package com.garvonor.app;

import android.support.v4.view.ViewPager;

/**
 * Keeps the two arrows and currentPage in step with page changes, and tracks the editorial
 * section.
 */
class EditorialPageListener implements ViewPager.f {

    final EditorialFragment fragment;

    EditorialPageListener(final EditorialFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void b(int arg0) {}

	@Override
	public void a(int arg0, float arg1, int arg2) {}

	@Override
	public void a(int pageNum) {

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
        // Updated only after the checks, because the else branch reads the previous page.
        fragment.currentPage = pageNum;

        EditorialFragment.updatePageState(fragment, pageNum);
        fragment.pagerAdapter.refresh();

        Analytics.getInstance().trackSection(AnalyticsScreens.ContentSection.EDITORIAL);
	}

}
