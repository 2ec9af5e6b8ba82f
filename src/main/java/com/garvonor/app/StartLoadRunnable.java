/*
 * Starts a fresh LoadTask for the DetailsScreen, stores it in the screen's loadTask field, and
 * runs it with the item's id and "false".
 */
package com.garvonor.app;

import com.garvonor.app.common.AsyncTaskCompat;

class StartLoadRunnable implements Runnable {
    final DetailsScreen owner;

    StartLoadRunnable(DetailsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loadTask = this.owner.new LoadTask();
        AsyncTaskCompat.execute(this.owner.loadTask, new String[]{this.owner.item.getId(), "false"});
    }
}
