/*
 * Drives the send-a-recipe wizard as a user would, tapping and typing into views by their id
 * names, then checks which page is shown and what the stored draft holds. start grants the
 * notification permission before launching, then taps from home into the wizard's first page, and
 * both tests begin from there. The first test goes through every step to a sent recipe and finds
 * it in a contest's list. The second checks that a blank title, a portrait photo and missing or
 * empty ingredients keep the user on their step.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import it.ixriro.bimbyapp2.home.HomeFragment;
import it.ixriro.bimbyapp2.inviaricetta.InviaRicettaFragment1;
import it.ixriro.bimbyapp2.inviaricetta.InviaRicettaFragment2;

/** J27: the send-a-recipe wizard, from home to the stored draft; the checks that stop a step. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviaRicettaTest {

    private AppHost start() {
        // Granted before launch, so the app starts with the notification permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppHost host = new AppHost();
        host.launch();
        // btn5 and then btn_start lead from home to the wizard's first page,
        // InviaRicettaFragment1, as the second test's assertion confirms.
        host.tap("btn5");
        host.tap("btn_start");
        return host;
    }

    @Test
    public void sendsRecipeToFeaturedContest() throws Exception {
        AppHost host = start();
        host.type("edit_titolo", "Biscotti al burro");
        host.tap("btn_add");
        // A camera pick of a 640x480 image, wider than tall; the assertion checks that the draft's
        // photo file received bytes.
        host.pickImage(true, 640, 480);
        assertTrue(host.activity.getDatiRicetta().getPhotoFile().length() > 0);
        host.tap("btn_next");
        host.tap("btn_add");
        host.type("input1", "250 g; farina");
        host.tap("btn_ok");
        // Recreating the activity in the middle of the wizard must keep the draft and the current
        // step: the page is still InviaRicettaFragment2 afterwards.
        host.controller.recreate();
        // The controller returns a new activity instance, so host.activity is replaced before any
        // further tap or lookup.
        host.activity = host.controller.get();
        host.settle();
        assertEquals(InviaRicettaFragment2.class, host.page().getClass());
        host.tap("btn_next");
        host.type("edit_procedimento", "Impastare e cuocere a 180 gradi.");
        host.tap("btn_next");
        host.type("edit_nome", "Anna");
        host.type("edit_cognome", "Bianchi");
        host.type("edit_email", "anna@example.com");
        host.tap("btn_next");
        String riepilogo = host.screen();
        // The ingredient typed as "250 g; farina" shows in the summary as "250 g farina", so the
        // ";" is the separator between quantity and name.
        assertTrue(riepilogo, riepilogo.contains("Biscotti al burro") && riepilogo.contains("250 g farina"));
        assertEquals(View.VISIBLE, host.need("img1").getVisibility());
        // A second recreate, this time on the summary page, checks that the contest switch and the
        // send button still work on the new activity.
        host.controller.recreate();
        host.activity = host.controller.get();
        host.settle();
        host.tap("switch_contest");
        host.tap("btn_invia");
        // settle(3000) gives the send time to finish. Afterwards the app is back on home and the
        // draft's title is null, so the draft was cleared.
        host.settle(3000);
        assertTrue(host.screen().contains(host.activity.getString(R.string.lang_inviaricetta5_dialogsucess_title)));
        assertEquals(HomeFragment.class, host.page().getClass());
        assertNull(host.activity.getDatiRicetta().getTitolo());

        // Contest 2's page is opened directly, with idcontest as a String argument, and must list
        // the recipe just sent with the switch on.
        Bundle gara = new Bundle();
        gara.putString("idcontest", "2");
        host.activity.showFragment("garecucina2", gara);
        host.settle();
        assertTrue(host.screen().contains("Biscotti al burro"));
    }

    @Test
    public void stepsStopOnMissingTitleOrIngredientsAndWarnOnPortraitPhoto() throws Exception {
        AppHost host = start();
        String avviso = host.activity.getString(R.string.lang_inviaricetta_validate_message);
        // A title made only of spaces counts as missing: btn_next stays on step 1 and shows the
        // validation message.
        host.type("edit_titolo", "   ");
        host.tap("btn_next");
        assertTrue(host.screen().contains(avviso));
        assertEquals(InviaRicettaFragment1.class, host.page().getClass());
        host.tap("btn_close");

        host.tap("btn_add");
        // A gallery pick of 480x640, taller than wide, brings up a warning containing "immagine
        // verticale".
        host.pickImage(false, 480, 640);
        assertTrue(host.screen().contains("immagine verticale"));
        host.tap("btn_close");

        host.type("edit_titolo", "Crostata");
        host.tap("btn_next");
        // The first btn_next leaves step 1, which now has a title. The second, on step 2 with no
        // ingredients, is stopped with the same message.
        host.tap("btn_next");
        assertTrue(host.screen().contains(avviso));
        assertEquals(InviaRicettaFragment2.class, host.page().getClass());
        host.tap("btn_close");
        host.tap("btn_add");
        // An entry made only of separators still leaves step 2 unable to advance.
        host.type("input1", ";;");
        host.tap("btn_ok");
        host.tap("btn_next");
        assertEquals(InviaRicettaFragment2.class, host.page().getClass());

        // a quick second tap on a row's trash, while the row is still being removed
        host.tap("btn_close");
        for (String ingrediente : new String[]{"100 g; zucchero", "2; uova"}) {
            host.tap("btn_add");
            host.type("input1", ingrediente);
            host.tap("btn_ok");
        }
        // The two clicks come one after the other with no settle in between. Of the two
        // ingredients added, exactly one must remain, so the second click removes nothing more.
        View cestino = host.need("btn1");
        cestino.performClick();
        cestino.performClick();
        host.settle();
        assertEquals(1, host.activity.getDatiRicetta().getIngredienti().size());
    }
}
