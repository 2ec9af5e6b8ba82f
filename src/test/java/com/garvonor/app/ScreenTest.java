package com.garvonor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garvonor.stubserver.LocalServer;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Opens screens in MainActivity; restart() ends it and forgets the loaded preferences, as a new process would. */
public abstract class ScreenTest {
    private static LocalServer server;
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer(0);
        System.setProperty("garvonor.domain", "1:" + server.getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("garvonor.domain");
    }

    @Before
    public void restart() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
        java.lang.reflect.Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
    }

    <T extends Fragment> T show(T fragment) {
        if (controller == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
        }
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static AlertDialog clickForDialog(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static AppPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }
}
