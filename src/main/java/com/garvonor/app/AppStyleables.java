/*
 * Gives the generated AutoScaleTextView attribute array a second name; both names refer to the
 * same array object.
 */
package com.garvonor.app;

import com.garvonor.realmad.R;

/** The app's styleable attribute sets, as declared in res/values/attrs_feed.xml. */
public class AppStyleables {
    public static class Styleable {
        public static final int[] AutoScaleTextView = R.styleable.AutoScaleTextView;
    }
}
