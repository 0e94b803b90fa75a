/*
 * Checks navigation: the bottom-bar tabs, the top bar's title and login icon, the depth of the
 * back stack, the exit dialog on home, and pages opened by server-defined actions from the top
 * carousel and from a push. Each test starts with the notification permission granted and the app
 * launched on home. State is read through small helpers: topbar, evidenziato for a tab's
 * highlight, pagine for the stack depth and icona for the login icon.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import it.ixriro.bimbyapp2.cerca.CercaFragment;
import it.ixriro.bimbyapp2.home.HomeFragment;
import it.ixriro.bimbyapp2.preferite2.Preferite2Fragment;
import it.ixriro.bimbyapp2.profilo.ProfiloFragment;
import it.ixriro.bimbyapp2.ricetta.RicettaFragment;
import it.ixriro.bimbyapp2.ricettario.RicettarioFragment;
import it.ixriro.bimbyapp2.tag.Tag2Fragment;
import it.ixriro.bimbyapp2.ultimericette.UltimericetteFragment;

/** J02: bottom bar, top bar, back stack, exit confirmation, pages opened by server actions. */
@RunWith(RobolectricTestRunner.class)
public class NavigazioneTest {
    private final AppHost host = new AppHost();

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        host.launch();
    }

    private Toolbar topbar() {
        return host.activity.findViewById(R.id.topbar);
    }

    private boolean evidenziato(String bottone) {
        // A tab counts as selected when the text colour of its child label equals colorActive.
        return ((TextView) host.need(bottone).findViewById(R.id.label)).getCurrentTextColor()
                == host.activity.getColor(R.color.colorActive);
    }

    private int pagine() {
        // Counts the support fragment manager's back stack entries. Home alone counts as 1, as the
        // home-tab check below shows.
        return host.activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    @Test
    public void barreBackStackEUscita() {
        // On home the top bar is GONE and there is no bottom-bar home button.
        assertEquals(View.GONE, topbar().getVisibility());
        assertNull(host.find("btn_nav_home"));
        host.tap("btn1");
        assertEquals(UltimericetteFragment.class, host.page().getClass());
        assertEquals("ULTIME RICETTE", topbar().getTitle().toString());
        host.tap("btn_nav_ricettario");
        assertEquals(RicettarioFragment.class, host.page().getClass());
        assertEquals("RICETTARIO", topbar().getTitle().toString());
        host.tap("btn_nav_cerca");
        assertEquals(CercaFragment.class, host.page().getClass());
        host.tap("btn_tutorial");
        host.tap("btn_nav_preferite");
        assertEquals(Preferite2Fragment.class, host.page().getClass());
        host.tap("btn_topbar_login");
        assertEquals(ProfiloFragment.class, host.page().getClass());
        // Six entries, one for each page opened: home, latest, cookbook, search, favourites and
        // profile. The btn_tutorial tap adds none.
        assertEquals(6, pagine());
        // up goes back one page, from profile to favourites.
        host.up();
        assertEquals(Preferite2Fragment.class, host.page().getClass());
        // a tab already in the stack is brought back, dropping the pages above it
        host.tap("btn_nav_ricettario");
        assertEquals(RicettarioFragment.class, host.page().getClass());
        // The cookbook was the third entry (home, latest, cookbook), so the stack is cut back to 3
        // and its tab is highlighted.
        assertEquals(3, pagine());
        assertTrue(evidenziato("btn_nav_ricettario"));
        // Back from the cookbook shows the latest recipes, and the highlight moves to that tab.
        host.back();
        assertEquals(UltimericetteFragment.class, host.page().getClass());
        assertTrue(evidenziato("btn_nav_ultime"));
        assertFalse(evidenziato("btn_nav_ricettario"));
        host.tap("btn_nav_home");
        assertEquals(HomeFragment.class, host.page().getClass());
        // The home tab cuts the stack back to the single home entry and hides the top bar again.
        assertEquals(1, pagine());
        assertEquals(View.GONE, topbar().getVisibility());

        // Back on home opens the exit dialog. btn_negative keeps the activity, and btn_positive
        // makes it finish.
        host.back();
        assertEquals(host.activity.getString(R.string.lang_dialog_exitapp_title), ((TextView) host.need("txt_title")).getText().toString());
        host.tap("btn_negative");
        assertFalse(host.activity.isFinishing());
        host.back();
        host.tap("btn_positive");
        assertTrue(host.activity.isFinishing());
    }

    private Drawable icona() {
        return topbar().getMenu().findItem(R.id.btn_topbar_login).getIcon();
    }

    @Test
    public void iconaProfiloConAvatar() {
        // logged out: the login icon; logged in: the user's picture, cut round to the icon's size
        int lato = host.activity.getResources().getDimensionPixelSize(R.dimen.profilo_icon_size);
        host.tap("btn1");
        assertNotEquals(lato, icona().getIntrinsicWidth());
        host.tap("btn_topbar_login");
        host.tap("btn_login_facebook");
        host.signIn("facebook", "mario@example.com", "Mario Rossi");
        assertEquals(lato, ((BitmapDrawable) icona()).getBitmap().getWidth());
    }

    @Test
    public void azioniDelServer() {
        // top carousel: an action with actionparams opens that page with them as String extras
        ViewPager carousel = (ViewPager) host.need("carousel_top");
        // Item 1 is selected without animation. settle(500) lets the pager settle before the touch
        // at its centre taps that item.
        carousel.setCurrentItem(1, false);
        host.settle(500);
        host.touch("carousel_top", carousel.getWidth() / 2f, carousel.getHeight() / 2f);
        assertEquals(RicettaFragment.class, host.page().getClass());
        // The item's actionparams arrive as String arguments: idricetta is "101".
        assertEquals("101", host.page().getArguments().getString("idricetta"));
        host.closeTutorial();
        host.back();

        // "link" opens its url
        carousel = (ViewPager) host.need("carousel_top");
        carousel.setCurrentItem(4, false);
        host.settle(500);
        host.touch("carousel_top", carousel.getWidth() / 2f, carousel.getHeight() / 2f);
        // The link action starts an ACTION_VIEW intent with the url and leaves home on screen.
        Intent web = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://ricette.example/", web.getDataString());
        assertEquals(HomeFragment.class, host.page().getClass());

        // a push's action, confirmed in its dialog
        Map<String, String> push = new HashMap<>();
        push.put("id", "5");
        push.put("title", "Senza glutine");
        push.put("message", "Nuove ricette senza glutine");
        push.put("dialog_title", "Senza glutine");
        push.put("dialog_message", "Vuoi vedere le ricette?");
        push.put("action", "tag2");
        // Push data values are all strings. actionparams holds JSON whose number idtag 3 arrives
        // as the String "3" in the page's arguments.
        push.put("actionparams", "{\"idtag\":3,\"nometag\":\"Senza glutine\"}");
        host.deliverPush(push);
        // Tapping the notification shows a dialog, and btn_positive runs the tag2 action with
        // those parameters.
        host.tapNotification();
        host.tap("btn_positive");
        assertEquals(Tag2Fragment.class, host.page().getClass());
        assertEquals("3", host.page().getArguments().getString("idtag"));
        assertEquals("Senza glutine", host.page().getArguments().getString("nometag"));
    }
}
