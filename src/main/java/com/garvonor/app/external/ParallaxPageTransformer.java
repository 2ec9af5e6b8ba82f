/*
 * Pager page transformer that shifts a chosen child of each page, or the page itself when it lacks
 * that child, more slowly than the page scrolls.
 */
package com.garvonor.app.external;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {
    private int targetViewId;

    public ParallaxPageTransformer(int targetViewId) {
        this.targetViewId = targetViewId;
    }

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        View myView = view;
        if (view.findViewById(this.targetViewId) != null) {
            myView = view.findViewById(this.targetViewId);
        }
        if (position <= 0.0f) {
            if (myView.getId() == this.targetViewId) {
                // Width 1400 at position -0.5 gives 500, so the target lags behind its page.
                myView.setTranslationX((((float) pageWidth) * (-position)) / 1.4f);
            } else {
                myView.setTranslationX(0.0f);
            }
        } else if (position <= 1.0f) {
            // Pages past position 1 are not touched and keep their last translation.
            myView.setTranslationX((((float) pageWidth) * (-position)) / 1.4f);
        }
    }
}
