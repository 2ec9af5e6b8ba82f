/*
 * Runs a LocalServer for a test class as a JUnit rule and offers static helpers that drive the app
 * under Robolectric. before() opens the server and sets the two properties, and after() stops it
 * and clears them. startApp() first resets the app's singletons with newProcess(), then builds
 * SplashActivity and waits for it to finish. await() and settle() both pump the main looper
 * between short sleeps, so results that background threads post to it run on the test thread.
 */
package com.garvonor.stubserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.garvonor.app.AppPreferences;
import com.garvonor.app.SplashActivity;
import com.garvonor.data.InterstitialAdManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts the local server on a free port for a test class and points the app at it through the
 * settings garvonor.environment and garvonor.domain, before Robolectric creates the Application.
 */
public class LocalServerRule extends ExternalResource {
    private LocalServer server;

    @Override
    protected void before() throws Throwable {
        // The port is only known once the server exists, so the domain property has to be built
        // after this line.
        server = new LocalServer(0);
        System.setProperty("garvonor.environment", "127.0.0");
        System.setProperty("garvonor.domain", "1:" + server.getPort() + "/");
    }

    public int getPort() {
        return server.getPort();
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("garvonor.environment");
        System.clearProperty("garvonor.domain");
    }

    /**
     * The app's start up to its next screen: SplashActivity fetches init_params (the settings that
     * gate the ads and recommendations, the vbets host) and the leagues.
     */
    public static void startApp() throws Exception {
        newProcess();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // await asserts, so a splash that is still not finishing after about ten seconds fails the
        // caller.
        await(splash::isFinishing);
    }

    /**
     * The app's singletons outlive a test's Application: they start again on fresh ones, as in a new
     * process.
     */
    public static void newProcess() throws Exception {
        // Setting each class's static field named instance to null leaves no object from an
        // earlier Application behind. A class without such a field makes getDeclaredField throw
        // NoSuchFieldException, which ends the call.
        for (Class<?> type : new Class<?>[] {AppPreferences.class, InterstitialAdManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * The app's background loads end in the test that started them, not in the next one: a load's
     * result can start the next load, so both the pool and the main looper must stay quiet.
     */
    public static void settle() throws Exception {
        // getActiveCount counts only tasks running now, not queued ones; the pool is cast to
        // ThreadPoolExecutor to read it.
        Callable<Boolean> quiet = () -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle();
        // One quiet reading is not enough, because a result delivered just now may start the next
        // load. The 50 ms sleep gives it time to do so, and the loop repeats until the state is
        // still quiet after the sleep.
        do {
            await(quiet);
            Thread.sleep(50);
        } while (!quiet.call());
    }

    /**
     * Runs the main looper, waiting for the app's background calls, until done holds (at most ten
     * seconds); it must hold then.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        // 400 rounds of a 25 ms sleep give about ten seconds. Each idle runs what background work
        // has posted to the main looper, which is how its results reach the app.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop so the last idle counts; a condition that is still
        // false fails with an AssertionError.
        assertTrue(done.call());
    }
}
