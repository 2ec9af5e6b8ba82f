/*
 * Fades the team chooser's two arrows in or out as pages change, then records the selected page in
 * the activity's currentPage, which the next selection compares against.
 */
package com.garvonor.app;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class ChooseTeamPageListener implements ViewPager.OnPageChangeListener {
    final ChooseTeamActivity activity;
    final ImageView leftArrow;
    final ImageView rightArrow;

    ChooseTeamPageListener(ChooseTeamActivity activity, ImageView leftArrow, ImageView rightArrow) {
        this.activity = activity;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int pageNum) {

        com.nineoldandroids.view.ViewPropertyAnimator.animate(leftArrow).setDuration(400L);
        com.nineoldandroids.view.ViewPropertyAnimator.animate(rightArrow).setDuration(400L);

        // Both arrows hide together on the first or last page; with pageCount 5, selecting page 0
        // or page 4 hides them.
        if (pageNum == 0 || pageNum == activity.pageCount - 1) {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(leftArrow).alpha(0.0F);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(rightArrow).alpha(0.0F);
        } else if (activity.currentPage == 0 || activity.currentPage == activity.pageCount - 1) {
            // Arrows fade back in only when leaving an edge page, judged by the previous page: 0
            // to 1 shows them, while 2 to 3 leaves them as they are.
            com.nineoldandroids.view.ViewPropertyAnimator.animate(leftArrow).alpha(1.0F);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(rightArrow).alpha(1.0F);
        }

        // Must run after the checks above, because they read the previous page from this field.
        activity.currentPage = pageNum;
    }
}
