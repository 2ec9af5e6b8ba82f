/*
 * Tests the widget SDK against a LocalServer: each test inits the SDK with the Robolectric
 * Application, points it at the server, and loads recommendations for one page. The shared
 * callback stores the response or the error in result[0], but stores a marker string instead when
 * it is called off the main looper. A caller that casts the result therefore fails if the SDK
 * calls back from another thread. await() pumps the main looper until result[0] is set, and load()
 * is the usual path that expects a WidgetResponse.
 */
package com.widget.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvonor.stubserver.LocalServer;
import com.garvonor.stubserver.WidgetHandler;
import com.widget.sdk.loader.WidgetCallback;
import com.widget.sdk.loader.WidgetExecutor;
import com.widget.sdk.loader.WidgetRequest;
import com.widget.sdk.model.PartnerConfig;
import com.widget.sdk.model.WidgetItem;
import com.widget.sdk.model.WidgetResponse;
import com.widget.sdk.util.RequestTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class WidgetSdkTest {
    private static final String PAGE = "http://www.realmad.example/news/transfer-window";
    private LocalServer server;
    /**
     * A one-element array so the anonymous callback can set it; it starts null, and await() treats
     * any non-null value as done.
     */
    private final Object[] result = {null};
    private final WidgetCallback callback = new WidgetCallback() {
        public void onResult(WidgetResponse response) {
            result[0] = Looper.myLooper() == getMainLooper() ? response : "off the main thread";
        }

        public void onError(Exception ex) {
            result[0] = Looper.myLooper() == getMainLooper() ? ex : "off the main thread";
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0);
        WidgetSdk.init(RuntimeEnvironment.getApplication());
        WidgetSdk.setServerUrl("http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns null after about ten seconds (400 × 25 ms) if nothing arrived; callers then fail
     * with a NullPointerException when they use it.
     */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        return result[0];
    }

    private List<WidgetItem> load(String url) throws InterruptedException {
        WidgetSdk.loadWidget(new WidgetRequest(url, "SDK_2"), callback);
        // The cast throws ClassCastException when the callback delivered an exception or the
        // off-thread marker, so a failed load fails here.
        return ((WidgetResponse) await()).getDocuments();
    }

    @Test
    public void loadReturnsTheDocumentsRecommendedForThePage() throws Exception {
        List<WidgetItem> documents = load(PAGE);
        assertEquals(4, documents.size());
        WidgetItem first = documents.get(0);
        assertEquals("Five things we learned from the derby", first.getTitle());
        assertEquals("Realmad News", first.getSourceName());
        assertEquals("http://img.realmad.example/derby.jpg", first.getImage().getUrl());
    }

    @Test
    public void clickReturnsTheDocumentUrlAndIsReported() throws Exception {
        WidgetItem document = load(PAGE).get(1);
        assertEquals("http://www.realmad.example/news/academy-next-generation", WidgetSdk.getWidgetUrl(document));
        // The click report reaches the server apart from getWidgetUrl's return value, so its
        // record is polled for up to ten seconds before the assertion.
        for (int i = 0; i < 400 && !WidgetHandler.getClicks().contains("w2"); i++) Thread.sleep(25);
        assertTrue(WidgetHandler.getClicks().contains("w2"));
    }

    @Test
    public void loadsNeedAPartnerKeyTheServiceKnows() throws Exception {
        PartnerConfig config = new PartnerConfig();
        // Built directly rather than through WidgetSdk, so the PartnerConfig can first be left
        // without a key and then given one the service does not know.
        WidgetExecutor executor = new WidgetExecutor(config, Executors.newSingleThreadExecutor(), new RequestTracker());
        // With no partner key, execute must throw WidgetException at once; reaching fail means it
        // did not.
        try {
            executor.execute(RuntimeEnvironment.getApplication(), callback, new WidgetRequest(PAGE, "SDK_2"));
            fail("no partner key");
        } catch (WidgetException expected) {
        }
        config.partnerKey = "nobody";
        // Once a key is set, the request goes out, and the service's refusal comes back through
        // onError with the message checked below.
        executor.execute(RuntimeEnvironment.getApplication(), callback, new WidgetRequest(PAGE, "SDK_2"));
        assertEquals("Unknown partner key nobody", ((Exception) await()).getMessage());
    }
}
