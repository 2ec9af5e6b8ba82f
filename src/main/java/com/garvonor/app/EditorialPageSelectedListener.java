package com.garvonor.app;

import android.support.v4.view.ViewPager;

/**
 * Only the single-int callback acts. Each call tracks the editorial section again.
 */
class EditorialPageSelectedListener implements ViewPager.f {
    final EditorialFragment fragment;

    EditorialPageSelectedListener(EditorialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int i, float v, int i1) {

    }

    @Override
    public void a(int position) {
        Analytics.getInstance().trackSection(AnalyticsScreens.ContentSection.EDITORIAL);
    }

    @Override
    public void b(int i) {

    }
}
