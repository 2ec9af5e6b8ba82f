/*
 * Runnable that marks the page fragment behind the given animation listener as having finished its
 * transition.
 */
package com.garvonor.app.posts;

class DelayedShowRunnable implements Runnable {
    final PageAnimationListener owner;

    DelayedShowRunnable(PageAnimationListener pageAnimationListener) {
        this.owner = pageAnimationListener;
    }

    public void run() {
        this.owner.owner.setTransitionFinished(true);
    }
}
