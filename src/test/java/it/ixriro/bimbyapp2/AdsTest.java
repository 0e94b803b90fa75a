/*
 * Checks the ads chosen by the backend.ads JSON: which banner view the placeholder holds, the
 * startup loading overlay, the home native ad, and the consent flow. eventiTimer counts the
 * int1-timer events that the app sent to the backend replacement. A test reads the count before
 * launch, so only that launch's events are compared. riavvia destroys the activity and launches a
 * new host in the same application. This lets stored consent answers carry over, and the backend
 * is not reseeded.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentScreen;
import com.intentsoftware.addapptr.BannerPlacementLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** J30: the banner (AdMob or AATKit), the startup interstitial and its safety timer, the home native ad, the consent form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class AdsTest {
    /**
     * Not final, because riavvia replaces it with a new host.
     */
    private AppHost host = new AppHost();

    @Before
    public void permesso() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void pulisci() {
        System.clearProperty("backend.ads");
    }

    private ViewGroup banner() {
        return host.activity.findViewById(R.id.adsBannerPlaceholder);
    }

    /** The app closed and started again. */
    private void riavvia() {
        // The activity goes down the way Android ends it, so what it saves on pause or stop is
        // kept for the next launch.
        host.controller.pause().stop().destroy();
        host = new AppHost();
        host.launch();
    }

    private int eventiTimer() {
        int n = 0;
        for (JSONObject e : AppHost.backend().eventi())
            if ("int1-timer".equals(e.optString("key"))) n++;
        return n;
    }

    @Test
    public void bannerInterstitialENativoAdMob() {
        // Without adsrc the banner is the AdMob view. The interstitial ends the loading itself, so
        // no timer event is added.
        System.setProperty("backend.ads", "{\"banner1Active\":true,\"int1Active\":true,\"nat1Active\":true}");
        int timer = eventiTimer();
        host.launch();
        host.settle();
        assertNull(host.find("include_loading"));
        assertTrue(banner().getChildAt(0) instanceof AdView);
        // screen() names a text view without an id "-", so this line is the native ad's unnamed
        // text.
        assertTrue(host.screen().contains("-: Pubblicita"));
        assertEquals("Pubblicita", ((TextView) host.need("ad_headline")).getText().toString());
        assertEquals("Inserzionista", ((TextView) host.need("ad_advertiser")).getText().toString());
        assertEquals(timer, eventiTimer());
    }

    @Test
    public void bannerEInterstitialAATKit() {
        // adsrc 2 selects AATKit, whose banner is a BannerPlacementLayout.
        System.setProperty("backend.ads", "{\"banner1Active\":true,\"int1Active\":true,\"adsrc\":2}");
        host.launch();
        assertNull(host.find("include_loading"));
        assertTrue(banner().getChildAt(0) instanceof BannerPlacementLayout);
    }

    @Test
    public void timerDiSicurezzaDellInterstitial() {
        // Here the safety timer ends the wait, which removes the loading overlay and reports
        // exactly one int1-timer event.
        System.setProperty("backend.ads", "{\"int1Active\":true,\"timerInt1\":300}");
        int timer = eventiTimer();
        host.launch();
        assertNull(host.find("include_loading"));
        assertEquals(timer + 1, eventiTimer());
    }

    @Test
    public void consensoModo1AttendeIlModuloPoiNonLoChiedePiu() {
        // With consm 1 the loading overlay stays and the banner stays empty until the form is
        // answered.
        System.setProperty("backend.ads", "{\"consm\":1,\"banner1Active\":true}");
        host.launch();
        assertTrue(ConsentScreen.isShown());
        assertNotNull(host.find("include_loading"));
        assertEquals(0, banner().getChildCount());
        host.answerConsent(true);
        assertNull(host.find("include_loading"));
        assertEquals(1, banner().getChildCount());

        riavvia();
        assertFalse(ConsentScreen.isShown());
        assertNull(host.find("include_loading"));
    }

    @Test
    public void consensoModo2SpiegaPrimaERichiedeDopoIGiorni() {
        // With consm 2 the app first shows its own privacy page instead of the form; consm_rd 0
        // allows asking again at once.
        System.setProperty("backend.ads", "{\"consm\":2,\"consm_rd\":0,\"adsrc\":2}");
        host.launch();
        assertFalse(ConsentScreen.isShown());
        assertEquals("La tua privacy", ((TextView) host.need("txt_titolo")).getText().toString());
        // Closing the privacy page is what brings up the form, which is then refused.
        host.tap("btn_close");
        host.answerConsent(false);
        assertNull(host.find("include_loading"));
        // AATKit is told the refusal
        boolean rifiuto = false;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("BimbyLogTag"))
            rifiuto |= l.msg.equals("initAdMob: consenso addapptr WITHHELD");
        assertTrue(rifiuto);

        // refused: asked again once consm_rd days have passed since the last prompt (0: at once)
        riavvia();
        assertEquals("La tua privacy", ((TextView) host.need("txt_titolo")).getText().toString());
        host.tap("btn_close");
        host.answerConsent(false);

        // A 30-day wait since the last prompt means the refused user is not asked at this restart,
        // and startup does not wait.
        System.setProperty("backend.ads", "{\"consm\":2,\"consm_rd\":30}");
        riavvia();
        assertNull(host.find("txt_titolo"));
        assertNull(host.find("include_loading"));
    }
}
