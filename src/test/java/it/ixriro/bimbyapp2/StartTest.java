/*
 * Checks start-up: a normal launch ends on HomeFragment with the loading include removed, and a
 * launch with the backend down shows the API error message, whose Retry reaches home once the
 * backend is back.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.ixriro.bimbyapp2.home.HomeFragment;

/** J01: loading screen, billing check, get/init, home; the error screen and its Retry. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsHome() {
        AppHost host = new AppHost();
        host.launch();
        assertEquals(HomeFragment.class, host.page().getClass());
        assertNull(host.find("include_loading"));
    }

    @Test
    public void apiErrorShowsRetryThatWorks() {
        AppHost.stopBackend();
        AppHost.startBackend();
        // The sequence ends with the backend stopped, so the launch meets a failing API.
        AppHost.stopBackend();
        AppHost host = new AppHost();
        host.launch();
        assertEquals(host.activity.getString(R.string.lang_mainloading_api_error),
                ((TextView) host.need("mainloading_message")).getText().toString());
        // The backend comes back before the retry tap, so the second attempt can succeed.
        AppHost.startBackend();
        host.tap("mainloading_btnretry");
        assertEquals(HomeFragment.class, host.page().getClass());
        assertNull(host.find("include_loading"));
    }
}
