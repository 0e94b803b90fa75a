/*
 * Exercises a recipe's step-by-step pages: the pager of steps, the time, temperature and speed
 * gauges on each page, the ingredients dialog, the remembered position, the error for a recipe
 * with no steps, and native or house ads between the steps. Each test grants the notification
 * permission first. apri launches the app and goes from home to the latest recipes, the recipe and
 * its step-by-step button. Ads are chosen through the backend.ads system property and premium
 * through PlayStore.purchases. Both are static, so the @After method clears them.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import it.ixriro.bimbyapp2.passopasso.PassopassoFragment;
import it.ixriro.bimbyapp2.ricetta.RicettaFragment;

/** J20: the step-by-step pages with their gauges, the ingredients dialog, the ads between the steps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class PassopassoTest {
    private final AppHost host = new AppHost();

    @Before
    public void permesso() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void pulisci() {
        // Left set, these would turn ads or premium on for later tests in the same JVM.
        System.clearProperty("backend.ads");
        PlayStore.purchases.clear();
    }

    /** From home: latest recipes, the recipe, its step-by-step button. */
    private void apri(String ricetta) {
        host.launch();
        host.tap("btn1");
        host.tapText(ricetta);
        host.closeTutorial();
        host.tap("btn_passopasso_top");
    }

    @Test
    public void lasciarePrimaCheArriviIPassiTogliIlCaricamento() {
        host.launch();
        host.tap("btn1");
        host.tapText("Risotto alla zucca");
        host.closeTutorial();
        // the backend is slow: it answers once the page is gone (another page opened, as a push's action does)
        synchronized (ReflectionHelpers.getField(AppHost.backend(), "archivio")) {
            host.tap("btn_passopasso_top");
            assertTrue(host.activity.isUIBlocked());
            host.activity.showFragment("home");
            host.settle();
        }
        // Once the lock is released, settle lets the late answer arrive. The UI must be unblocked
        // and the include_blockgui overlay gone.
        host.settle();
        assertTrue(!host.activity.isUIBlocked());
        assertNull(host.find("include_blockgui"));
    }

    private String testo(String id) {
        return ((TextView) host.need(id)).getText().toString();
    }

    /** The pager's page of the step with this text. */
    private View pagina(String passo) {
        // Only the pager's current children are scanned, matched on txt_desc, so a step whose page
        // the pager has not built makes this throw.
        ViewGroup pager = (ViewGroup) host.need("viewPager");
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            if (passo.contentEquals(((TextView) p.findViewById(R.id.txt_desc)).getText())) return p;
        }
        throw new IllegalStateException("no page " + passo);
    }

    private static TextView campo(View pagina, int strumento, int id) {
        // strumento is the id of one gauge. The gauges share child ids such as txt_value, so the
        // lookup goes through the gauge first.
        return pagina.findViewById(strumento).findViewById(id);
    }

    @Test
    public void passiConStrumentiIngredientiEPosizioneRicordata() {
        apri("Risotto alla zucca");
        assertEquals(PassopassoFragment.class, host.page().getClass());
        // The risotto has 6 steps. Step 1 shows time 00 min 05 sec, speed 5, and its ingredient
        // line "1 cipolla".
        assertEquals("Passo 1 di 6", testo("txt_step"));
        assertEquals("Soffritto", testo("txt_subtitle"));
        View p1 = pagina("Metti la cipolla nel boccale e tritala.");
        assertEquals("00", campo(p1, R.id.gfx_tempo, R.id.txt_min).getText().toString());
        assertEquals("05", campo(p1, R.id.gfx_tempo, R.id.txt_sec).getText().toString());
        assertEquals("5", campo(p1, R.id.gfx_velocita, R.id.txt_value).getText().toString());
        assertTrue(host.screen().contains("txt: 1 cipolla"));

        host.tap("btn_right");
        assertEquals("Passo 2 di 6", testo("txt_step"));
        assertEquals("100", campo(pagina("Aggiungi l'olio e soffriggi."), R.id.gfx_temperatura, R.id.txt_value).getText().toString());

        host.tap("btn_ingredienti");
        assertEquals("INGREDIENTI", testo("txt_titolo"));
        assertTrue(host.screen().contains("text1: Per il risotto"));
        host.tap("btn_close");

        // After back and reopening, the pager is on step 2 again rather than step 1.
        host.back();
        assertEquals(RicettaFragment.class, host.page().getClass());
        host.tap("btn_passopasso_top");
        assertEquals("Passo 2 di 6", testo("txt_step"));
    }

    @Test
    public void strumentiNessunoAntiorarioEIndeterminato() {
        apri("Risotto alla zucca");
        View p1 = pagina("Metti la cipolla nel boccale e tritala.");
        // temperature "0" is no temperature: the gauge keeps its empty 0
        assertEquals("0", campo(p1, R.id.gfx_temperatura, R.id.txt_value).getText().toString());
        // The counter-clockwise marker is GONE on step 1 and VISIBLE on step 4, whose speed shows
        // "soft".
        assertEquals(View.GONE, campo(p1, R.id.gfx_velocita, R.id.txt_antiorario).getVisibility());
        for (int i = 0; i < 3; i++) host.tap("btn_right");
        View p4 = pagina("Aggiungi il riso e tostalo.");
        assertEquals("soft", campo(p4, R.id.gfx_velocita, R.id.txt_value).getText().toString());
        assertEquals(View.VISIBLE, campo(p4, R.id.gfx_velocita, R.id.txt_antiorario).getVisibility());
        host.tap("btn_right");
        host.tap("btn_right");
        assertEquals("Passo 6 di 6", testo("txt_step"));
        // Step 6 has no subtitle view at all. Its time gauge shows "Fino a cottura" in place of
        // minutes, and btn_right is INVISIBLE on the last step.
        assertNull(host.find("txt_subtitle"));
        View p6 = pagina("Manteca con burro e Parmigiano, poi servi.");
        assertEquals("Fino a cottura", campo(p6, R.id.gfx_tempo, R.id.txt_indeterminate).getText().toString());
        assertEquals(View.GONE, campo(p6, R.id.gfx_tempo, R.id.txt_min).getVisibility());
        assertEquals(View.INVISIBLE, host.activity.findViewById(R.id.btn_right).getVisibility());
    }

    @Test
    public void passoSenzaStrumentiLiNasconde() {
        apri("Torta di mele");
        for (int i = 0; i < 3; i++) host.tap("btn_right");
        View p4 = pagina("Versa nello stampo e copri con le mele a fettine.");
        // A step without tools hides those gauges with GONE, while another step of the same recipe
        // still shows its time gauge.
        assertEquals(View.GONE, p4.findViewById(R.id.gfx_tempo).getVisibility());
        assertEquals(View.GONE, p4.findViewById(R.id.gfx_temperatura).getVisibility());
        assertEquals(View.VISIBLE, pagina("Unisci farina e lievito e mescola.").findViewById(R.id.gfx_tempo).getVisibility());
    }

    @Test
    public void passiVuotiMostranoErroreETornanoAllaRicetta() throws Exception {
        host.launch();
        host.tap("btn1");
        host.tapText("Castagnaccio");
        // avviaPassopasso is called directly with an empty ingredienti array. It shows
        // lang_ricetta_passopasso_error, and closing the dialog leaves the recipe page on screen.
        RicettaFragment.avviaPassopasso(host.activity, new JSONObject("{\"id\":112,\"titolo\":\"Castagnaccio\",\"ingredienti\":[]}"));
        host.settle();
        assertEquals(host.activity.getString(R.string.lang_ricetta_passopasso_error), testo("txt_message"));
        host.tap("btn_close");
        assertEquals(RicettaFragment.class, host.page().getClass());
    }

    @Test
    public void annunciNativiTraIPassi() {
        // nat2Active alone gives a native ad: the placeholder's first child is a NativeAdView with
        // the headline "Pubblicita".
        System.setProperty("backend.ads", "{\"nat2Active\":true}");
        apri("Risotto alla zucca");
        ViewGroup ad = pagina("Metti la cipolla nel boccale e tritala.").findViewById(R.id.ad_placeholder);
        assertTrue(ad.getChildAt(0) instanceof NativeAdView);
        assertEquals("Pubblicita", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
    }

    @Test
    public void annunciDellaCasaApronoIlLinkEContanoLeImpressioni() {
        System.setProperty("backend.ads", "{\"nat2Active\":true,\"nat2Custom\":true}");
        apri("Risotto alla zucca");
        int prima = AppHost.backend().impressioni(1) + AppHost.backend().impressioni(2);
        host.tap("btn_right");
        assertEquals(prima + 1, AppHost.backend().impressioni(1) + AppHost.backend().impressioni(2));
        ViewGroup ad = pagina("Aggiungi l'olio e soffriggi.").findViewById(R.id.ad_placeholder);
        ((ImageView) ad.getChildAt(0)).performClick();
        Intent web = shadowOf(host.activity).getNextStartedActivity();
        assertTrue(web.getDataString().startsWith("https://negozio.example/offerte/"));
    }

    @Test
    public void premiumNonVedeAnnunci() {
        System.setProperty("backend.ads", "{\"nat2Active\":true}");
        // With the premium purchase present, the placeholder stays empty even though nat2Active is
        // set.
        PlayStore.purchases.add(new Purchase("bimbyapp_premium_7", "token-premium", 0));
        apri("Risotto alla zucca");
        ViewGroup ad = pagina("Metti la cipolla nel boccale e tritala.").findViewById(R.id.ad_placeholder);
        assertEquals(0, ad.getChildCount());
    }
}
