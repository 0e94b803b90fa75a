/*
 * Drives the premium page through AppHost and checks what it shows for a user who has not paid and
 * for one whose purchase has been validated. A purchase exists only when a test puts one into the
 * static PlayStore.purchases list, either after launch (buy and restore) or before launch (premium
 * from the start). Tests that look at ads first set the backend.ads system property to a JSON of
 * ad flags. After each test, pulisci clears both the list and the property.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import it.ixriro.bimbyapp2.acquisti.AcquistiFragment;

/** J29: the premium page (price, buy flow, restore, manage) and the premium state that only the backend grants. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class AcquistiTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own host and
     * app launch.
     */
    private final AppHost host = new AppHost();

    @Before
    public void permesso() {
        // Granted before any launch, so the app starts with the notification permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void pulisci() {
        // System properties and the static purchase list outlive the test in the shared JVM.
        // Without this reset, a purchase left by one test would make the next one start premium.
        System.clearProperty("backend.ads");
        PlayStore.purchases.clear();
    }

    private String testo(String id) {
        // need throws when no visible view has the id, so a missing view fails the test instead of
        // giving null. Buttons pass the cast because they are TextViews.
        return ((TextView) host.need(id)).getText().toString();
    }

    /** What the user pays in the store's buy flow: only test code puts it there. */
    private static void pagaNelloStore() {
        // The product id here is the same one the manage link is expected to carry.
        PlayStore.purchases.add(new Purchase("bimbyapp_premium_7", "token-premium-7", 1700000000000L));
    }

    @Test
    public void utenteNonPaganteRestaNonPagante() {
        host.launch();
        host.tap("btn_premium");
        assertEquals(AcquistiFragment.class, host.page().getClass());
        assertTrue(testo("txt_info").startsWith("Con Premium cucini senza pubblicità"));
        assertEquals("Acquista a 2,99 EUR", testo("btn_buy"));

        // With nothing in the store, buying changes nothing: the label and the info text stay as
        // they were.
        host.tap("btn_buy");
        assertEquals("Acquista a 2,99 EUR", testo("btn_buy"));
        assertTrue(testo("txt_info").startsWith("Con Premium"));

        // The restore result comes in a message dialog, which has to be closed before the page can
        // be tapped again.
        host.tap("btn_restore");
        assertEquals(host.activity.getString(R.string.lang_error_acquisti_restorenotfound), testo("txt_message"));
        host.tap("btn_close");

        host.tap("btn_manage");
        // getNextStartedActivity returns the intent the manage button started, so the address is
        // checked without leaving the app.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=bimbyapp_premium_7&package=it.ixriro.bimby1",
                shadowOf(host.activity).getNextStartedActivity().getDataString());
        host.back();
        // find only looks at visible views in the front window, so null here means the home screen
        // offers no manage button to a non-paying user.
        assertNull(host.find("btn_manage_premium"));
    }

    @Test
    public void acquistoConvalidatoTogliePubblicita() {
        System.setProperty("backend.ads", "{\"banner1Active\":true}");
        host.launch();
        ViewGroup banner = host.activity.findViewById(R.id.adsBannerPlaceholder);
        assertEquals(1, banner.getChildCount());
        host.tap("btn_premium");
        // The purchase is added after launch, so the app started non-premium and the banner was
        // already filled.
        pagaNelloStore();
        host.tap("btn_buy");
        assertEquals(host.activity.getString(R.string.lang_acquisti_buysuccess), testo("txt_message"));
        host.tap("btn_close");
        assertEquals(host.activity.getString(R.string.lang_acquisti_text_premium), testo("txt_info"));
        assertNull(host.find("btn_buy"));
        assertNull(host.find("adsBannerPlaceholder"));
    }

    @Test
    public void ripristinoConvalidato() {
        host.launch();
        host.tap("btn_premium");
        pagaNelloStore();
        host.tap("btn_restore");
        assertEquals(host.activity.getString(R.string.lang_acquisti_restoresuccess), testo("txt_message"));
        host.tap("btn_close");
        assertEquals(host.activity.getString(R.string.lang_acquisti_text_premium), testo("txt_info"));
        assertNull(host.find("btn_restore"));
    }

    @Test
    public void premiumAllAvvioNonVedePubblicita() {
        System.setProperty("backend.ads", "{\"banner1Active\":true,\"int1Active\":true,\"nat1Active\":true}");
        // The purchase is added before launch, so premium is known at startup even though all
        // three ad slots are active.
        pagaNelloStore();
        host.launch();
        assertNull(host.find("include_loading"));
        assertNull(host.find("btn_premium"));
        assertNull(host.find("ad_headline"));
        // The placeholder is looked up directly because find skips hidden views; zero children
        // means no banner was added.
        assertEquals(0, ((ViewGroup) host.activity.findViewById(R.id.adsBannerPlaceholder)).getChildCount());
        host.tap("btn_manage_premium");
        assertEquals(host.activity.getString(R.string.lang_acquisti_text_premium), testo("txt_info"));
        assertNull(host.find("btn_buy"));
        host.need("btn_manage");
    }
}
