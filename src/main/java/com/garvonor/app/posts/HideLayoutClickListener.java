/*
 * Click listener that hides a given relative layout with GONE, so it stops taking layout space,
 * whichever view was clicked.
 */
package com.garvonor.app.posts;

import android.view.View;
import android.widget.RelativeLayout;

class HideLayoutClickListener implements View.OnClickListener {
    final RelativeLayout layout;
    final PostPageController owner;

    HideLayoutClickListener(PostPageController postPageController, RelativeLayout relativeLayout) {
        this.owner = postPageController;
        this.layout = relativeLayout;
    }

    public void onClick(View view) {
        this.layout.setVisibility(View.GONE);
    }
}
