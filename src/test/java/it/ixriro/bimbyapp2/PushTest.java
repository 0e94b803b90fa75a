/*
 * Drives a push message from delivery to the recipe page it names. After launch the device must be
 * subscribed to the "all-android" topic, both in the Firebase list and in the app's own record.
 * The same data map is then delivered twice, changing only the sender. When the sender matches
 * this device it gives no notification; otherwise it gives one on "admin_channel" with title and
 * picture. Tapping that notification shows the dialog text, and the positive button opens the
 * recipe.
 */
package it.ixriro.bimbyapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import it.ixriro.bimbyapp2.ricetta.RicettaFragment;

/** J31: token and topics at start, a push message becomes a notification, its tap opens the push dialog and the page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushShowsNotificationWhoseTapOpensItsPage() {
        // The permission is granted before the app starts, so the later notification step can
        // post.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppHost host = new AppHost();
        host.launch();
        // The topic must appear in two places: Firebase's subscription list and the app's own
        // stored topics.
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("all-android"));
        assertTrue(host.activity.getDatiApp().checkPushTopics("all-android"));
        NotificationManager manager = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);

        Map<String, String> push = new HashMap<>();
        push.put("from", "/topics/all");
        push.put("id", "7");
        push.put("title", "Nuova ricetta");
        push.put("message", "La torta di mele della domenica");
        push.put("imageurl", AppHost.backend().getBaseUrl() + "img/push_7.png");
        push.put("dialog_title", "Torta di mele");
        push.put("dialog_message", "Vuoi aprire la ricetta?");
        push.put("action", "ricetta");
        // The recipe id travels as a JSON string inside one map value; the title checked at the
        // end shows which recipe opened.
        push.put("actionparams", "{\"idricetta\":110}");
        // The sender is the MD5 of this device's own push token, so the message counts as its own
        // and the next assertion expects zero notifications.
        push.put("sender", HelperBimby.md5(host.activity.getDatiApp().getPushToken()));
        host.deliverPush(push);
        assertEquals(0, manager.getActiveNotifications().length);
        // the sender's MD5 is the standard hex form, a leading zero kept for each byte
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HelperBimby.md5("abc"));

        // Only the sender changes from the first delivery, so the notification that appears now is
        // due to the sender alone.
        push.put("sender", "un altro dispositivo");
        host.deliverPush(push);
        StatusBarNotification[] shown = manager.getActiveNotifications();
        assertEquals(1, shown.length);
        Notification notification = shown[0].getNotification();
        assertEquals("admin_channel", notification.getChannelId());
        // The channel must also have been created, not just named on the notification.
        assertNotNull(manager.getNotificationChannel("admin_channel"));
        assertEquals("Nuova ricetta", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));

        host.tapNotification();
        assertTrue(host.screen().contains("Vuoi aprire la ricetta?"));
        // The dialog's positive button carries out the "ricetta" action with its params.
        host.tap("btn_positive");
        assertEquals(RicettaFragment.class, host.page().getClass());
        assertTrue(host.screen().contains("Torta di mele"));
    }
}
