package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.ixriro.bimbyapp2._componenti.CarouselGeneric;
import it.ixriro.bimbyapp2.home.HomeFragment;

/** J03: the home page's carousels from get/init, its buttons, the update notice and the push-permission box. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final AppHost host = new AppHost();

    private String aperta() {
        return host.activity.getSupportFragmentManager().getBackStackEntryAt(
                host.activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
    }

    @Test
    public void home() {
        host.launch();
        host.tap("btn_ok");
        host.answerPermission(false);
        assertEquals(HomeFragment.class, host.page().getClass());

        // top carousel: a page and a dot for each init.homeCarousel item
        ViewPager carousel = (ViewPager) host.need("carousel_top");
        assertEquals(5, carousel.getAdapter().getCount());
        assertEquals(5, ((TabLayout) host.need("carousel_top_dots")).getTabCount());
        assertEquals("Gara di cucina", ((TextView) carousel.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());

        // secondary carousels: one for each init.homeCarousel2 entry, items open a recipe or an article
        CarouselGeneric primo = (CarouselGeneric) ((android.view.ViewGroup) host.need("placeholder_carousels")).getChildAt(0);
        assertEquals("Ricette di stagione", ((TextView) primo.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(3, ((android.view.ViewGroup) host.need("placeholder_carousels")).getChildCount());
        host.tapText("Torta di mele");
        host.closeTutorial();
        assertEquals("ricetta", aperta());
        assertEquals("110", host.page().getArguments().getString("idricetta"));
        host.back();
        host.tapText("Come montare bene le uova");
        assertEquals("articoli3", aperta());
        assertEquals("1", host.page().getArguments().getString("idarticolo"));
        host.back();

        // init.lastappversion is newer than the app: the notice leads to the store
        host.tap("txt_update");
        assertEquals("market://details?id=it.ixriro.bimby1", shadowOf(host.activity).getNextStartedActivity().getDataString());

        // the push-permission box asks again; once allowed it goes away
        host.tap("box_pushdisabled");
        host.answerPermission(true);
        assertNull(host.find("box_pushdisabled"));

        String[][] bottoni = {{"btn_premium", "acquisti"}, {"btn1", "ultimericette"}, {"btn2", "ultimicommenti", "btn_ok"},
                {"btn3", "ricettario"}, {"btn4", "cerca", "btn_tutorial"}, {"btn5", "inviaricetta0"}, {"btn6", "ultimefoto"},
                {"btn7", "news"}, {"btn8", "preferite"}, {"btn_articoli", "articoli"},
                {"btn_home_cronologia", "cronologia"}, {"btn_home_info", "info"}};
        assertNull(host.find("btn_manage_premium"));
        for (String[] b : bottoni) {
            host.need(b[0]).performClick();
            host.settle(300);
            // a page's first-visit dialog is closed first (the community rules, the search tutorial)
            if (b.length > 2) host.tap(b[2]);
            assertEquals(b[0], b[1], aperta());
            host.activity.onBackPressed();
            host.settle(300);
        }
        host.tap("btn_home_facebook");
        assertEquals("fb://page/100000000000001", shadowOf(host.activity).getNextStartedActivity().getDataString());
        host.tap("btn_home_instagram");
        Intent instagram = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("https://instagram.com/_u/examplerecipes", instagram.getDataString());
        assertEquals("com.instagram.android", instagram.getPackage());
    }

    @Test
    public void permessoNegatoPortaAlleImpostazioni() {
        host.launch();
        host.tap("btn_ok");
        host.answerPermission(false);
        host.tap("box_pushdisabled");
        host.answerPermission(false);
        // asked from the box, a refusal offers the system settings; back from them the box follows the permission
        host.tap("btn_positive");
        Intent impostazioni = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, impostazioni.getAction());
        assertNotNull(host.find("box_pushdisabled"));
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        host.controller.pause().stop().restart().start().resume();
        host.settle();
        assertNull(host.find("box_pushdisabled"));
    }
}
