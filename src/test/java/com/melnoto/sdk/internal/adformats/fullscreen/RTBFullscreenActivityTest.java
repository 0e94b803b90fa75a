/*
 * Launches the fullscreen ad activity with a creative, a price and a close-button delay in its
 * intent, then checks the close flow and the broadcasts it sends. The test expects back presses to
 * be ignored while the close button is hidden and to finish the activity once it shows. Each
 * finish and each ad click is announced by a broadcast whose action the tests read back.
 */
package com.melnoto.sdk.internal.adformats.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.melnoto.sdk.R$id;
import com.melnoto.sdk.b.CreativeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RTBFullscreenActivityTest {

    private static RTBFullscreenActivity start(int delay) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RTBFullscreenActivity.class)
                .putExtra("com.melnoto.sdk.Intent_Creative", "<a href='https://shop'>ad</a>")
                .putExtra("com.melnoto.sdk.Intent_Price_CPM", 1.5f)
                .putExtra("com.melnoto.sdk.Intent_Close_Button_Delay", delay);
        // setup() takes the activity through create, start and resume, so its views and the
        // creative exist on return.
        return Robolectric.buildActivity(RTBFullscreenActivity.class, intent).setup().get();
    }

    private static String lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Action of the most recent broadcast, or null when none has been sent.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void showsCreativeThenCloseButtonAfterDelay() throws Exception {
        RTBFullscreenActivity activity = start(1);
        // The creative is the banner frame's first child and must have been loaded with the
        // intent's HTML.
        CreativeView creative = (CreativeView) ((FrameLayout) activity.findViewById(R$id.bannerFrame)).getChildAt(0);
        assertEquals("<a href='https://shop'>ad</a>", shadowOf(creative).getLastLoadDataWithBaseURL().data);
        View close = activity.findViewById(R$id.closeButton);
        assertEquals(View.GONE, close.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Waits in real time, then idles the main looper so anything posted for the delay runs
        // before the visibility check.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, close.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals("RTB_FULLSCREEN_ACTIVITY_FINISH", lastBroadcast());
    }

    @Test
    public void closeButtonAndBackCloseWithoutDelay() {
        RTBFullscreenActivity activity = start(0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // A fresh activity, since the first one is already finishing.
        activity = start(0);
        activity.findViewById(R$id.closeButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("RTB_FULLSCREEN_ACTIVITY_FINISH", lastBroadcast());
    }

    @Test
    public void clickIsBroadcast() {
        start(0).didClick();
        assertEquals("RTB_FULLSCREEN_ACTIVITY_AD_CLICKED", lastBroadcast());
    }
}
