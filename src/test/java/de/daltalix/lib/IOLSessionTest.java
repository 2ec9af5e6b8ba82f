/*
 * Tests IOLSession's event measurement against a LocalServer that MeasurementHandler records. The
 * host property points the library at that server, and each test inits a session, logs or triggers
 * events, then waits with LocalServerRule.await for payloads or for the local EventArchive.
 * IOLSession keeps one static session with its own tracking thread. For that reason setUp and
 * tearDown both end it through reflection, quitting the thread and clearing the instance, so each
 * init starts fresh. The offline cases either remove the shadow ConnectivityManager's active
 * network or stop the server, which forces events into the archive.
 */
package de.daltalix.lib;

import static com.garvonor.stubserver.LocalServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvonor.stubserver.LocalServer;
import com.garvonor.stubserver.MeasurementHandler;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IOLSessionTest {
    private LocalServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        endSession(); // a session some other test's start left behind
        server = new LocalServer(0);
        // Set before any init, so the session's config request and its event sends go to this
        // server.
        System.setProperty(Config.HOST_PROPERTY, "http://127.0.0.1:" + server.getPort());
        MeasurementHandler.clear();
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        endSession();
        // server is null when a test has already stopped it itself.
        if (server != null) server.stop();
        System.clearProperty(Config.HOST_PROPERTY);
    }

    /** Ends the session as the end of the process would, so the next init starts a new one. */
    private static void endSession() throws Exception {
        Field instance = IOLSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object session = instance.get(null);
        // With no session there is nothing to end. Otherwise quitSafely lets messages already due
        // on the tracking thread run and then stops the thread, before the instance is cleared.
        if (session != null) {
            Field thread = IOLSession.class.getDeclaredField("trackingThread");
            thread.setAccessible(true);
            ((HandlerThread) thread.get(session)).quitSafely();
            instance.set(null, null);
        }
    }

    @Test
    public void aLoggedEventIsSentWithThePayloadFields() throws Exception {
        IOLSession.init(ctx, "offer1", false);
        IOLSession.onActivityStarted();
        IOLSession.logEvent(EventType.ViewAppeared, "News", "Article");
        // Asks for an immediate send; await then waits for exactly one recorded payload.
        IOLSession.dispatchEventsNow();
        await(() -> MeasurementHandler.received().size() == 1);

        JSONObject payload = new JSONObject(MeasurementHandler.received().get(0));
        JSONObject library = payload.getJSONObject("library");
        assertEquals("offer1", library.getString("offerIdentifier"));
        assertEquals(2, library.getInt("configVersion")); // the server's config, not the bundled one
        assertEquals(ctx.getPackageName(), payload.getJSONObject("application").getString("package"));
        assertEquals("android", payload.getJSONObject("client").getString("osIdentifier"));
        assertEquals(0, payload.getJSONObject("stats").getInt("overallDroppedEvents"));
        assertEquals(1, payload.getInt("protocolVersion"));
        JSONArray events = payload.getJSONArray("events");
        assertEquals("application.start", events.getJSONObject(0).getString("identifier"));
        // The logged view is taken from the end of the list rather than at a fixed index after
        // application.start.
        JSONObject logged = events.getJSONObject(events.length() - 1);
        assertEquals("view.appeared", logged.getString("identifier"));
        assertEquals("News", logged.getString("category"));
        assertEquals("Article", logged.getString("name"));
    }

    @Test
    public void requestMultiIdentifierHandsTheEscapedJsonToTheListenerOnceOnItsThread() throws Exception {
        IOLSession.init(ctx, "offer1", false);
        List<String> got = new CopyOnWriteArrayList<>();
        // The listener records a marker instead of the id when called off the main looper, so a
        // call on the wrong thread fails the startsWith check below.
        IOLSession.requestMultiIdentifier(id -> got.add(Looper.myLooper() == Looper.getMainLooper() ? id : "wrong thread"));
        await(() -> !got.isEmpty());
        // One more idle after the first delivery runs any second call already posted, so the size
        // check would catch a duplicate.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, got.size());
        // The id arrives with each quote escaped as backslash-quote, as in {\"library\":...;
        // undoing the escapes gives JSON that can be parsed.
        assertTrue(got.get(0).startsWith("{\\\""));
        JSONObject json = new JSONObject(got.get(0).replace("\\\"", "\""));
        assertEquals("offer1", json.getJSONObject("library").getString("offerIdentifier"));
        assertEquals("android", json.getJSONObject("client").getString("osIdentifier"));
        // It carries a payload's library and client fields, but no events.
        assertFalse(json.has("events"));
    }

    @Test
    public void stopArchivesWhatCouldNotBeSentAndTheNextSessionsStartSendsIt() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the session cannot send, so the stopped activity's events have to
        // go to the archive; the saved network is restored later.
        shadowOf(cm).setActiveNetworkInfo(null);
        IOLSession.init(ctx, "offer1", false);
        IOLSession.onActivityStarted();
        IOLSession.logEvent(EventType.ViewAppeared, "News", "Article");
        IOLSession.onActivityStopped();
        // A second EventArchive on the same Context reads what the session stored.
        EventArchive archive = new EventArchive(ctx);
        await(() -> archive.unarchive().length() == 4); // start, enterForeground, view, enterBackground
        assertTrue(MeasurementHandler.received().isEmpty());

        endSession();
        shadowOf(cm).setActiveNetworkInfo(network);
        IOLSession.init(ctx, "offer1", false);
        // The new session sends the archive on its own after the network is restored and an
        // activity starts; no dispatchEventsNow is called.
        IOLSession.onActivityStarted();
        await(() -> MeasurementHandler.received().size() == 1);
        JSONArray events = new JSONObject(MeasurementHandler.received().get(0)).getJSONArray("events");
        // The old session's four events keep their order at the front of the payload, which puts
        // the view third and enterBackground fourth.
        assertEquals("view.appeared", events.getJSONObject(2).getString("identifier"));
        assertEquals("application.enterBackground", events.getJSONObject(3).getString("identifier"));
    }

    @Test
    public void aFailedSendPutsTheEventsBackIntoTheArchive() throws Exception {
        server.stop(); // no connection: nothing answers, and the bundled default config is used
        server = null;
        IOLSession.init(ctx, "offer1", false);
        // No onActivityStarted here, so the archive ends up holding only the logged view.
        IOLSession.logEvent(EventType.ViewAppeared, "News", "Article");
        IOLSession.dispatchEventsNow();
        EventArchive archive = new EventArchive(ctx);
        // The event must be back in the archive with nothing pending, which shows the failed send
        // has finished and returned it.
        await(() -> archive.unarchive().length() == 1 && !archive.hasPending());
        assertEquals("view.appeared", archive.unarchive().getJSONObject(0).getString("identifier"));
    }

    @Test
    public void theWebViewsClientForwardsRequestsToTheAppsClient() throws Exception {
        IOLSession.init(ctx, "offer1", false);
        // The null data stream does not matter, because only the object's identity is checked by
        // assertSame.
        WebResourceResponse answer = new WebResourceResponse("text/plain", "UTF-8", null);
        IOLWebView view = new IOLWebView(ctx);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView v, String url) {
                return answer;
            }
        });
        // The client on the view is read back through the shadow and called directly. Getting the
        // same answer back shows that IOLWebView's client hands the call to the one the app set.
        assertSame(answer, shadowOf(view).getWebViewClient().shouldInterceptRequest(view, "http://127.0.0.1/"));
    }
}
