/*
 * Runs the new-user start under Robolectric with native graphics and writes a PNG of each screen:
 * splash, team choice, connect and main. nextActivity follows each activity to the one it started,
 * and the clicks move from one screen to the next. save draws each decor view into a bitmap. The
 * server that StartFlow started is stopped at the end.
 */
package com.garvonor.app;

import static com.garvonor.app.StartFlow.nextActivity;
import static com.garvonor.app.StartFlow.start;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.garvonor.realmad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, not a test: the local server, then SplashActivity under Robolectric,
 * on as a new user (choose a team, continue as guest, the main screen), a PNG of each screen in
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void run() throws Exception {
        StartFlow flow = new StartFlow();
        System.out.println("Local server on http://127.0.0.1:" + StartFlow.server.getPort());
        SplashActivity splash = start(SplashActivity.class, null);
        save(splash, "1-splash");
        ChooseTeamActivity choose = nextActivity(splash, ChooseTeamActivity.class);
        save(choose, "2-choose-team");
        choose.findViewById(R.id.choose_team_button).performClick();
        ConnectActivity connect = nextActivity(choose, ConnectActivity.class);
        save(connect, "3-connect");
        connect.findViewById(R.id.guest_button).performClick();
        MainActivity main = nextActivity(connect, MainActivity.class);
        // The feed loads in the background.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        save(main, "4-main");
        StartFlow.server.stop();
    }

    private static void save(Activity activity, String name) throws Exception {
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality value 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("target/screens/" + name + ".png");
    }
}
