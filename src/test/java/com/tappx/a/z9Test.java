/*
 * Loads, shows and releases an ad made by z9.b against a local HTTP server, recording every load
 * and show callback in one string. The server binds a free port and serves a single page at /ad;
 * any other path gets the server's 404, which serves as the failing load. Callbacks arrive on the
 * main looper, so the tests poll and idle it. The static a7.a is cleared after each test, so a
 * value one test sets does not reach the next.
 */
package com.tappx.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class z9Test {
    private HttpServer server;
    private String base;
    /**
     * Each event ends in a space, so a whole sequence can be compared with equals and a single
     * event found with contains.
     */
    private final StringBuilder events = new StringBuilder();

    private final t6.d loadListener = new t6.d() {
        public void a(t6 ad) { events.append("loaded "); }
        // Load errors are recorded by their string form, such as INTERNAL_ERROR.
        public void a(t6 ad, l7 error) { events.append(error).append(' '); }
    };
    private final t6.c showListener = new t6.c() {
        public void a(t6 ad) { events.append("shown "); }
        public void b(t6 ad) { events.append("clicked "); }
        public void c(t6 ad) { events.append("closed "); }
        public void d(t6 ad) { events.append("showFailed "); }
        public void e(t6 ad) { events.append("leftApp "); }
    };

    @Before
    public void serve() throws Exception {
        // Port 0 asks the system for a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad", ex -> {
            byte[] body = "<html><body><a href='https://shop'>ad</a></body></html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
        a7.a = null;
    }

    private void await(String expected) throws Exception {
        // Up to 100 rounds of 50 ms, about five seconds, each idling the main looper so posted
        // callbacks run.
        for (int i = 0; i < 100 && !events.toString().contains(expected); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The message shows the events seen so far when the wait runs out.
        assertTrue(events.toString(), events.toString().contains(expected));
    }

    private static WebResourceRequest click(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void loadsShowsAndReleasesForwardingEachEvent() throws Exception {
        final String[] told = {null};
        // Records the URL passed to the factory's callback; it is checked after the load.
        t6.b factory = new z9.b(url -> told[0] = url);
        // The test expects the factory to accept an ma request and reject a z1.
        assertFalse(factory.a(new z1()));
        ma request = new ma(base + "/ad");
        assertTrue(factory.a(request));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        t6 ad = factory.a();

        ad.b(activity, loadListener, request);
        await("loaded ");
        assertEquals(base + "/ad", told[0]);
        ad.a(showListener);
        // shown arrives synchronously, with no idling needed.
        assertEquals("loaded shown ", events.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("href='https://shop'"));
        // Simulated tap on the shop link inside the dialog's WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, click("https://shop"));
        assertEquals("https://shop", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the dialog reports closed only after the looper idles.
        assertEquals("loaded shown clicked leftApp closed ", events.toString());

        ad.e();
        ad.a(showListener);
        // After e(), a further show call adds no events.
        assertEquals("loaded shown clicked leftApp closed ", events.toString());
    }

    @Test
    public void reportsLoadAndShowFailures() throws Exception {
        t6 ad = new z9.b(url -> { }).a();
        ad.b(RuntimeEnvironment.getApplication(), loadListener, new ma(base + "/missing"));
        await("INTERNAL_ERROR ");
        a7.a = base + "/ad";
        // Same missing URL, but with a7.a pointing at the served page the test expects the load to
        // succeed.
        ad.b(RuntimeEnvironment.getApplication(), loadListener, new ma(base + "/missing"));
        await("loaded ");
        ad.a(showListener);
        // This ad was loaded with the application context rather than an Activity, and the test
        // expects showing it to fail.
        assertEquals("INTERNAL_ERROR loaded showFailed ", events.toString());
    }
}
