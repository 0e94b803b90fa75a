/*
 * Covers the home sections for latest recipes, comments, photos, news, articles and cooking
 * contests. Each test enters from a home button or text, then checks list sizes, first rows and
 * where taps lead. start() marks the recipe tutorial as seen in "BimbyApp_general" before launch,
 * so apriRicetta can read the title straight away. Helpers fetch a RecyclerView by id and the item
 * view at an adapter position. The contest test that changes backend flags resets them in finally,
 * leaving the contest started and not ended.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.ixriro.bimbyapp2.articoli.Articoli2Fragment;
import it.ixriro.bimbyapp2.articoli.Articoli3Fragment;
import it.ixriro.bimbyapp2.garecucina.Garecucina1Fragment;
import it.ixriro.bimbyapp2.garecucina.Garecucina2Fragment;
import it.ixriro.bimbyapp2.inviaricetta.InviaRicettaFragment0;
import it.ixriro.bimbyapp2.news.News2Fragment;
import it.ixriro.bimbyapp2.ricetta.RicettaFragment;
import it.ixriro.bimbyapp2.ultimefoto.UltimefotoFragment;
import it.ixriro.bimbyapp2.ultimericette.UltimericetteFragment;

/** J21 latest recipes, J22 latest comments, J23 latest photos, J24 news, J25 articles, J26 contests. */
@RunWith(RobolectricTestRunner.class)
public class UltimeNewsGareTest {
    private final AppHost host = new AppHost();

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // the recipe tutorial was seen before
        RuntimeEnvironment.getApplication().getSharedPreferences("BimbyApp_general", Context.MODE_PRIVATE)
                .edit().putBoolean("isWizardRecipeActive", false).commit();
        host.launch();
    }

    private String text(String id) {
        return ((TextView) host.need(id)).getText().toString();
    }

    private RecyclerView lista(String id) {
        return (RecyclerView) host.need(id);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position not laid out, so only rows on
     * screen can be read this way.
     */
    private View riga(String id, int posizione) {
        return lista(id).findViewHolderForAdapterPosition(posizione).itemView;
    }

    private void apriRicetta(String titolo) {
        host.tapText(titolo);
        assertEquals(RicettaFragment.class, host.page().getClass());
        assertEquals(titolo, text("txt_titolo"));
    }

    @Test
    public void ultimeRicetteNuoveInAltoEDopoBackLaListaResta() {
        host.tap("btn1");
        assertEquals(UltimericetteFragment.class, host.page().getClass());
        // Thirteen recipes are listed, and the newest, "Biscotti al limone", is first.
        assertEquals(13, lista("recyclerView").getAdapter().getItemCount());
        assertEquals("Biscotti al limone", ((TextView) riga("recyclerView", 0).findViewById(R.id.text1)).getText().toString());
        apriRicetta("Castagnaccio");
        host.back();
        assertEquals(UltimericetteFragment.class, host.page().getClass());
        // Back returns to the same list, with no empty-list text shown.
        assertNull(host.find("txt_info"));
        host.need("recyclerView");
    }

    @Test
    public void ultimiCommentiApronoLaRicettaAlCommentoEBloccanoLAutore() {
        host.tap("btn2");
        host.tap("btn_ok"); // the community rules, first time
        host.tapText("Ho messo le pere al posto delle mele.");
        assertEquals(RicettaFragment.class, host.page().getClass());
        // A comment opens its recipe on the tab at index 3, the fourth, with that comment shown.
        assertEquals(3, ((TabLayout) host.need("tabs")).getSelectedTabPosition());
        assertTrue(host.screen().contains("txt_commento: Ho messo le pere al posto delle mele."));
        host.back();
        // Marta wrote the newest comment: blocking her from its menu hides her comments
        assertEquals("Non lo mangiavo da anni, che ricordi.", ((TextView) riga("recyclerView", 0).findViewById(R.id.text5)).getText().toString());
        // The menu is opened on row 0 itself, so the block acts on the author of the newest
        // comment.
        riga("recyclerView", 0).findViewById(R.id.btn_actions).performClick();
        host.settle();
        host.tap("btn_blockuser");
        host.tap("btn_positive");
        // Row 0 no longer has a comment text view once the author is blocked, while comments by
        // others stay.
        assertNull(riga("recyclerView", 0).findViewById(R.id.text5));
        assertTrue(host.screen().contains("Ho messo le pere al posto delle mele."));
    }

    @Test
    public void ultimeFotoGrigliaEDialogFinoAllaRicetta() {
        host.tap("btn6");
        host.tap("btn_ok");
        assertEquals(UltimefotoFragment.class, host.page().getClass());
        // The photos are shown three to a row, and three photos are listed.
        assertEquals(3, ((GridLayoutManager) lista("recyclerView").getLayoutManager()).getSpanCount());
        assertEquals(3, lista("recyclerView").getAdapter().getItemCount());
        riga("recyclerView", 0).performClick();
        host.settle();
        assertEquals("Paolo", text("txt_user"));
        assertEquals("Vai alla ricetta: Torta di mele", text("btn_recipe"));
        host.tap("btn_recipe");
        // Leaving for the recipe also closes the photo dialog.
        assertNull(host.find("btn_recipe"));
        assertEquals(RicettaFragment.class, host.page().getClass());
        assertEquals("Torta di mele", text("txt_titolo"));
    }

    @Test
    public void newsElencoNotiziaERicetta() {
        host.tap("btn7");
        assertEquals(3, lista("recyclerView").getAdapter().getItemCount());
        assertEquals("Nuova gara: biscotti e piccola pasticceria",
                ((TextView) riga("recyclerView", 0).findViewById(R.id.txt_title)).getText().toString());
        host.tapText("Arriva il passo passo");
        assertEquals(News2Fragment.class, host.page().getClass());
        // The news page shows its date and text and a list of three recipes, one of which is then
        // opened.
        assertEquals("02/09/2024", text("txt_data"));
        assertTrue(text("txt_testo").contains("passo passo"));
        assertEquals(3, lista("recyclerView").getAdapter().getItemCount());
        apriRicetta("Risotto alla zucca");
    }

    @Test
    public void articoliCategorieArticoloECorrelati() {
        host.tap("btn_articoli");
        assertEquals(3, lista("recycler_categorie").getAdapter().getItemCount());
        assertEquals(5, lista("recycler_articoli").getAdapter().getItemCount());
        host.tapText("Tecniche di base");
        assertEquals(Articoli2Fragment.class, host.page().getClass());
        // The activity title is set to the chosen category name.
        assertEquals("Tecniche di base", host.activity.getTitle().toString());
        assertEquals(2, lista("recyclerView").getAdapter().getItemCount());
        host.tapText("Il soffritto perfetto");
        assertEquals(Articoli3Fragment.class, host.page().getClass());
        assertTrue(AppHost.webText((WebView) host.need("webView")).toString().contains("la cipolla deve diventare trasparente"));
        // btn_amazon shows two products; tapping one opens its shop URL.
        host.tap("btn_amazon");
        assertEquals(2, lista("recyclerView").getAdapter().getItemCount());
        host.tapText("Frusta in acciaio");
        Intent web = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("https://negozio.example/prodotto/B0RIC00003", web.getDataString());
        host.tap("btn_chiudi");
        host.tap("btn_ricette");
        // btn_ricette shows two related recipes, and opening one closes the panel.
        assertEquals(2, lista("recyclerView").getAdapter().getItemCount());
        apriRicetta("Polpette al sugo");
        assertNull(host.find("btn_chiudi"));
    }

    @Test
    public void garaInCorsoRegolamentoRicetteEGarePassate() {
        host.tapText("Gara di cucina");
        assertEquals(Garecucina1Fragment.class, host.page().getClass());
        assertEquals("Biscotti e piccola pasticceria", text("txt_titolo"));
        // With the contest running there is no send-recipe button, unlike the not-started case
        // below.
        assertNull(host.find("btn_sendrecipe"));
        host.tap("btn_regolamento");
        assertTrue(text("txt_message").contains("vincono le ricette con più voti"));
        host.tap("btn_close");
        host.tap("btn_start");
        assertEquals(Garecucina2Fragment.class, host.page().getClass());
        assertEquals(2, lista("recyclerView").getAdapter().getItemCount());
        // A draft sent for the contest opens from the contest list.
        apriRicetta("Cantucci alle mandorle"); // a draft sent for the contest
        host.back();
        host.back();
        host.tapText("La torta della domenica");
        // Header rows are plain TextViews, and recipe rows hold text1: winner header, winner, then
        // the header for the other recipes.
        assertEquals("Ricetta vincitrice", ((TextView) riga("recyclerView", 0)).getText().toString());
        assertEquals("Crostata di fragole", ((TextView) riga("recyclerView", 1).findViewById(R.id.text1)).getText().toString());
        assertEquals("Le altre ricette in gara", ((TextView) riga("recyclerView", 2)).getText().toString());
    }

    @Test
    public void garaNonIniziataOFinita() {
        try {
            // Contest 2 is set to not started: the start date shows, there is no start button, and
            // sending a recipe carries contest id "2" into the recipe data.
            AppHost.backend().contest(2, "is_started", 0);
            host.tapText("Gara di cucina");
            assertTrue(text("txt_startdate").contains("01/03/2025"));
            assertNull(host.find("btn_start"));
            host.tap("btn_sendrecipe");
            assertEquals(InviaRicettaFragment0.class, host.page().getClass());
            assertEquals("2", host.activity.getDatiRicetta().getIdContest());
            host.tap("btn_nav_home");

            AppHost.backend().contest(2, "is_started", 1);
            // Once ended, the description is gone and the button leads to the winner list instead.
            AppHost.backend().contest(2, "is_ended", 1);
            host.tapText("Gara di cucina");
            assertNull(host.find("txt_descrizione"));
            assertEquals("Vedi la ricetta vincitrice", text("btn_start"));
            host.tap("btn_start");
            assertEquals("Ricetta vincitrice", ((TextView) riga("recyclerView", 0)).getText().toString());
            assertEquals("Biscotti al limone", ((TextView) riga("recyclerView", 1).findViewById(R.id.text1)).getText().toString());
        } finally {
            AppHost.backend().contest(2, "is_started", 1);
            AppHost.backend().contest(2, "is_ended", 0);
        }
    }
}
