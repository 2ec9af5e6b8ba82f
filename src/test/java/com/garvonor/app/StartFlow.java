/*
 * Resets the app's process-wide state so that each test starts like a freshly launched app, then
 * drives the new-user start screens against one local server shared by all tests. The constructor
 * must run before any activity is started. It points the app at the server, resets the process and
 * the measurement session, closes any Facebook session left open, and sets up the client again.
 * start builds an activity through its lifecycle, and next pumps the main looper until that
 * activity launches another. nextActivity checks the launched class and starts it, so newUser
 * chains these from the splash to the main screen.
 */
package com.garvonor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import com.facebook.Session;
import com.garvonor.realmad.R;
import com.garvonor.stubserver.LocalServer;
import com.garvonor.stubserver.LocalServerRule;
import com.google.android.gms.ads.AdRequest;

import de.daltalix.lib.IOLSession;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The start as a new user goes through it, under Robolectric against the local server: shared by
 * the start tests and StartExample.
 */
class StartFlow {
    /**
     * One server for the JVM.
     */
    static LocalServer server;

    StartFlow() throws Exception {
        // Created lazily with port 0, so the system picks a free port once and every later
        // StartFlow reuses the same server and port.
        if (server == null) {
            server = new LocalServer(0);
        }
        // Other tests point the app at their own servers.
        System.setProperty("garvonor.domain", "1:" + server.getPort() + "/");
        LocalServerRule.newProcess();
        TypefaceManager.reset();
        // The measurement's session too, ended as at the end of a process; the start below begins it again.
        Field iol = IOLSession.class.getDeclaredField("instance");
        iol.setAccessible(true);
        // The instance is non-null only when an earlier test started measuring. Its tracking
        // thread is quit before the instance is dropped, so no thread from that test keeps running
        // into this one.
        if (iol.get(null) != null) {
            Field thread = IOLSession.class.getDeclaredField("trackingThread");
            thread.setAccessible(true);
            ((HandlerThread) thread.get(iol.get(null))).quitSafely();
            iol.set(null, null);
            Application.measuring = false;
        }
        // A Facebook session left by an earlier test is closed and its token cleared, so no login
        // carries over into the next test.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
            Session.setActiveSession(null);
        }
        Application.getClient().initSession(Application.getAppContext());
        // The measuring flag is set from the stored preference, after the client's session has
        // been set up again.
        Application.setMeasuring(AppPreferences.getInstance(Application.getAppContext()).shouldSendDaltalixAnalytics());
        // Every test starts with the same test load error, because one test sets
        // ERROR_CODE_NO_FILL and would otherwise make later ad loads fail.
        AdRequest.setTestLoadError(-1);
    }

    /**
     * setup() runs the activity through create, start, resume and visible, so the returned
     * activity already has its views to find and click.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper, waiting for the background tasks it waits on, until the activity has
     * started the next one (the system's permission request passes).
     */
    static Intent next(Activity activity) throws InterruptedException {
        // At most 1000 rounds with 10 ms sleeps, about ten seconds, before it fails. The sleep
        // lets background threads and the local server answer before the looper is idled again.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only an intent with a component counts. getNextStartedActivity removes each intent
            // it returns, so a skipped one is not seen again.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError(activity + " started nothing");
    }

    static <T extends Activity> T nextActivity(Activity activity, Class<T> expected) throws InterruptedException {
        Intent next = next(activity);
        // The class name is compared because the intent carries only the component. The expected
        // class is then started with that same intent, so its extras reach the new activity.
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    /**
     * Splash, the second team of the picker, continue as guest: the main screen.
     */
    MainActivity newUser() throws InterruptedException {
        ChooseTeamActivity choose = nextActivity(start(SplashActivity.class, null), ChooseTeamActivity.class);
        // right_arrow moves the picker one team on from the first. The team chosen is therefore
        // the second, which StartTest checks against getTeams().get(1).
        choose.findViewById(R.id.right_arrow).performClick();
        choose.findViewById(R.id.choose_team_button).performClick();
        ConnectActivity connect = nextActivity(choose, ConnectActivity.class);
        connect.findViewById(R.id.guest_button).performClick();
        return nextActivity(connect, MainActivity.class);
    }
}
