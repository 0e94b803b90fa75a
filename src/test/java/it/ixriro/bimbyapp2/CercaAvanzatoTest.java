/*
 * Tests the advanced search. start() opens search with btn4, closes its tutorial and switches to
 * the advanced form, so each test begins on CercaAvanzato1Fragment. Criteria are chosen through
 * picker dialogs whose lists edit_filter narrows. btn_cerca either moves to CercaAvanzato2Fragment
 * with the results or keeps the form and shows a dialog. Expected names and counts follow the
 * backend's data.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.ixriro.bimbyapp2.cercaAvanzato.CercaAvanzato1Fragment;
import it.ixriro.bimbyapp2.cercaAvanzato.CercaAvanzato2Fragment;
import it.ixriro.bimbyapp2.ricetta.RicettaFragment;

/** J10: cercaAvanzato with its pickers, help, validation and no-result dialog; cercaAvanzato2. */
@RunWith(RobolectricTestRunner.class)
public class CercaAvanzatoTest {

    /**
     * btn_tutorial must be tapped before btn_advanced, closing the tutorial that search shows on a
     * fresh launch.
     */
    private AppHost start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppHost host = new AppHost();
        host.launch();
        host.tap("btn4");
        host.tap("btn_tutorial");
        host.tap("btn_advanced");
        return host;
    }

    @Test
    public void pickedCriteriaShowResultsThatOpenRecipe() {
        AppHost host = start();
        host.tap("btn_categoria");
        host.tapText("Dolci");
        host.tap("btn_ingredienti");
        // Typing "lim" narrows the ingredient list so that Limoni is on screen to tap.
        host.type("edit_filter", "lim");
        host.tapText("Limoni");
        host.tap("btn_tags");
        host.tapText("Per bambini");
        // With switch_autore toggled too, the search runs with category, ingredient, tag and the
        // switch all set at once.
        host.tap("switch_autore");
        host.tap("btn_cerca");
        assertEquals(CercaAvanzato2Fragment.class, host.page().getClass());
        String screen = host.screen();
        // Exactly one recipe, Torta di mele, matches all the chosen criteria. The header is
        // matched in upper case, as it appears on screen.
        assertTrue(screen, screen.contains("1 RISULTATI") && screen.contains("Torta di mele"));
        host.tapText("Torta di mele");
        assertEquals(RicettaFragment.class, host.page().getClass());
    }

    @Test
    public void helpValidationAndNoResultDialogs() {
        AppHost host = start();
        host.tap("btn_help");
        assertEquals(host.activity.getString(R.string.lang_advsearch_help_text), ((TextView) host.need("txt_msg")).getText().toString());
        host.tap("btn_ok");
        // With no criteria and no text, btn_cerca gives error1. A two-letter text gives error2. A
        // four-letter text that matches nothing gives the no-results dialog, and the form stays on
        // screen.
        host.tap("btn_cerca");
        assertTrue(host.screen().contains(host.activity.getString(R.string.lang_advsearch_error1)));
        // btn_close dismisses each dialog so the next text can be typed.
        host.tap("btn_close");
        host.type("edit_search", "ab");
        host.tap("btn_cerca");
        assertTrue(host.screen().contains(host.activity.getString(R.string.lang_advsearch_error2)));
        host.tap("btn_close");
        host.type("edit_search", "xyzw");
        host.tap("btn_cerca");
        assertTrue(host.screen().contains(host.activity.getString(R.string.lang_advsearch_noresults)));
        assertEquals(CercaAvanzato1Fragment.class, host.page().getClass());
    }

    @Test
    public void pickersKeepOneCategoryAndHideChosenItems() {
        AppHost host = start();
        host.tap("btn_categoria");
        host.tapText("Dolci");
        // A second category replaces the first: fb_categoria ends with a single child, Contorni.
        host.tap("btn_categoria");
        host.tapText("Contorni");
        ViewGroup categoria = (ViewGroup) host.need("fb_categoria");
        assertEquals(1, categoria.getChildCount());
        assertEquals("Contorni", ((TextView) categoria.getChildAt(0)).getText().toString());
        host.tap("btn_ingredienti");
        host.type("edit_filter", "zuc");
        host.tapText("Zucca");
        host.tap("btn_ingredienti");
        // Once Zucca is chosen, the picker lists Zucchine but not Zucca. The trailing newline
        // keeps "Zucca" from matching inside "Zucchine".
        String screen = host.screen();
        assertTrue(screen, screen.contains("text1: Zucchine") && !screen.contains("text1: Zucca\n"));
        // Tapping the Zucca item on the form removes it, after which the picker lists Zucca again
        // and its list is not empty.
        host.tap("btn_close");
        host.tapText("Zucca");
        host.tap("btn_ingredienti");
        assertTrue(host.screen().contains("text1: Zucca\n"));
        assertFalse(host.screen().contains(host.activity.getString(R.string.lang_listview_empty)));
    }
}
