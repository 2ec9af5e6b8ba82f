// Stand-in for the Brightcove player's host Activity: full screen hides the status bar.
package com.brightcove.player.view;

import android.app.Activity;
import android.view.WindowManager;

public class BrightcovePlayer extends Activity {
    public void fullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
