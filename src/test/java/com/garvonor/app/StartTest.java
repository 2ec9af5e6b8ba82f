package com.garvonor.app;

import static com.garvonor.app.StartFlow.nextActivity;
import static com.garvonor.app.StartFlow.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.garvonor.data.InterstitialAdManager;
import com.garvonor.data.model.Team;
import com.garvonor.realmad.R;
import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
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
        splashInterstitialsForEveryone();
        nextActivity(start(SplashActivity.class, null), MainActivity.class);
        assertTrue(InterstitialAdManager.getInstance().isSplashShown());
    }

    @Test
    public void aFailedSplashInterstitialStillGoesOnAtTheTimeout() throws Exception {
        flow.newUser();
        splashInterstitialsForEveryone();
        AdRequest.setTestLoadError(AdRequest.ERROR_CODE_NO_FILL);
        SplashActivity splash = start(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(SplashActivity.SPLASH_TIMEOUT, TimeUnit.MILLISECONDS);
        nextActivity(splash, MainActivity.class);
        assertFalse(InterstitialAdManager.getInstance().isSplashShown());
    }

    private static void splashInterstitialsForEveryone() {
        AppPreferences.getInstance(Application.getAppContext()).setSplashInterstitialTiers(Arrays.asList("1", "2", "3"));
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
}
