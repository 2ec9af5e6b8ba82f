/*
 * When run, only clears the activity's pageChangeLocked flag; when that happens depends on whoever
 * schedules it.
 */
package com.garvonor.app;

class ChooseTeamResetRunnable implements Runnable {
    final ChooseTeamActivity activity;

    ChooseTeamResetRunnable(ChooseTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pageChangeLocked = false;
    }
}
