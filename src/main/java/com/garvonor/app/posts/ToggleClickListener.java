/*
 * Click listener that forwards every click to the controller's toggle, expanding or collapsing its
 * container.
 */
package com.garvonor.app.posts;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final OutbrainController owner;

    ToggleClickListener(OutbrainController outbrainController) {
        this.owner = outbrainController;
    }

    public void onClick(View v) {
        this.owner.toggle();
    }
}
