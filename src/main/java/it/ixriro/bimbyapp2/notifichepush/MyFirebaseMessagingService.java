/*
 * Shows a system notification for each incoming push message, built from the message's data
 * payload. onMessageReceived reads an optional numeric id. For messages sent to a topic it fetches
 * this device's token, hashes it with HelperBimby.md5 and drops the message when the hash equals
 * the payload's "sender" field. afterIsFromTopicCheck then loads the optional "imageurl" bitmap
 * with Glide. showNotification builds a notification on the "admin_channel" channel whose tap
 * opens WrapperActivity with the dialog fields as extras.
 */
package it.ixriro.bimbyapp2.notifichepush;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

import java.security.SecureRandom;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Assigned in showNotification just before setupChannels runs, and setupChannels reads it, so
     * that assignment has to stay ahead of the call or the channel is skipped.
     */
    private NotificationManager notificationManager;

    /**
     * The new token is only logged and is not stored or sent anywhere here.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.i("BimbyLogTag","MyFirebaseMessagingService onNewToken:"+token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.i("BimbyLogTag","PUSH RICEVUTA!!!! running:"+WrapperActivity.isAppRunning+" background:"+WrapperActivity.isAppBackground);

        // Only the data map is read; title, text and image all come from its keys, not from a
        // notification payload.
        Map<String, String> data = remoteMessage.getData();
        if (data == null)
            return;

        // Fallback id for messages without a usable "id"; all such messages share it, so each
        // replaces the previous one on screen. For example "id":"abc" throws
        // NumberFormatException, which is caught, and this value is kept.
        int notificationId = 96789345; //numero a caso
        if(data.containsKey("id")) {
            try {
                String sId = data.get("id");
                if (sId!=null)
                    notificationId = Integer.parseInt(sId);
            } catch (Exception e) {
                Log.i("BimbyLogTag", "valore notificationId nel payload della notifica non valido", e);
            }
        }

        String sfrom = remoteMessage.getFrom();
        Log.i("BimbyLogTag","PUSH FROM:"+sfrom);
        // Topic messages carry a sender of the form "/topics/<name>"; direct messages do not, and
        // skip the self-sent check.
        boolean isFromTopic = (sfrom != null && sfrom.startsWith("/topics/"));
        Log.i("BimbyLogTag","PUSH isFromTopic:"+isFromTopic+" notificationID:"+notificationId);

        // se proviene da un topic verifico che la notifica non sia stata inviata da me
        if (isFromTopic) {
            // May be null when the payload has no "sender"; equals then fails and the notification
            // is shown.
            String sender = data.get("sender");
            // Copy that the anonymous listener can capture, since notificationId is reassigned
            // above.
            final int notificationIdFinal = notificationId;
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(@NonNull Task task) {
                    if (task.isSuccessful()) {
                        // A match means this device sent the topic message itself. A null hash
                        // never matches, so the message is shown.
                        String myTokenMd5 = HelperBimby.md5((String) task.getResult());
                        if (myTokenMd5!=null && myTokenMd5.equals(sender))
                        {
                            Log.i("BimbyLogTag","Ricevuta una notifica topic da me stesso: evito di visualizzarla");
                        } else {
                            afterIsFromTopicCheck(data,notificationIdFinal,true);
                        }
                    } else {
                        // If the token cannot be read, the message cannot be ruled out as
                        // self-sent, so it is shown.
                        Log.d("BimbyLogTag","non riesco a leggere il mio token, visualizzo la notifica push");
                        afterIsFromTopicCheck(data,notificationIdFinal,true);
                    }
                }
            });
        } else {
            afterIsFromTopicCheck(data,notificationId,false);
        }
    }
    /**
     * Continues after the sender check. It runs directly for direct messages and from inside the
     * token listener for topic messages. Both image outcomes end in showNotification, so a bad
     * image URL still produces a plain notification.
     */
    private void afterIsFromTopicCheck(Map<String, String> data, int notificationId, boolean isFromTopic) {
        if (data.containsKey("imageurl"))
        {
            //image-url push
            String imageUrl = data.get("imageurl");
            // Glide loads the image asynchronously with the service as context and reports through
            // the target below.
            Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            showNotification(data, notificationId, isFromTopic, resource );
                        }

                        // The bitmap is handed to the notification builder and not kept in a
                        // field, so nothing is released here.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            Log.d("BimbyLogTag","errore durante il caricamento dell'immagine notifica push");
                            showNotification(data, notificationId, isFromTopic, null );
                        }
                    });
        } else {
            showNotification(data, notificationId, isFromTopic, null );
        }
    }

    /**
     * visualizza la notifica
     * @param data informazioni
     * @param notificationId id notifica
     * @param isFromTopic se proviene da un topic
     * @param bitmap immagine caricata (null se assente)
     */
    private void showNotification(Map<String, String> data, int notificationId, boolean isFromTopic, Bitmap bitmap) {
        // Missing keys give null, which is passed on as is to the builder and the intent extras.
        String title = data.get("title");
        String message = data.get("message");
        String notification_dialog_title = data.get("dialog_title");
        String notification_dialog_message = data.get("dialog_message");
        String notification_action = data.get("action");
        String notification_actionparams = data.get("actionparams");

        // Stays null if the lookup throws, in which case no sound is set on the builder below.
        Uri soundUri = null;
        try {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } catch (Exception error) {
            FirebaseCrashlytics.getInstance().log("errore nel caricamento del suono push");
        }

        // The action string and extras are what WrapperActivity receives when the notification is
        // tapped. CLEAR_TOP brings an existing instance forward instead of stacking a new one on
        // top of it.
        Intent intent = new Intent(this, WrapperActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("BimbyApp_IntentShowPushDialog");
        intent.putExtra("dialog_title", notification_dialog_title);
        intent.putExtra("dialog_message", notification_dialog_message);
        intent.putExtra("action", notification_action);
        intent.putExtra("actionparams", notification_actionparams);
        intent.putExtra("isFromTopic", isFromTopic);

        //creo un requestcode univoco
        SecureRandom r = new SecureRandom();
        // A random request code keeps each PendingIntent distinct. With a shared code,
        // FLAG_UPDATE_CURRENT would overwrite the extras of notifications already shown with the
        // latest message's extras.
        int requestCode = r.nextInt();

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists from API 23, and Android 12 and later require an explicit
        // mutability flag. Older versions get only FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) { //sotto Android6 non esiste FLAG_IMMUTABLE
            Log.d("BimbyLogTag","showNotification: android 12 , haveImage:"+(bitmap!=null));
            pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            Log.d("BimbyLogTag","showNotification: android OLD, haveImage:"+(bitmap!=null));
            pendingIntent = PendingIntent.getActivity(this,requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        }

        notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26. Creating a channel whose ID already exists does not reset
        // its user-visible settings, so calling this for every message is harmless.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            setupChannels();
        }

        // The channel ID here has to match the one created in setupChannels, or the notification
        // is not shown on API 26 and later.
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this, "admin_channel")
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // The collapsed view shows the loaded image as its large icon. bigLargeIcon(null) removes
        // that icon from the expanded view, so only the big picture appears there.
        if (bitmap != null) { // grande!! :)
            NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle();
            bigPicture.bigPicture(bitmap);
            bigPicture.setSummaryText(message);
            bigPicture.bigLargeIcon(null);
            noBuilder.setLargeIcon(bitmap);
            noBuilder.setStyle(bigPicture);
        } else {
            // Without an image, the launcher icon is used as the large icon.
            Bitmap bitmap_icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            noBuilder.setLargeIcon(bitmap_icon);
        }

        // setSound has effect only below API 26; from API 26 the sound comes from the channel
        // settings.
        if (soundUri != null)
            noBuilder.setSound(soundUri);

        // Failures while building or posting are logged and reported to Crashlytics, and not
        // rethrown to the messaging service.
        try {
            Notification notification = noBuilder.build();
            notificationManager.notify(notificationId, notification);
        } catch (Exception error) {
            Log.e("BimbyLogTag", "showNotification: errore nel flusso di presentazione della notifica push", error);
            FirebaseCrashlytics.getInstance().log("errore nella presentazione della notifica push");
        }
    }

    /**
     * Importance LOW shows the notification without sound. Lights and vibration set here take
     * effect only the first time the channel is created, because later calls cannot change them.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminbimbyName = getString(R.string.notifications_admin_channel_name);
        String adminbimbyDescription = getString(R.string.notifications_admin_channel_description);

        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel adminBimbyChannel = new NotificationChannel("admin_channel", adminbimbyName, importance);

        adminBimbyChannel.setDescription(adminbimbyDescription);
        adminBimbyChannel.enableLights(true);
        adminBimbyChannel.setLightColor(Color.RED);
        adminBimbyChannel.enableVibration(true);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminBimbyChannel);
        }
    }

    /**
     * Small icon for the status bar, drawn as a single-colour silhouette by the system.
     */
    private int getNotificationIcon() {
        return R.drawable.icon_notification_monocolor;
    }

}
