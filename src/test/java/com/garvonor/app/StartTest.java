/*
 * Runs the app's start under Robolectric against the local server. Each test begins with a fresh
 * StartFlow that resets the process and ends with LocalServerRule.settle. Tests chain
 * SplashActivity, ChooseTeamActivity, ConnectActivity and MainActivity through
 * StartFlow.nextActivity. They then check what was saved in AppPreferences and the client, the
 * splash interstitial, the banner, the stored location, the menu screens on tablet and phone, and
 * a Facebook login with a team conflict. Starting SplashActivity again within one test stands for
 * a second, third or later launch.
 */
package com.garvonor.app;

import static com.garvonor.app.StartFlow.nextActivity;
import static com.garvonor.app.StartFlow.start;
import static com.garvonor.stubserver.LocalServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.garvonor.data.InterstitialAdManager;
import com.garvonor.data.model.Team;
import com.garvonor.realmad.R;
import com.garvonor.stubserver.LocalServerRule;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.widget.sdk.loader.QueryUrlBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StartFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new StartFlow();
    }

    @After
    public void settle() throws Exception {
        LocalServerRule.settle();
    }

    @Test
    public void firstStartReachesChooseTeamAndSoDoesTheNextWithoutATeam() throws Exception {
        // The first launch, with no saved team, must land on the team picker.
        nextActivity(start(SplashActivity.class, null), ChooseTeamActivity.class);
        // init_params, saved now, switch the splash interstitial on: without a team there is none.
        nextActivity(start(SplashActivity.class, null), ChooseTeamActivity.class);
        assertFalse(InterstitialAdManager.getInstance().isSplashShown());
    }

    @Test
    public void inProdTheAppsStartLeavesTheLibrariesOnTheirOwnHosts() throws Exception {
        // Both values are cleared first, so any value found after onCreate could only have been
        // set by the prod start.
        QueryUrlBuilder.serverUrl = null;
        System.clearProperty("daltalix.host");
        System.setProperty("garvonor.environment", "prod");
        try {
            Application.getInstance().onCreate();
        } finally {
            // Cleared in finally, so a failing onCreate does not leave later tests running as
            // prod.
            System.clearProperty("garvonor.environment");
        }
        assertNull(QueryUrlBuilder.serverUrl);
        assertNull(System.getProperty("daltalix.host"));
    }

    @Test
    public void choosingATeamAsGuestReachesMainWithThatTeamSaved() throws Exception {
        MainActivity main = flow.newUser();
        // The second team of the first league, matching the right_arrow click in newUser.
        Team second = Application.getClient().getLeagues().get(0).getTeams().get(1);
        assertEquals(second.getName(), main.getTitle().toString());
        assertTrue(AppPreferences.getInstance(main).hasUserChosenTeam());
        // The team is stored as JSON, so the check is only that the chosen id appears in it.
        assertTrue(AppPreferences.getInstance(main).getTeamJson().contains(second.getId()));
        // The feed's sticky banner, which init_params switches on, stands under the feeds.
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.feed_bottom_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's first child must be the ad view itself, not a placeholder.
        assertTrue(banner.getChildAt(0) instanceof PublisherAdView);
    }

    @Test
    public void aSecondStartGoesToMainAndTheIntroShowsOnceFromTheThird() throws Exception {
        // newUser is the first launch. The splash then goes straight to main on the second launch
        // and shows the introduction on the third. After "got it" it goes to main, and a fourth
        // launch goes straight to main again, so the introduction shows exactly once.
        flow.newUser();
        nextActivity(start(SplashActivity.class, null), MainActivity.class);
        AddFeedIntroductionActivity intro = nextActivity(start(SplashActivity.class, null), AddFeedIntroductionActivity.class);
        intro.findViewById(R.id.got_it_button).performClick();
        nextActivity(intro, MainActivity.class);
        nextActivity(start(SplashActivity.class, null), MainActivity.class);
    }

    @Test
    public void aSplashInterstitialIsShownAndItsCloseGoesOn() throws Exception {
        // With a team already chosen, the next splash shows its interstitial, unlike the first
        // test, where no team exists.
        flow.newUser();
        nextActivity(start(SplashActivity.class, null), MainActivity.class);
        assertTrue(InterstitialAdManager.getInstance().isSplashShown());
    }

    @Test
    public void aFailedSplashInterstitialStillGoesOnAtTheTimeout() throws Exception {
        flow.newUser();
        // The no-fill error is set after newUser, so only this splash's ad load fails.
        AdRequest.setTestLoadError(AdRequest.ERROR_CODE_NO_FILL);
        SplashActivity splash = start(SplashActivity.class, null);
        // Advancing the looper by SPLASH_TIMEOUT fires the splash's timeout, which must lead on to
        // main even though no ad loaded.
        shadowOf(Looper.getMainLooper()).idleFor(SplashActivity.SPLASH_TIMEOUT, TimeUnit.MILLISECONDS);
        nextActivity(splash, MainActivity.class);
        assertFalse(InterstitialAdManager.getInstance().isSplashShown());
    }

    @Test
    public void aGrantedLocationIsStoredAtTheStart() throws Exception {
        // Both location permissions are granted up front, so the splash can read the last known
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location known = new Location(LocationManager.NETWORK_PROVIDER);
        known.setLatitude(40.45);
        known.setLongitude(-3.69);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow location manager returns this fix as the network provider's last known
        // location.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, known);
        nextActivity(start(SplashActivity.class, null), ChooseTeamActivity.class);
        // A delta of 0 requires the stored latitude to be exactly 40.45.
        assertEquals(40.45, AppPreferences.getInstance(Application.getAppContext()).getLastKnownLocation().getLatitude(), 0);
    }

    /**
     * The "xlarge" qualifier runs the test on an extra-large screen, so the app takes its tablet
     * layout.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void onATabletAMenuScreenOpensInAWideDialogThatItsCloseOrAnotherEntryDismisses() throws Exception {
        MainActivity main = flow.newUser();
        ListView menu = main.findViewById(R.id.left_menu);
        // Tablets have no "my predictions": the fourth entry is the notifications settings.
        menu.performItemClick(null, 3, 3);
        // Idling runs the work the click posted, so the dialog and its fragment exist before they
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("settings") instanceof SettingsFragment);
        View content = settings.findViewById(R.id.dialog_view);
        // The dialog's content must be wider than half the display's width, which is the wide
        // dialog of the test's name.
        assertTrue(content.getWidth() > content.getResources().getDisplayMetrics().widthPixels / 2);
        View own = main.getSupportFragmentManager().findFragmentByTag("settings").getView().findViewById(R.id.close);
        // Exactly one close button is shown, either the fragment's own or the dialog's, never both
        // and never neither.
        assertEquals(1, (own.isShown() ? 1 : 0) + (settings.findViewById(R.id.close).isShown() ? 1 : 0));
        // Another entry closes the open screen and its dialog.
        menu.performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking another entry dismisses the settings dialog and removes its fragment in the
        // same pass.
        assertFalse(settings.isShowing());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("settings"));
        Dialog about = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(about.isShowing());
        // Once the about dialog is closed, no fragment tagged "session" remains.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("session"));
        // A new process knows the tablet before the splash runs, as when the system restores the main screen.
        LocalServerRule.newProcess();
        assertTrue(AppPreferences.getInstance(main).isFromTablet());
    }

    @Test
    public void onAPhoneEachMenuScreenCoversTheFeedAndTakesItsTouches() throws Exception {
        MainActivity main = flow.newUser();
        ListView menu = main.findViewById(R.id.left_menu);
        // The loop runs one step past the menu's entries. The last round opens the editorial
        // screen from the options menu instead of the list.
        for (int i = 0; i <= menu.getCount(); i++) {
            if (i < menu.getCount()) {
                menu.performItemClick(null, i, i);
            } else {
                main.onOptionsItemSelected(new RoboMenuItem(R.id.open_editorial));
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Whatever screen is now in fragment_container must have a background and must consume
            // a touch at its lower right corner, so the feed below neither shows through nor
            // receives that touch.
            View screen = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
            assertNotNull(screen.getBackground());
            // A touch in the screen's lower right corner stays in the screen.
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, screen.getWidth() - 1, screen.getHeight() - 1, 0);
            // dispatchTouchEvent returns true only when the screen or one of its children handled
            // the event.
            assertTrue(screen.dispatchTouchEvent(down));
        }
    }

    @Test
    public void aRefusedFacebookLoginLogsOutAndAnAccountOnAnotherTeamIsAskedWhichTeamToKeep() throws Exception {
        // The same steps as newUser up to the connect screen, stopping before the guest button.
        ChooseTeamActivity choose = nextActivity(start(SplashActivity.class, null), ChooseTeamActivity.class);
        choose.findViewById(R.id.right_arrow).performClick();
        choose.findViewById(R.id.choose_team_button).performClick();
        ConnectActivity connect = nextActivity(choose, ConnectActivity.class);
        List<Team> teams = Application.getClient().getLeagues().get(0).getTeams();
        // A new Facebook id for this run, so the server starts with no account for it.
        String facebookId = "" + System.nanoTime();
        LoginButton button = (LoginButton) connect.findViewById(R.id.facebook_login_button);
        // The server refuses an empty token: the Facebook session ends and the button offers to log in.
        Session.openActiveSessionWithAccessToken(connect, AccessToken.createFromExistingAccessToken("", null, null, AccessTokenSource.TEST_USER, null), null);
        GraphUser refused = GraphObject.Factory.create(GraphUser.class);
        refused.setId(facebookId);
        // The login button's user-info callback is called directly, as the SDK would call it after
        // fetching the user.
        button.getUserInfoChangedCallback().onUserInfoFetched(refused);
        // await polls until the app's handling of the refused login has closed the session.
        await(() -> Session.getActiveSession().isClosed());
        assertEquals(connect.getString(com.facebook.android.R.string.com_facebook_loginview_log_in_button), button.getText().toString());
        assertFalse(Application.getClient().hasAccount());
        // The account already follows the first team, chosen on another device.
        new URL("http://127.0.0.1:" + StartFlow.server.getPort() + "/api/v7/login?access_token=t&lan=en&fb_uid=" + facebookId + "&team=" + teams.get(0).getId()).openStream().close();
        // Facebook's answer, as the SDK hands it over.
        Session.openActiveSessionWithAccessToken(connect, AccessToken.createFromExistingAccessToken("token", null, null, AccessTokenSource.TEST_USER, null), null);
        GraphUser user = GraphObject.Factory.create(GraphUser.class);
        user.setId(facebookId);
        button.getUserInfoChangedCallback().onUserInfoFetched(user);
        // The SDK's own request for the user fails here and shows its error: the question is the other dialog.
        String question = connect.getString(R.string.team_conflict_title);
        AlertDialog dialog = null;
        // Up to 500 rounds of idling and 10 ms sleeps, about five seconds, scanning every shown
        // dialog for the team-conflict title. If the question never shows, dialog stays null and
        // the click below throws.
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof AlertDialog && question.equals(shadowOf((AlertDialog) shown).getTitle().toString())) {
                    dialog = (AlertDialog) shown;
                }
            }
        }
        // The negative button keeps the team chosen on this device, the second, over the account's
        // first. Both the client's team and the account's team must then be the second.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        nextActivity(connect, MainActivity.class);
        assertEquals(teams.get(1).getId(), Application.getClient().getTeam().getId());
        assertEquals(teams.get(1).getId(), Application.getClient().getAccount().getTeam().getId());
    }
}
