/*
 * A single static helper that walks one level up the activity parent chain, so an activity nested
 * two levels deep gets its direct parent, not the top one.
 */
package com.garvonor.app;

import android.app.Activity;

/**
 * Activity helpers for the ad callbacks.
 */
public class ActivityUtils {
    /**
     * The activity that owns the window: the parent of an embedded activity, else the activity
     * itself.
     */
    public static Activity resolve(Activity activity) {
        return activity.getParent() != null ? activity.getParent() : activity;
    }
}
