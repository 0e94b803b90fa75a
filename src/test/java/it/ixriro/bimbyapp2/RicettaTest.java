/*
 * Walks the recipe page and the lists around it: tabs, tutorial, chips and related content, a
 * contest draft, favourites with text and category filters, history order, empty lists, and the
 * three share routes. start() launches the host made for the test instance. The helpers read a
 * view's text by id, read the label of an IndeterminateButton, and parse row titles out of
 * host.screen(). apri() opens a recipe by title and closes the tutorial if it shows, so later
 * tests don't depend on whether it was seen. Backend counts read through AppHost.backend() check
 * that a tap reached the server.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.ixriro.bimbyapp2._dialogs.DialogZoomImage;
import it.ixriro.bimbyapp2.articoli.Articoli3Fragment;
import it.ixriro.bimbyapp2.categorie.Categorie3Fragment;
import it.ixriro.bimbyapp2.passopasso.PassopassoFragment;
import it.ixriro.bimbyapp2.preferite2.Preferite2Fragment;
import it.ixriro.bimbyapp2.ricetta.RicettaFragment;
import it.ixriro.bimbyapp2.tag.Tag2Fragment;

/** J11 recipe page, J12 favourites, J13 history, J19 share. */
@RunWith(RobolectricTestRunner.class)
public class RicettaTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        host.launch();
    }

    private String text(String id) {
        return ((TextView) host.need(id)).getText().toString();
    }

    /** The label of an IndeterminateButton. */
    private String bottone(String id) {
        // The label is the child view with id text inside the button.
        return ((TextView) host.need(id).findViewById(R.id.text)).getText().toString();
    }

    /** The titles of the shown list rows, top to bottom. */
    private List<String> righe() {
        List<String> l = new ArrayList<>();
        // Only lines of the form "text1: title" are kept; "text1: " is 7 characters, so "text1:
        // Torta di mele" gives "Torta di mele", in screen order.
        for (String riga : host.screen().split("\n"))
            if (riga.startsWith("text1: ")) l.add(riga.substring(7));
        return l;
    }

    /** Opens a recipe by its shown title and closes the first-time tutorial if it shows. */
    private void apri(String titolo) {
        host.tapText(titolo);
        host.closeTutorial();
        assertEquals(titolo, text("txt_titolo"));
    }

    @Test
    public void ricettaConTabTutorialChipCorrelateEImmagine() {
        host.tapText("Torta di mele");
        assertEquals(RicettaFragment.class, host.page().getClass());
        // A first open shows tutorial step 1; after two taps the tutorial is gone and the stored
        // wizard flag is off.
        assertEquals(host.activity.getString(R.string.lang_ricetta_tutorial_step1_text), text("txt_msg"));
        host.tap("btn_tutorial");
        host.tap("btn_tutorial");
        assertNull(host.find("btn_tutorial"));
        assertFalse(host.activity.getDatiApp().isWizardRecipeActive());
        assertEquals("Torta di mele", text("txt_titolo"));

        host.tapText("Ingredienti");
        assertTrue(righe().contains("Per l'impasto"));
        host.tapText("Procedimento");
        // The procedure list is scrolled so its later rows are laid out and can be found by text.
        host.scroll("recycler_procedimento");
        host.tapText("Stampo per torte da 24 cm");
        // Tapping the tool starts an activity whose data is the shop product URL.
        Intent web = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("https://negozio.example/prodotto/B0RIC00002", web.getDataString());
        host.tapText("Come montare bene le uova");
        assertEquals(Articoli3Fragment.class, host.page().getClass());
        host.back();

        host.tapText("Commenti");
        host.tap("btn_ok");
        host.tap("img_commento");
        // A comment image opens a DialogZoomImage; settle() gives the image time to load before
        // the drawable is checked.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogZoomImage);
        host.settle();
        assertNotNull(((ImageView) host.need("imgzoom")).getDrawable());
        host.tap("imgzoom");
        // Tapping the zoomed image closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        host.tap("btn_passopasso_top");
        assertEquals(PassopassoFragment.class, host.page().getClass());
        host.back();

        host.tapText("Info");
        // Chips on the Info tab open the tag page, the category page and a related recipe, each
        // checked by its fragment class.
        host.tapText("Tradizionale");
        assertEquals(Tag2Fragment.class, host.page().getClass());
        host.back();
        host.tapText("Dolci");
        assertEquals(Categorie3Fragment.class, host.page().getClass());
        host.back();
        host.tapText("Crostata di fragole");
        assertEquals("Crostata di fragole", text("txt_titolo"));
        assertEquals("Lucia R.", text("txt_autore"));
    }

    @Test
    public void bozzaSoloDallaGara() throws Exception {
        // The draft is posted straight to the API with idcontest 2, so it exists without going
        // through the send-recipe screens.
        JSONObject bozza = new JSONObject().put("titolo", "Biscotti di prova").put("ingredienti", "farina;burro")
                .put("procedimento", "Impasta.").put("nome", "Ada").put("email", "ada@example.com").put("idcontest", "2");
        HelperBimby.callAPI(false, false, host.activity, "set", "inviaricetta", null, null, bozza);
        host.settle();
        host.tapText("Gara di cucina");
        host.tap("btn_start");
        apri("Biscotti di prova");
        // A recipe opened as a contest draft has no favourites button.
        assertNull(host.find("btn_preferita"));

        // Three backs return to home from the draft page.
        host.back();
        host.back();
        host.back();
        host.tap("btn_home_cronologia");
        host.tapText("Biscotti di prova");
        // Opened from history instead of from the contest, the draft shows the "id not allowed"
        // message and no tabs.
        assertEquals(host.activity.getString(R.string.lang_ricetta_error_idnotallowed), text("txt_message"));
        assertNull(host.find("tabs"));
    }

    @Test
    public void preferiteAggiungiFiltraTogli() {
        // The favourite count for recipe 110 (the "Torta di mele" that PushTest opens by id) is
        // read first, so the test can check that the tap adds exactly one on the server.
        int prima = AppHost.backend().preferiti(110);
        apri("Torta di mele");
        host.tap("btn_preferita");
        // After the tap the button label switches to the remove text.
        assertEquals(host.activity.getString(R.string.lang_ricetta_btn_preferite_remove), bottone("btn_preferita"));
        assertEquals(prima + 1, AppHost.backend().preferiti(110));
        host.back();
        apri("Minestrone di verdure");
        host.tap("btn_preferita");
        host.back();

        host.tap("btn8");
        assertEquals(Preferite2Fragment.class, host.page().getClass());
        assertEquals(Arrays.asList("Minestrone di verdure", "Torta di mele"), righe());
        // "MELE" matches "Torta di mele", so the filter ignores case.
        host.type("filter", "MELE");
        assertEquals(Arrays.asList("Torta di mele"), righe());
        // The text filter is cleared before the category spinner is used, so only the category
        // filter applies.
        host.tap("btn_clear");
        host.tap("spinner_categorie");
        host.tapText("Zuppe e minestre");
        assertEquals(Arrays.asList("Minestrone di verdure"), righe());

        host.tapText("Minestrone di verdure");
        host.tap("btn_preferita");
        // Removing from inside the filtered list switches the label back to the add text.
        assertEquals(host.activity.getString(R.string.lang_ricetta_btn_preferite_add), bottone("btn_preferita"));
        host.back();
        host.tap("spinner_categorie");
        host.tapText("Tutte le categorie");
        // After the category filter is reset only the recipe still marked as favourite is left.
        assertEquals(Arrays.asList("Torta di mele"), righe());
    }

    @Test
    public void cronologiaPiuRecentePrima() {
        apri("Minestrone di verdure");
        host.back();
        apri("Torta di mele");
        host.back();
        host.tap("btn_home_cronologia");
        // History lists the most recent recipe first.
        assertEquals(Arrays.asList("Torta di mele", "Minestrone di verdure"), righe());
        apri("Minestrone di verdure");
        host.back();
        host.back();
        host.tap("btn_home_cronologia");
        // Reopening a recipe moves it to the top, and the list still holds two entries, not a
        // duplicate.
        assertEquals(Arrays.asList("Minestrone di verdure", "Torta di mele"), righe());
    }

    @Test
    public void listeVuoteMostranoNessunElemento() {
        host.tap("btn8");
        // Both the favourites and the history page show the empty-list text when nothing is
        // stored.
        assertEquals(host.activity.getString(R.string.lang_listview_empty), text("txt_info"));
        host.back();
        host.tap("btn_home_cronologia");
        assertEquals(host.activity.getString(R.string.lang_listview_empty), text("txt_info"));
    }

    @Test
    public void condividiFacebookWhatsappAltro() {
        apri("Risotto alla zucca");
        host.tap("btn_share");
        host.tap("btn_facebook");
        Intent fb = shadowOf(host.activity).getNextStartedActivity();
        // The Facebook route starts FacebookActivity, with the recipe link in the params bundle of
        // its method args.
        assertEquals("com.facebook.FacebookActivity", fb.getComponent().getClassName());
        assertEquals("https://ricette.example/ricetta/101", fb.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("link"));
        host.tap("btn_share");
        host.tap("btn_whatsapp");
        Intent wa = shadowOf(host.activity).getNextStartedActivity();
        // The WhatsApp route is an ACTION_SEND limited to the WhatsApp package, with the link as
        // EXTRA_TEXT.
        assertEquals(Intent.ACTION_SEND, wa.getAction());
        assertEquals("com.whatsapp", wa.getPackage());
        assertEquals("https://ricette.example/ricetta/101", wa.getStringExtra(Intent.EXTRA_TEXT));
        host.tap("btn_share");
        host.tap("btn_altro");
        Intent altro = shadowOf(host.activity).getNextStartedActivity();
        // The other route wraps the send intent in a chooser, so the link is read from the inner
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, altro.getAction());
        Intent invio = altro.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://ricette.example/ricetta/101", invio.getStringExtra(Intent.EXTRA_TEXT));
        host.tap("btn_share");
        host.tap("btn_cancel");
        // Cancel starts no activity and closes the share choices.
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        assertNull(host.find("btn_facebook"));
    }
}
