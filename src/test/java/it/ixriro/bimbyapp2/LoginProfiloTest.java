/*
 * Covers the profile page: Google and Facebook sign-in, the sign-in that brings the user back on a
 * new launch, the keep-awake switch and the terms dialog, favourites backup and restore, account
 * removal, and the user's lists. The @Before method grants the notification permission and
 * launches the app for each test. apriProfilo reaches the profile from home through btn1 and the
 * top bar's login item. host.signIn answers a provider's sign-in with the given email and name,
 * after the test has tapped that provider's button.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

import it.ixriro.bimbyapp2.profilo.ProfiloListFragment;

/** J28: Google and Facebook login, the silent login at start, profilo and its lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class LoginProfiloTest {
    private AppHost host;

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        host = new AppHost();
        host.launch();
    }

    private String text(String id) {
        // The cast requires that the id names a TextView.
        return ((TextView) host.need(id)).getText().toString();
    }

    private void apriProfilo() {
        host.tap("btn1");
        host.tap("btn_topbar_login");
    }

    @Test
    public void googleLoginSilentLoginAtStartKeepAwakeTermsAndLogout() {
        apriProfilo();
        host.tap("btn_login_google");
        host.signIn("google", "mario.rossi@example.com", "Mario Rossi");
        assertEquals("Mario Rossi", text("txt_username"));

        // The activity is paused, stopped and destroyed, then launched anew. The Google user must
        // come back without a new sign-in, and the login source must name google.
        host.controller.pause().stop().destroy();
        host.launch();
        apriProfilo();
        assertEquals("Mario Rossi", text("txt_username"));
        assertTrue(text("txt_loginsource").contains("google"));

        host.tap("switch_keepawake");
        // The keep-awake switch acts on the window: FLAG_KEEP_SCREEN_ON becomes set in the
        // activity window's attributes.
        assertTrue((host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        host.tap("btn_appterm");
        // The terms open a message dialog with txt_msg, and btn_ok dismisses it.
        assertNotNull(host.find("txt_msg"));
        host.tap("btn_ok");
        assertNull(host.find("txt_msg"));

        // After logout the Google login button is back and the logout button is gone.
        host.tap("btn_logout");
        assertNotNull(host.find("btn_login_google"));
        assertNull(host.find("btn_logout"));
    }

    @Test
    public void facebookLoginFavouritesBackupRestoreAndAccountRemoval() {
        // The recipe is marked as favourite before any login. The two btn_tutorial taps come
        // before btn_preferita, as they do in ownCommentIsDeletedAndASentRecipeIsListed.
        host.tap("btn1");
        host.tapText("Risotto alla zucca");
        host.tap("btn_tutorial");
        host.tap("btn_tutorial");
        host.tap("btn_preferita");
        host.tap("btn_topbar_login");
        host.tap("btn_login_facebook");
        host.signIn("facebook", "anna@example.com", "Anna Bianchi");
        assertEquals("Anna Bianchi", text("txt_username"));
        assertTrue(text("txt_loginsource").contains("facebook"));

        // Saving with confirmation stores the one favourite, and the saved total shows 1.
        host.tap("btn_preferiti_save");
        host.tap("btn_positive");
        assertTrue(text("txt_preferiti_totsaved").contains("1"));
        host.back();
        // Tapping the star again removes the only local favourite (count 0). Loading with
        // confirmation brings it back from the saved copy (count 1).
        host.tap("btn_preferita");
        assertEquals(0, host.activity.getDatiApp().getTotPreferiti());
        host.tap("btn_topbar_login");
        host.tap("btn_preferiti_load");
        host.tap("btn_positive");
        assertEquals(1, host.activity.getDatiApp().getTotPreferiti());

        // Deleting the account takes a confirmation and then closing the next dialog. The Facebook
        // login button must show again afterwards.
        host.tap("btn_deleteaccount");
        host.tap("btn_positive");
        host.tap("btn_close");
        assertNotNull(host.find("btn_login_facebook"));
    }

    @Test
    public void listsOfALoggedUserAndTheEmptyList() {
        apriProfilo();
        host.tap("btn_login_google");
        host.signIn("google", "luca@example.com", "Luca Verdi");
        // A new user's ratings list opens in ProfiloListFragment and shows the empty-list text
        // rather than the error text.
        host.tap("btn_rates");
        assertEquals(ProfiloListFragment.class, host.page().getClass());
        assertEquals(host.activity.getString(R.string.lang_listview_empty), text("txt_info"));
    }

    @Test
    public void aFailedTokenRefreshEndsTheListOnItsError() {
        apriProfilo();
        host.tap("btn_login_facebook");
        host.signIn("facebook", "anna@example.com", "Anna Bianchi");
        // the Facebook token has expired since, and its refresh fails
        AccessToken t = AccessToken.getCurrentAccessToken();
        // A copy of the current token whose expiry, last refresh and data-access expiry are all
        // set to the epoch.
        AccessToken scaduto = new AccessToken(t.getToken(), t.getApplicationId(), t.getUserId(), t.getPermissions(),
                null, null, t.getSource(), new Date(0), new Date(0), new Date(0));
        AccessToken.setCurrentAccessToken(scaduto);
        // The activity also keeps its own token in its private field facebookToken, so that copy
        // is replaced as well.
        ReflectionHelpers.setField(host.activity, "facebookToken", scaduto);
        host.tap("btn_rates");
        // settle(3000) gives the refresh time to fail. btn_close dismisses the dialog that
        // follows, and the list's info text then shows the error text.
        host.settle(3000);
        host.tap("btn_close");
        assertEquals(host.activity.getString(R.string.lang_listview_error), text("txt_info"));
    }

    @Test
    public void ownCommentIsDeletedAndASentRecipeIsListed() throws Exception {
        // A recipe is sent directly through HelperBimby.callAPI with the same email used for the
        // sign-in below. The author's recipes list at the end must therefore show it.
        HelperBimby.callAPI(false, false, host.activity, "set", "inviaricetta", null, null,
                new JSONObject().put("titolo", "Biscotti al burro").put("email", "anna@example.com"));
        host.tap("btn1");
        host.tapText("Risotto alla zucca");
        host.tap("btn_tutorial");
        host.tap("btn_tutorial");
        host.tapText("Commenti");
        host.tap("btn_ok");
        host.tap("btn_logincommenta");
        host.tap("btn_google");
        host.signIn("google", "anna@example.com", "Anna Bianchi");
        host.type("edit_commento", "Da cancellare");
        host.tap("btn_invia");
        host.tap("btn_topbar_login");
        host.tap("btn_commenti");
        // Deleting the user's own comment, with confirmation, removes it from the screen. Pulling
        // swipeContainer reloads the list, which is then empty.
        host.tap("btn_delete");
        host.tap("btn_positive");
        assertTrue(!host.screen().contains("Da cancellare"));
        host.tap("btn_close");
        host.pull("swipeContainer");
        assertEquals(host.activity.getString(R.string.lang_listview_empty), text("txt_info"));

        host.back();
        // Back on the profile, the author's recipes list shows the recipe sent at the start.
        host.tap("btn_ricetteautore");
        assertTrue(host.screen().contains("Biscotti al burro"));
    }
}
