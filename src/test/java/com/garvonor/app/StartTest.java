package com.garvonor.app;

import static com.garvonor.app.StartFlow.nextActivity;
import static com.garvonor.app.StartFlow.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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

    @Test
    public void firstStartReachesChooseTeam() throws Exception {
        nextActivity(start(SplashActivity.class, null), ChooseTeamActivity.class);
    }

    @Test
    public void choosingATeamAsGuestReachesMainWithThatTeamSaved() throws Exception {
        MainActivity main = flow.newUser();
        Team second = Application.getClient().getLeagues2().get(0).getTeams().get(1);
        assertEquals(second.getName(), main.getTitle().toString());
        assertTrue(AppPreferences.getInstance(main).hasUserChosenTeam());
        assertTrue(AppPreferences.getInstance(main).getNotificationToken().contains(second.getId()));
        // The feed's sticky banner, which init_params switches on, stands under the feeds.
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.feed_bottom_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof PublisherAdView);
    }

    @Test
    public void aSecondStartGoesToMainAndTheIntroShowsOnceFromTheThird() throws Exception {
        flow.newUser();
        nextActivity(start(SplashActivity.class, null), MainActivity.class);
        AddFeedIntroductionActivity intro = nextActivity(start(SplashActivity.class, null), AddFeedIntroductionActivity.class);
        intro.findViewById(R.id.got_it_button).performClick();
        nextActivity(intro, MainActivity.class);
        nextActivity(start(SplashActivity.class, null), MainActivity.class);
    }

    @Test
    public void aSplashInterstitialIsShownAndItsCloseGoesOn() throws Exception {
        flow.newUser();
        nextActivity(start(SplashActivity.class, null), MainActivity.class);
        assertTrue(InterstitialAdManager.getInstance().isSplashShown());
    }

    @Test
    public void aFailedSplashInterstitialStillGoesOnAtTheTimeout() throws Exception {
        flow.newUser();
        AdRequest.setTestLoadError(AdRequest.ERROR_CODE_NO_FILL);
        SplashActivity splash = start(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(SplashActivity.SPLASH_TIMEOUT, TimeUnit.MILLISECONDS);
        nextActivity(splash, MainActivity.class);
        assertFalse(InterstitialAdManager.getInstance().isSplashShown());
    }

    @Test
    @Config(qualifiers = "large")
    public void onATabletAMenuScreenOpensInADialogThatItsCloseDismisses() throws Exception {
        MainActivity main = flow.newUser();
        // Tablets have no "my predictions": the fourth entry is the notifications settings.
        ((ListView) main.findViewById(R.id.left_menu)).performItemClick(null, 3, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("settings") instanceof SettingsFragment);
        dialog.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("settings"));
    }

    @Test
    public void aFacebookAccountOnAnotherTeamIsAskedWhichTeamToKeep() throws Exception {
        ChooseTeamActivity choose = nextActivity(start(SplashActivity.class, null), ChooseTeamActivity.class);
        choose.findViewById(R.id.right_arrow).performClick();
        choose.findViewById(R.id.choose_team_button).performClick();
        ConnectActivity connect = nextActivity(choose, ConnectActivity.class);
        List<Team> teams = Application.getClient().getLeagues2().get(0).getTeams();
        String facebookId = "" + System.nanoTime();
        // The account already follows the first team, chosen on another device.
        new URL("http://127.0.0.1:" + StartFlow.server.getPort() + "/api/v7/login?access_token=t&lan=en&fb_uid=" + facebookId + "&team=" + teams.get(0).getId()).openStream().close();
        // Facebook's answer, as the SDK hands it over.
        Session.openActiveSessionWithAccessToken(connect, AccessToken.createFromExistingAccessToken("token", null, null, AccessTokenSource.TEST_USER, null), null);
        GraphUser user = GraphObject.Factory.create(GraphUser.class);
        user.setId(facebookId);
        ((LoginButton) connect.findViewById(R.id.facebook_login_button)).getUserInfoChangedCallback().onUserInfoFetched(user);
        // The SDK's own request for the user fails here and shows its error: the question is the other dialog.
        String question = connect.getString(R.string.team_conflict_title);
        AlertDialog dialog = null;
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof AlertDialog && question.equals(shadowOf((AlertDialog) shown).getTitle().toString())) {
                    dialog = (AlertDialog) shown;
                }
            }
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        nextActivity(connect, MainActivity.class);
        assertEquals(teams.get(1).getId(), Application.getClient().getTeam().getId());
        assertEquals(teams.get(1).getId(), Application.getClient().getAccount().getTeam().getId());
    }
}
