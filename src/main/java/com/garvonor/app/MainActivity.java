/*
 * Hosts the feed as the fixed content of main_content and opens every other screen on demand.
 * Drawer and action bar taps become an entry number. openMenuEntry first broadcasts
 * key_close_fragment so open screens close, then openFragment puts the new screen in
 * fragment_container on phones or in a dialog on tablets. Push notification intents first pass
 * through the interstitial manager, which may hold back the close broadcast that shows the linked
 * post. Back presses unwind in order: drawer, open screen, open post in the feed, then the
 * activity.
 */
package com.garvonor.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvonor.app.common.AppInfo;
import com.garvonor.app.feed.NavMenuAdapter;
import com.garvonor.data.InterstitialAdManager;
import com.garvonor.realmad.R;


/**
 * The main screen: the feed as its content, the left menu, and the screens the menu opens, full
 * screen over the feed on phones (fragment_container) and in a dialog on tablets.
 */
public class MainActivity extends AppCompatActivity implements BaseFragment.FragmentCallback, AdapterView.OnItemClickListener {
    /**
     * The match shown by the matches screen; "-1" when none.
     */
    public static String selectedMatchId = "-1";

    /**
     * Read for the tablet flag and the session counter, and handed to the ad manager's debug
     * status.
     */
    private AppPreferences prefs;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;
    private ListView leftMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // prefs must be set before the click listener and the fresh-start block below use it.
        prefs = AppPreferences.getInstance(this);
        AppInfo.prepare();
        TypefaceManager.getInstance(this).applyTypefaceToActivity(this);
        setTitle(Application.getClient().getTeam().getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.left_menu_open, R.string.left_menu_close);
        drawer.addDrawerListener(drawerToggle);
        // syncState makes the drawer icon match the drawer's current state once the listener is
        // attached.
        drawerToggle.syncState();
        leftMenu = (ListView) findViewById(R.id.left_menu);
        leftMenu.setAdapter(new NavMenuAdapter(this, R.layout.left_menu_item, getResources().getStringArray(R.array.left_menu_items)));
        leftMenu.setOnItemClickListener(this);
        // The ad manager gets the splash stub before handleIntent below can call showPnIfEligible.
        InterstitialAdManager.getInstance().setSplashView((ViewStub) findViewById(R.id.splash_view));
        // The monetization button, which the session screen's toggle shows, tells the ads' status.
        findViewById(R.id.show_monetization_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showDebugStatus(prefs, MainActivity.this);
            }
        });
        // Only a fresh start adds the feed, counts a session and handles the launch intent. After
        // recreation the fragment manager restores the feed fragment, and replacing it would
        // discard the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new FeedFragment()).commit();
            prefs.incrementSessionCounter();
            // persistAll runs right after the increment so the new count is written out with the
            // other settings.
            prefs.persistAll();
            handleIntent();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets handleIntent's getIntent see the new intent instead of the one that
        // started the activity.
        setIntent(intent);
        handleIntent();
    }

    /**
     * An intent from a push notification may first show the PN interstitial, which then calls
     * proceedAfterInterstitial; otherwise that runs at once.
     */
    private void handleIntent() {
        // showPnIfEligible always runs first. When it returns true, the interstitial is up and the
        // close waits for proceedAfterInterstitial. When it returns false, the close runs at once,
        // but only if the intent has a url extra.
        if (!InterstitialAdManager.getInstance().showPnIfEligible(this) && getIntent().hasExtra("url")) {
            proceedAfterInterstitial();
        }
    }

    /**
     * Closes the open screens, so the post the notification leads to shows.
     */
    public void proceedAfterInterstitial() {
        // Sends the same close broadcast as openMenuEntry, with KEY_IS_POST_FROM_PN set to true so
        // receivers can tell it apart.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("key_close_fragment").putExtra("KEY_IS_POST_FROM_PN", true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the static flag before use makes the feed select screen (entry 5) open once
        // each time the flag is set.
        if (AddFeedIntroductionActivity.addFeedOpened) {
            AddFeedIntroductionActivity.addFeedOpened = false;
            openMenuEntry(5);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The action bar's entry opens the editorial sections.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.open_editorial) {
            openMenuEntry(7);
            return true;
        }
        // Other items go to the drawer toggle first, which handles the home button, and then to
        // the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Positions follow NavMenuAdapter, which leaves out "my predictions" (entry 3) when predictions
     * are off or on tablets.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawer.closeDrawer(leftMenu);
        int entry = position;
        // Example: with predictions off, the menu has no row for entry 3. Tapping row 3 is shifted
        // to entry 4 and row 5 to entry 6, while rows 0 to 2 need no shift.
        if (position >= 3 && (!AppInfo.isPredictionsEnabled() || prefs.isFromTablet())) {
            entry++;
        }
        openMenuEntry(entry);
    }

    /**
     * The entries in NavMenuAdapter's order: matches, tables, stats, my predictions,
     * notifications, feed select, about; then the action bar's editorial sections.
     */
    private void openMenuEntry(int entry) {
        // The open screens close before another opens.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("key_close_fragment"));
        // An entry outside 0 to 7 opens nothing, but the close broadcast above has already been
        // sent.
        switch (entry) {
            case 0:
                openFragment(new MatchesSortFragment(), "matches");
                break;
            case 1:
                openFragment(new LeagueStandingsFragment(), "tables");
                break;
            case 2:
                openFragment(new PlayersFragment(), "stats");
                break;
            case 3:
                openFragment(new MatchPredictionsFragment(), "predictions");
                break;
            case 4:
                openFragment(new SettingsFragment(), "settings");
                break;
            case 5:
                openFragment(new TeamSelectFragment(), "team_select");
                break;
            case 6:
                openFragment(new SessionFragment(), "session");
                break;
            case 7:
                openFragment(new EditorialFragment(), "editorial");
                break;
        }
    }

    /**
     * Phones: full screen over the feed, sliding in from the bottom; closeDialog asks
     * onCloseRequested. Tablets: the fragment's view in a dialog (BaseFragment.createDialog), which
     * closeDialog dismisses; the fragment goes with it.
     */
    void openFragment(final BaseFragment fragment, String tag) {
        if (prefs.isFromTablet()) {
            // commitNow adds the fragment synchronously, so its view exists before getView is used
            // just below. It is added without a container, so its view appears only inside the
            // dialog.
            getSupportFragmentManager().beginTransaction().add(fragment, tag).commitNow();
            Dialog dialog = fragment.createDialog(R.layout.fragment_dialog);
            ((ViewGroup) dialog.findViewById(R.id.dialog_view)).addView(fragment.getView());
            // A screen with its own close shows that one alone.
            if (fragment.getView().findViewById(R.id.close) != null) {
                dialog.findViewById(R.id.close).setVisibility(View.GONE);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Removing the fragment on dismiss ties its life to the dialog. Allowing state
                    // loss lets a dismissal after the state is saved still remove it.
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            });
            dialog.show();
        } else {
            // replace swaps out whatever screen is in fragment_container, whereas
            // MatchesFragment.open adds on top of it.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_the_bottom, R.anim.slide_to_bottom)
                    .replace(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onRefreshRequested() {
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (content != null) {
            // Detaching and reattaching the feed rebuilds its view in place without creating a new
            // fragment.
            getSupportFragmentManager().beginTransaction().detach(content).attach(content).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackNavigated() {
        // Puts back the team name as the title, as in onCreate.
        setTitle(Application.getClient().getTeam().getName());
    }

    @Override
    public void onCloseRequested() {
        // Only the screen in fragment_container is asked to go back. On tablets, screens are added
        // without a container, so none is found here.
        Fragment open = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (open instanceof BaseFragment) {
            ((BaseFragment) open).navigateBack();
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(leftMenu)) {
            drawer.closeDrawer(leftMenu);
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BaseFragment) {
            onCloseRequested();
        } else if (!((FeedFragment) getSupportFragmentManager().findFragmentById(R.id.main_content)).closePost()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The ad manager is reached through getInstance and outlives this activity, so its PN
        // timer and listener are cleared here.
        InterstitialAdManager.getInstance().cancelPnTimer();
        InterstitialAdManager.getInstance().clearPnListener();
        super.onDestroy();
    }
}
