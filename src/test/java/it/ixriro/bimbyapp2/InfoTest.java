/*
 * Tests the info page and the prompts linked to it, checking both the screens and the
 * BimbyApp_general preferences the app writes. The @Before step grants the notification permission
 * and marks the recipe tutorial as seen. appreview_state records a review answer and
 * recipe_viewcount drives the prompt on every 40th recipe. appterm_accepted_version records the
 * accepted community rules. A push whose action is "test" leads to TestFragment, and the offline
 * test restarts the backend in finally.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import it.ixriro.bimbyapp2._dialogs.DialogNormeAccount;
import it.ixriro.bimbyapp2._utils.TestFragment;

/** J32: the info page, the review prompt every 40th recipe, the app-terms prompt, the server-only test page. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    private final AppHost host = new AppHost();

    /**
     * Read through the application context, so the same preferences are reached before launch and
     * while the activity runs.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("BimbyApp_general", Context.MODE_PRIVATE);
    }

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // the recipe tutorial was already seen
        prefs().edit().putBoolean("isWizardRecipeActive", false).apply();
    }

    private String text(String id) {
        return ((TextView) host.need(id)).getText().toString();
    }

    /**
     * Data URI of the next activity start that Robolectric recorded. Each call consumes one
     * recorded start, so two checks need two starts.
     */
    private String store() {
        return shadowOf(host.activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void paginaInfoETest() {
        host.launch();
        host.tap("btn_home_info");
        assertEquals("Versione 2.6.4 (410038)", text("txt_appversion"));
        assertTrue(text("txt_info").startsWith("Ricette in compagnia"));
        // init.lastappversion is newer: update goes to the store
        host.tap("btn_update");
        assertEquals("market://details?id=it.ixriro.bimby1", store());
        host.tap("btn_review");
        assertEquals(host.activity.getString(R.string.lang_dialog_review_title), text("txt_title"));
        host.tap("btn_positive");
        assertEquals("market://details?id=it.ixriro.bimby1", store());
        // A positive review answer stores the app's version name in appreview_state.
        assertEquals("2.6.4", prefs().getString("appreview_state", null));
        // five taps on the logo bring the recipe tutorial back
        for (int i = 0; i < 5; i++) host.need("gfx_logo").performClick();
        // After five logo clicks, isWizardRecipeActive is true again. The default of false makes a
        // missing key fail.
        assertTrue(prefs().getBoolean("isWizardRecipeActive", false));

        // the test page, opened by a push's action
        Map<String, String> push = new HashMap<>();
        push.put("id", "9");
        push.put("title", "Prova");
        push.put("message", "Pagina di prova");
        push.put("dialog_title", "Prova");
        push.put("dialog_message", "Aprire la pagina di prova?");
        push.put("action", "test");
        // The push carries a dialog title and message, and the "test" action is followed only
        // after btn_positive confirms it.
        host.deliverPush(push);
        host.tapNotification();
        host.tap("btn_positive");
        assertEquals(TestFragment.class, host.page().getClass());
        assertEquals("TEST", ((Toolbar) host.need("topbar")).getTitle().toString());
    }

    @Test
    public void infoSenzaRete() {
        host.launch();
        AppHost.stopBackend();
        try {
            host.tap("btn_home_info");
            host.tap("button2");
            // With the backend stopped, the page shows lang_listview_error in txt_info.
            assertEquals(host.activity.getString(R.string.lang_listview_error), text("txt_info"));
        } finally {
            // Restarted in finally so later tests find the backend running.
            AppHost.startBackend();
        }
    }

    @Test
    public void recensioneOgni40Ricette() {
        // Starting at 38, the first recipe view makes 39 with no prompt. The second makes 40 and
        // shows the review prompt (btn_maybe).
        prefs().edit().putInt("recipe_viewcount", 38).apply();
        host.launch();
        host.tapText("Torta di mele");
        assertNull(host.find("btn_maybe"));
        host.back();
        host.tapText("Torta di mele");
        assertNotNull(host.find("btn_maybe"));
        host.tap("btn_negative");
        // A negative answer also stores the version name, the same as a positive one.
        assertEquals("2.6.4", prefs().getString("appreview_state", null));
        // answered: no more counting, no more asking
        host.back();
        host.tapText("Torta di mele");
        assertNull(host.find("btn_maybe"));
        // The count stays at 40 after the third view, so a stored answer stops the counting as
        // well as the prompt.
        assertEquals(40, prefs().getInt("recipe_viewcount", 0));
    }

    @Test
    public void normeAccountAlPrimoAccessoAiCommenti() {
        host.launch();
        host.tapText("Torta di mele");
        host.tapText("Commenti");
        // The first visit to the comments shows DialogNormeAccount. The dialog is kept to compare
        // with the latest one after the second visit.
        Dialog norme = ShadowDialog.getLatestDialog();
        assertTrue(norme instanceof DialogNormeAccount);
        assertEquals("Regole della community", text("txt_title"));
        assertTrue(text("txt_msg").startsWith("Nei commenti sii gentile"));
        host.tap("btn_ok");
        assertFalse(norme.isShowing());
        // Accepting stores terms version 1. The default of -1 makes a missing key fail.
        assertEquals(1, prefs().getInt("appterm_accepted_version", -1));
        host.tapText("Info");
        host.tapText("Commenti");
        // The latest dialog is still the same object, so no new rules dialog was shown on the
        // second visit.
        assertTrue(ShadowDialog.getLatestDialog() == norme);
    }
}
