/*
 * Drives the WebViewClient that a CreativeView installs, inside a Robolectric activity, and checks
 * how it handles navigation. The test expects a sub-frame navigation to be consumed without
 * opening anything or counting a click, while a main-frame one opens the link with an ACTION_VIEW
 * intent and counts one click.
 */
package com.melnoto.sdk.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewClientTest {

    /**
     * Stub request in which only the URL and the main-frame flag vary; the other answers are
     * fixed.
     */
    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void navigationOpensUrlAndReportsClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CreativeView creative = new CreativeView(activity);
        // One-element array, so the lambda can increment a counter it captures.
        final int[] clicks = {0};
        creative.setAdInteractionDelegate(() -> clicks[0]++);
        AdWebViewClient client = (AdWebViewClient) shadowOf(creative).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(creative, request("https://shop/x", false)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, clicks[0]);

        assertTrue(client.shouldOverrideUrlLoading(creative, request("https://shop/x", true)));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://shop/x", opened.getAction() + " " + opened.getDataString());
        assertEquals(1, clicks[0]);

        // a link that no installed app opens is still a click, and nothing fails
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(creative, request("nessunaapp://x", true)));
        assertEquals(2, clicks[0]);
    }
}
