/*
 * Tests the live search, where results follow the text typed into edit_search and txt_msg states
 * how many were found. start() opens search from the home page with btn4, and each test closes the
 * tutorial before typing. The stale-answer test points the bimbyapp.server property at a local
 * server that delays each request. It checks that a late answer to an earlier query does not
 * replace the results of a newer one.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import it.ixriro.bimbyapp2.cerca.CercaFragment;
import it.ixriro.bimbyapp2.ricetta.RicettaFragment;

/** J09: the live search of cerca, its first-visit tutorial and its preference; short text, no result, stale answers. */
@RunWith(RobolectricTestRunner.class)
public class CercaTest {

    private AppHost start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppHost host = new AppHost();
        host.launch();
        host.tap("btn4");
        return host;
    }

    /**
     * Text of the result-count message shown with the search.
     */
    private static String msg(AppHost host) {
        return ((TextView) host.need("txt_msg")).getText().toString();
    }

    @Test
    public void tutorialOnceThenTypedSearchOpensRecipe() {
        AppHost host = start();
        host.tap("btn_tutorial");
        // Closing the tutorial sets isWizardCercaActive to false in BimbyApp_general. The default
        // of true makes a missing key fail the assertion.
        assertFalse(host.activity.getSharedPreferences("BimbyApp_general", Context.MODE_PRIVATE).getBoolean("isWizardCercaActive", true));
        host.type("edit_search", "carciofi");
        assertEquals("1 ricetta trovata", msg(host));
        host.tapText("Carciofi alla romana");
        assertEquals(RicettaFragment.class, host.page().getClass());
        host.closeTutorial();
        host.back();
        assertEquals(CercaFragment.class, host.page().getClass());
        // Back on the search page, the tutorial button is gone, following the stored preference.
        assertNull(host.find("btn_tutorial"));
    }

    @Test
    public void shortOrUnknownTextFindsNothing() {
        AppHost host = start();
        host.tap("btn_tutorial");
        // Two letters are below the minimum length, so the message is lang_search_minlength
        // instead of a count.
        host.type("edit_search", "ca");
        assertEquals(host.activity.getString(R.string.lang_search_minlength), msg(host));
        host.type("edit_search", "xyzw");
        assertEquals("0 ricette trovate", msg(host));
        // No result rows (text1) remain after the zero-result search.
        assertNull(host.find("text1"));
    }

    /** The answer for "castagn" comes 3 s late through a slow copy of the backend, after the one for "carciofi". */
    @Test
    public void staleAnswerIsIgnored() throws Exception {
        AppHost host = start();
        host.tap("btn_tutorial");
        String backend = System.getProperty("bimbyapp.server");
        // Port 0 lets the system pick a free port, which is read back through getAddress below.
        HttpServer lento = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        lento.createContext("/", ex -> {
            // Each request waits 3 s, then goes to the real backend with the same path and body.
            // The leading slash is dropped because backend ends in "/". The backend's answer is
            // returned as a 200.
            try { Thread.sleep(3000); } catch (InterruptedException e) { return; }
            HttpURLConnection c = (HttpURLConnection) new URL(backend + ex.getRequestURI().getPath().substring(1)).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(ex.getRequestBody().readAllBytes());
            byte[] corpo = c.getInputStream().readAllBytes();
            ex.sendResponseHeaders(200, corpo.length);
            ex.getResponseBody().write(corpo);
            ex.close();
        });
        lento.start();
        try {
            // The property is swapped only around the "castagn" typing, so that query goes to the
            // slow server and "carciofi" goes to the real one.
            System.setProperty("bimbyapp.server", "http://127.0.0.1:" + lento.getAddress().getPort() + "/");
            host.type("edit_search", "castagn");
            System.setProperty("bimbyapp.server", backend);
            host.type("edit_search", "carciofi");
            // Waits the full 3 s so the late "castagn" answer arrives before the screen is read.
            host.settle(3000);
        } finally {
            // Restored and the proxy stopped in finally, so other tests reach the real backend
            // even if typing throws.
            System.setProperty("bimbyapp.server", backend);
            lento.stop(0);
        }
        String screen = host.screen();
        // Carciofi must be shown and Castagnaccio absent: the late answer arrives but does not
        // replace the newer results.
        assertTrue(screen, screen.contains("Carciofi alla romana") && !screen.contains("Castagnaccio"));
    }
}
