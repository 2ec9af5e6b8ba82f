/*
 * Logs an editorial section view on every page selection and ignores scroll callbacks; it touches
 * no arrows or page state.
 */
package com.garvonor.app;

import android.support.v4.view.ViewPager;

class EditorialPageSelectedListener implements ViewPager.OnPageChangeListener {
    final EditorialFragment fragment;

    EditorialPageSelectedListener(EditorialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        Analytics.getInstance().trackSection(AnalyticsScreens.ContentSection.EDITORIAL);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
