/*
 * A full-screen introduction with three clickable areas, each given a listener that holds this
 * activity. closeIntroduction records the intro as seen and replaces this screen with
 * MainActivity.
 */
package com.garvonor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garvonor.app.common.AppInfo;
import com.garvonor.realmad.R;


/**
 * Shown once over the app from the second session on: where feeds are added (action bar and left
 * menu). Either place, or "got it", closes it.
 */
public class AddFeedIntroductionActivity extends Activity {
    /**
     * Set when the user chose to add a feed here; MainActivity then opens the feed selector.
     */
    static boolean addFeedOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feed_introduction);
        AppInfo.prepare();
        TypefaceManager.getInstance(this).applyTypefaceToActivity(this);
        findViewById(R.id.add_feed_action_bar).setOnClickListener(new AddFeedActionBarClickListener(this));
        findViewById(R.id.add_feed_menu).setOnClickListener(new AddFeedMenuClickListener(this));
        findViewById(R.id.got_it_button).setOnClickListener(new GotItClickListener(this));
    }

    void closeIntroduction() {
        AppPreferences prefs = AppPreferences.getInstance(this);
        prefs.setWasAddFeedIntroShown(true);
        // persistAll runs right after the flag is set, so the flag is stored before this activity
        // finishes.
        prefs.persistAll();
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the introduction from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }
}
