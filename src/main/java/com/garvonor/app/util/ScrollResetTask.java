/*
 * When run, puts the given pager back in scroll state 0 and then refreshes its pages.
 */
package com.garvonor.app.util;

class ScrollResetTask implements Runnable {
    public void run() {
        this.pager.setScrollState(0);
        this.pager.refreshPages();
    }

    final VerticalViewPager pager;

    ScrollResetTask(VerticalViewPager p1) {
        this.pager = p1;
    }
}
