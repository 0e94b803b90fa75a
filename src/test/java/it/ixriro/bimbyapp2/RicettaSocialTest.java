/*
 * Tests the social features of one recipe page: comments, rating, notes, reporting the recipe, and
 * reporting and blocking a comment's author. start() opens "Risotto alla zucca" from the btn1 list
 * and taps through the two tutorial steps, so every test begins on that recipe page. Actions that
 * need an account go through login(), and their results are checked on the page and again in the
 * lists under the top-bar login menu. Some tests stop and restart the backend through AppHost's
 * static methods to reach error rows and their retry buttons. The screen size is fixed by the
 * Config qualifiers.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J14 comments, J15 rating, J16 notes, J17 reporting a recipe, J18 reporting and blocking a comment's author. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class RicettaSocialTest {
    /**
     * A new host is made and launched in start() before each test.
     */
    private AppHost host;

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        host = new AppHost();
        host.launch();
        host.tap("btn1");
        host.tapText("Risotto alla zucca");
        // Two taps on btn_tutorial close the two-step tutorial, so tests see the recipe page
        // itself.
        host.tap("btn_tutorial");
        host.tap("btn_tutorial");
    }

    private String text(String id) {
        return ((TextView) host.need(id)).getText().toString();
    }

    /**
     * The button passed in belongs to the feature that needs an account; it is tapped while signed
     * out, and callers tap it again after sign-in to use the feature.
     */
    private void login(String id) {
        host.tap(id);
        host.tap("btn_google");
        host.signIn("google", "mario.rossi@example.com", "Mario Rossi");
    }

    @Test
    public void commentWithPhotoFollowAndOwnCommentsList() throws Exception {
        host.tapText("Commenti");
        // btn_ok dismisses the prompt that the Commenti tab shows the first time.
        host.tap("btn_ok");
        login("btn_logincommenta");
        host.type("edit_commento", "Buonissimo, rifatto ieri");
        host.tap("btn_foto_tabcommenti");
        host.pickImage(false, 64, 48);
        host.tap("btn_invia");
        // The new comment must come before an older one ("Grazie a tutti") in the screen text, so
        // the newest is listed first.
        assertTrue(host.screen().indexOf("Buonissimo, rifatto ieri") < host.screen().indexOf("Grazie a tutti"));
        host.tap("switch_segui");

        host.tap("btn_topbar_login");
        host.tap("btn_commenti");
        assertTrue(host.screen().contains("Buonissimo, rifatto ieri"));
        host.back();
        // The followed recipe must show in the topics list after switch_segui was turned on.
        host.tap("btn_topics");
        assertTrue(host.screen().contains("Risotto alla zucca"));
    }

    @Test
    public void aFailedFirstPageIsRetriedAsTheFirst() {
        // With the backend down the first comments page fails to load; it is started again only
        // after the error shows.
        AppHost.stopBackend();
        host.tapText("Commenti");
        host.tap("btn_ok");
        AppHost.startBackend();
        host.tap("btn_retry_comment");
        assertTrue(host.screen().contains("Grazie a tutti"));
        // The search button appears once the retried page has loaded as the first page.
        assertNotNull(host.find("btn_cercacommenti"));
    }

    @Test
    public void replyCopyAndSearchInComments() {
        host.tapText("Commenti");
        host.tap("btn_ok");
        login("btn_reply");
        host.tap("btn_reply");
        String reply = ((EditText) host.need("edit_commento")).getText().toString();
        // A reply prefills the box with "@", the author, and a trailing space ready for typing.
        assertTrue(reply.startsWith("@") && reply.endsWith(" "));
        TextView commento = (TextView) host.need("txt_commento");
        // A long press on the comment text copies it to the clipboard, which is compared word for
        // word.
        commento.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(commento.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        host.tap("btn_cercacommenti");
        host.type("edit_search", "gorgonzola");
        host.tap("btn_cerca");
        assertTrue(host.screen().contains("Con un cucchiaio di gorgonzola alla fine è ancora meglio."));
        // The search keeps only matching comments: the gorgonzola one is shown and the broth one
        // is gone.
        assertTrue(!host.screen().contains("Provato col brodo di dado"));
    }

    @Test
    public void rateAfterLoginShowsInTheRatesList() {
        login("btn_vota");
        host.tap("btn_vota");
        host.tap("img_star4");
        host.tap("btn_rate");
        // The chosen star (img_star4) must show as "4 stelle" on the page.
        assertTrue(host.screen().contains("4 stelle"));
        host.tap("btn_topbar_login");
        host.tap("btn_rates");
        assertTrue(host.screen().contains("Risotto alla zucca"));
    }

    @Test
    public void noteIsSavedAndShownInTheNotesList() {
        login("btn_note");
        host.tap("btn_note");
        host.type("edit_note", "Meno riso, piu zucca");
        host.tap("btn_save");
        // The note editor is gone once the note is saved.
        assertNull(host.find("edit_note"));
        host.tap("btn_topbar_login");
        host.tap("btn_note");
        assertTrue(host.screen().contains("Meno riso, piu zucca"));
    }

    @Test
    public void reportRecipeNeedsATextThenSends() {
        host.tap("btn_segnala");
        host.type("edit_testo", "");
        host.tap("btn_invia");
        // An empty form may flag the text or the email field first, so either error view passes.
        assertTrue(host.find("txt_testo_error") != null || host.find("txt_email_error") != null);
        host.type("edit_email", "anna@example.com");
        host.type("edit_testo", "Manca il sale negli ingredienti");
        host.tap("btn_invia");
        assertNull(host.find("edit_testo"));
    }

    @Test
    public void reportContentAndBlockAuthorHidesTheirComments() {
        host.tapText("Commenti");
        host.tap("btn_ok");
        host.tap("btn_more");
        host.tap("btn_reportcontent");
        host.tap("btn_confirm_report");
        // Confirming a report with no text shows the error and keeps the dialog open.
        assertNotNull(host.find("txt_edit_error"));
        host.type("edit_text_report", "Contenuto offensivo");
        host.tap("btn_confirm_report");
        assertNull(host.find("edit_text_report"));

        View more = host.need("btn_more");
        // The loop climbs from the menu button to the ancestor row that holds txt_commento, to
        // read the text of the comment whose author will be blocked.
        View riga = (View) more.getParent();
        while (riga.findViewById(R.id.txt_commento) == null) riga = (View) riga.getParent();
        String testo = ((TextView) riga.findViewById(R.id.txt_commento)).getText().toString();
        // The click goes to this same button so the menu opens for that row; settle() lets the
        // menu appear before its item is tapped.
        more.performClick();
        host.settle();
        host.tap("btn_blockuser");
        host.tap("btn_positive");
        // The captured comment text is gone once its author is blocked.
        assertTrue(!host.screen().contains(testo));

        host.tap("btn_topbar_login");
        host.tap("btn_empty_blocked_users");
        host.tap("btn_positive");
        assertNull(host.find("btn_empty_blocked_users"));
        // Emptying the blocked list must also clear the stored count, not just the screen.
        assertEquals(0, host.activity.getDatiApp().countBlockedUsers());
    }

    @Test
    public void commentsPageByLastIdEndRetryAfterAnErrorAndRefresh() {
        host.tapText("Commenti");
        host.tap("btn_ok");
        RecyclerView lista = (RecyclerView) host.need("lista_commenti");
        // The adapter holds five comments plus one more row, which later shows the error and end
        // texts.
        assertEquals(5 + 1, lista.getAdapter().getItemCount());
        AppHost.stopBackend();
        // Two scrolls with the backend down make the next page load fail, so the error row
        // appears.
        host.scroll("lista_commenti");
        host.scroll("lista_commenti");
        assertTrue(host.screen().contains(host.activity.getString(R.string.lang_ricetta_commento_rowerror)));
        AppHost.startBackend();
        host.tap("btn_retry_comment");
        host.scroll("lista_commenti");
        // After retry, scrolling loads the last two comments (5 + 2 = 7) plus the extra row, which
        // now shows the end text.
        assertEquals(7 + 1, lista.getAdapter().getItemCount());
        assertTrue(host.screen().contains(host.activity.getString(R.string.lang_ricetta_commento_rowend)));

        // Pull-to-refresh is done from the top of the list; it reloads only the first page, back
        // to 5 + 1 rows.
        lista.scrollToPosition(0);
        host.settle();
        host.pull("swipeContainer");
        assertEquals(5 + 1, lista.getAdapter().getItemCount());
    }
}
