/*
 * Drives the recipe-book section through an AppHost. Each test starts from the home page and opens
 * the recipe book with btn3, then taps rows and buttons. After each step it checks which fragment
 * class is on top and how many rows the list adapter holds. The expected titles and counts come
 * from the backend's data. apriRicetta is the final step of every path: it taps a title, closes
 * the recipe tutorial and checks the recipe page shows that same title.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import it.ixriro.bimbyapp2.articoli.Articoli1Fragment;
import it.ixriro.bimbyapp2.categorie.Categorie1Fragment;
import it.ixriro.bimbyapp2.categorie.Categorie2Fragment;
import it.ixriro.bimbyapp2.categorie.Categorie3Fragment;
import it.ixriro.bimbyapp2.regioni.Regioni1Fragment;
import it.ixriro.bimbyapp2.regioni.Regioni2Fragment;
import it.ixriro.bimbyapp2.ricetta.RicettaFragment;
import it.ixriro.bimbyapp2.stagioni.Stagioni1Fragment;
import it.ixriro.bimbyapp2.stagioni.Stagioni2Fragment;
import it.ixriro.bimbyapp2.stagioni.Stagioni3Fragment;
import it.ixriro.bimbyapp2.tag.Tag1Fragment;
import it.ixriro.bimbyapp2.tag.Tag2Fragment;

/** J04 recipe book, J05 categories, J06 tags, J07 seasons, J08 regions: each page by page down to a recipe. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class CatalogoTest {
    /**
     * JUnit builds a new CatalogoTest for each test method, so each test gets its own host and
     * starts from a fresh launch.
     */
    private final AppHost host = new AppHost();

    @Before
    public void start() {
        // Granted before launch, so the app starts with POST_NOTIFICATIONS already allowed and no
        // permission answer is needed before the tap on btn3.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        host.launch();
        // btn3 opens the recipe book (ricettario), the page every test below starts from.
        host.tap("btn3");
    }

    /**
     * Returns the current text of the view found under that id name, as a String for assertEquals.
     */
    private String text(String id) {
        return ((TextView) host.need(id)).getText().toString();
    }

    /**
     * Counts the adapter's items rather than the visible child views, so rows scrolled off screen
     * are still counted.
     */
    private int righe() {
        return ((RecyclerView) host.need("recyclerView")).getAdapter().getItemCount();
    }

    /** Taps a row and checks the recipe page shows that recipe. */
    private void apriRicetta(String titolo) {
        host.tapText(titolo);
        // The recipe page may open with its tutorial, which must be closed before txt_titolo can
        // be read.
        host.closeTutorial();
        assertEquals(RicettaFragment.class, host.page().getClass());
        assertEquals(titolo, text("txt_titolo"));
    }

    @Test
    public void ricettarioCaroselloEPulsanti() {
        // The carousel title confirms the recipe book has loaded before any row is tapped.
        assertEquals("Scelte dalla redazione", text("txt_title"));
        apriRicetta("Parmigiana di melanzane");
        host.back();
        // Each pair is a button id and the fragment class it must open. Back returns to the recipe
        // book after each check, so the next button is on screen.
        Object[][] pulsanti = {{"btn_categorie", Categorie1Fragment.class}, {"btn_tag", Tag1Fragment.class},
                {"btn_articoli", Articoli1Fragment.class}, {"btn_stagioni", Stagioni1Fragment.class},
                {"btn_regioni", Regioni1Fragment.class}};
        for (Object[] p : pulsanti) {
            host.tap((String) p[0]);
            assertEquals(p[1], host.page().getClass());
            host.back();
        }
    }

    @Test
    public void categorieSottocategorieRicette() {
        host.tap("btn_categorie");
        assertEquals(4, righe());
        assertEquals("4 ricette", text("text2"));
        host.tapText("Primi piatti");
        assertEquals(Categorie2Fragment.class, host.page().getClass());
        assertEquals(3, righe());
        host.tapText("Zuppe e minestre");
        assertEquals(Categorie3Fragment.class, host.page().getClass());
        assertEquals(2, righe());
        apriRicetta("Pasta e ceci");
        // Three backs leave the recipe, the subcategory's recipes and the subcategory list,
        // returning to the category list where Dolci is shown.
        host.back();
        host.back();
        host.back();
        // a category without subcategories lists its recipes at once
        host.tapText("Dolci");
        // Dolci goes straight to Categorie3Fragment and skips Categorie2Fragment, listing its 4
        // recipes at once.
        assertEquals(Categorie3Fragment.class, host.page().getClass());
        assertEquals(4, righe());
    }

    @Test
    public void tagRicette() {
        host.tap("btn_tag");
        assertEquals(5, righe());
        host.tapText("Veloce");
        assertEquals(Tag2Fragment.class, host.page().getClass());
        assertEquals(3, righe());
        apriRicetta("Frittata di zucchine");
    }

    @Test
    public void stagioniIngredientiRicette() {
        host.tap("btn_stagioni");
        assertEquals(12, righe());
        // The first child of the month list must be the current month, marked by the " (Mese
        // corrente)" suffix. Its full text, suffix included, is reused for the tap.
        String mese = ((TextView) ((RecyclerView) host.need("recyclerView")).getChildAt(0).findViewById(R.id.txt)).getText().toString();
        assertTrue(mese, mese.endsWith(" (Mese corrente)"));
        host.tapText(mese);
        assertEquals(Stagioni2Fragment.class, host.page().getClass());
        // Only more than one row is required, because the current month's list depends on the date
        // the test runs.
        assertTrue(righe() > 1);
        host.tap("btn_verdura");
        host.tapText("Cipolle");
        assertEquals(Stagioni3Fragment.class, host.page().getClass());
        assertEquals(5, righe());
        apriRicetta("Risotto alla zucca");
    }

    @Test
    public void regioniMappaEElenco() {
        host.tap("btn_regioni");
        // The view's laid-out size scales the map-space point. For a view 512 wide, x = 530 * 512
        // / 1024 = 265.
        ImageView mappa = (ImageView) host.need("img_mappa");
        // a point inside Lazio's outline (1024x1154 map space)
        host.touch("img_mappa", 530f * mappa.getWidth() / 1024, 580f * mappa.getHeight() / 1154);
        assertEquals(Regioni2Fragment.class, host.page().getClass());
        assertEquals("Lazio", text("txt_nomeregione"));
        // The region image must be created from the mappa_lazio resource, which the shadow records
        // as the drawable's source id.
        assertEquals(R.drawable.mappa_lazio, shadowOf(((ImageView) host.need("img_regione")).getDrawable()).getCreatedFromResId());
        assertEquals(2, righe());
        apriRicetta("Carciofi alla romana");
        host.back();
        // A region with recipes shows no txt_info; the empty-list message appears only for a
        // region without recipes, as Abruzzo shows below.
        assertNull(host.find("txt_info"));
        host.back();
        // From the map, btn_elenco opens the list of all 20 regions.
        host.tap("btn_elenco");
        assertEquals(20, righe());
        host.tapText("Campania");
        assertEquals("Campania", text("txt_nomeregione"));
        assertEquals(2, righe());
        host.back();
        // a region with no recipes
        host.tapText("Abruzzo");
        // Abruzzo's list is empty, so txt_info shows the lang_listview_empty string.
        assertEquals(host.activity.getString(R.string.lang_listview_empty), text("txt_info"));
    }

    @Test
    public void erroreDiReteERiprova() {
        // The API cache is cleared so the categories request really reaches the stopped backend
        // instead of being answered from earlier results.
        HelperBimby.clearApiCache();
        AppHost.stopBackend();
        try {
            host.tap("btn_categorie");
            // the page's error text, under the error dialog whose Riprova is tapped below
            assertTrue(Arrays.asList(host.screen().split("\n")).contains("txt_info: " + host.activity.getString(R.string.lang_listview_error)));
        } finally {
            // Restarted in finally, so a failed assertion cannot leave the backend down for later
            // tests.
            AppHost.startBackend();
        }
        // Riprova repeats the request against the restarted backend, and the category list then
        // fills with its 4 rows.
        host.tapText("Riprova");
        assertEquals(4, righe());
    }
}
