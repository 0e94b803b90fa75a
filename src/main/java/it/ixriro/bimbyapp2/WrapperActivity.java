/*
 * Runs the app's single host screen: it shows a loading overlay, waits for the billing check,
 * calls the init API, fills DatiApp from the response, opens the home page and then runs EU
 * consent, banner and interstitial setup before the app is revealed. Pages are fragments that
 * showFragment swaps into one container by name, and those names also drive the bottom navigation
 * highlight and back handling. Flags that must survive recreation go into the saved bundle, and
 * DatiApp and DatiRicetta go to cache files. On recreation within 15 minutes these are restored;
 * after that, or if init never finished, the back stack is cleared and init runs again.
 * Permission, camera, gallery, push-permission and social-login results reach fragments as local
 * broadcasts, and fragments call its public helpers for navigation, toasts, bars, loading,
 * analytics and image transforms.
 */
package it.ixriro.bimbyapp2;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitRuntimeConfiguration;
import com.intentsoftware.addapptr.BannerPlacementLayout;
import com.intentsoftware.addapptr.FullscreenPlacement;
import com.intentsoftware.addapptr.FullscreenPlacementListener;
import com.intentsoftware.addapptr.MultiSizeBannerPlacement;
import com.intentsoftware.addapptr.MultiSizeBannerPlacementListener;
import com.intentsoftware.addapptr.NonIABConsent;
import com.intentsoftware.addapptr.Placement;
import com.intentsoftware.addapptr.SimpleConsent;

import it.ixriro.bimbyapp2._componenti.BottomNavButton;
import it.ixriro.bimbyapp2._dialogs.DialogConfirm;
import it.ixriro.bimbyapp2._dialogs.DialogLogin;
import it.ixriro.bimbyapp2._dialogs.DialogNormeAccount;
import it.ixriro.bimbyapp2._dialogs.DialogNotificationsNotPermitted;
import it.ixriro.bimbyapp2._dialogs.DialogText;
import it.ixriro.bimbyapp2._dialogs.DialogZoomImage;
import it.ixriro.bimbyapp2._utils.GlideApp;
import it.ixriro.bimbyapp2._utils.ImagePicker;
import it.ixriro.bimbyapp2._utils.RoundedCornersTransformation;
import it.ixriro.bimbyapp2._utils.TestFragment;
import it.ixriro.bimbyapp2.acquisti.AcquistiFragment;
import it.ixriro.bimbyapp2.acquisti.BillingManager;
import it.ixriro.bimbyapp2.articoli.Articoli1Fragment;
import it.ixriro.bimbyapp2.articoli.Articoli2Fragment;
import it.ixriro.bimbyapp2.articoli.Articoli3Fragment;
import it.ixriro.bimbyapp2.categorie.Categorie1Fragment;
import it.ixriro.bimbyapp2.categorie.Categorie2Fragment;
import it.ixriro.bimbyapp2.categorie.Categorie3Fragment;
import it.ixriro.bimbyapp2.cerca.CercaFragment;
import it.ixriro.bimbyapp2.cercaAvanzato.CercaAvanzato1Fragment;
import it.ixriro.bimbyapp2.cercaAvanzato.CercaAvanzato2Fragment;
import it.ixriro.bimbyapp2.cercacommenti.CercaCommentiFragment;
import it.ixriro.bimbyapp2.cronologia.CronologiaFragment;
import it.ixriro.bimbyapp2.garecucina.Garecucina1Fragment;
import it.ixriro.bimbyapp2.garecucina.Garecucina2Fragment;
import it.ixriro.bimbyapp2.home.HomeFragment;
import it.ixriro.bimbyapp2.info.InfoFragment;
import it.ixriro.bimbyapp2.inviaricetta.InviaRicettaFragment0;
import it.ixriro.bimbyapp2.inviaricetta.InviaRicettaFragment1;
import it.ixriro.bimbyapp2.inviaricetta.InviaRicettaFragment2;
import it.ixriro.bimbyapp2.inviaricetta.InviaRicettaFragment3;
import it.ixriro.bimbyapp2.inviaricetta.InviaRicettaFragment4;
import it.ixriro.bimbyapp2.inviaricetta.InviaRicettaFragment5;
import it.ixriro.bimbyapp2.news.News1Fragment;
import it.ixriro.bimbyapp2.news.News2Fragment;
import it.ixriro.bimbyapp2.passopasso.PassopassoFragment;
import it.ixriro.bimbyapp2.preferite2.Preferite2Fragment;
import it.ixriro.bimbyapp2.profilo.ProfiloFragment;
import it.ixriro.bimbyapp2.profilo.ProfiloListFragment;
import it.ixriro.bimbyapp2.regioni.Regioni1Fragment;
import it.ixriro.bimbyapp2.regioni.Regioni2Fragment;
import it.ixriro.bimbyapp2.ricetta.RicettaFragment;
import it.ixriro.bimbyapp2.ricettario.RicettarioFragment;
import it.ixriro.bimbyapp2.stagioni.Stagioni1Fragment;
import it.ixriro.bimbyapp2.stagioni.Stagioni2Fragment;
import it.ixriro.bimbyapp2.stagioni.Stagioni3Fragment;
import it.ixriro.bimbyapp2.tag.Tag1Fragment;
import it.ixriro.bimbyapp2.tag.Tag2Fragment;
import it.ixriro.bimbyapp2.ultimefoto.UltimefotoFragment;
import it.ixriro.bimbyapp2.ultimericette.UltimericetteFragment;
import it.ixriro.bimbyapp2.ultimicommenti.UltimicommentiFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every activity-result launcher is created either as a field initializer or from onCreate,
 * because registerForActivityResult has to be called before the activity reaches the started
 * state.
 */
public class WrapperActivity extends AppCompatActivity {
    /**
     * Static, so it is shared across instances and can be read without an activity reference; it
     * is set true in onCreate and false in onDestroy.
     */
    public static boolean isAppRunning = false;
    /**
     * Static flag set false in onResume and true in onPause, so at any moment it reflects whether
     * this activity is in the foreground.
     */
    public static boolean isAppBackground = false;

    /**
     * Holds SystemClock.elapsedRealtime() from the last onPause, or -1 when there is no pending
     * pause. It is written to the bundle as "time" and compared by isStopTimeElapsed against a
     * 900000 ms limit. onCreate resets it to -1 after checking, so the first onResumeFragments
     * after a recreation does not restart the app a second time.
     */
    private long appLastPauseTime = -1;
    private Toolbar topbar;
    private ViewGroup bottomNav;
    /**
     * One button per root page. updateBottomNav marks at most one of them active, and every click
     * goes through showFragment.
     */
    private BottomNavButton btn_nav_home,btn_nav_ultime,btn_nav_ricettario,btn_nav_cerca,btn_nav_preferite;
    /**
     * Full-screen overlay toggled by showLoading and hideLoading; while it is up, isUIBlocked
     * makes doBackPress refuse to navigate.
     */
    private View viewBlockUI;

    /**
     * Cached from getSupportFragmentManager in onCreate. All page navigation uses its back stack,
     * with each entry named after its page.
     */
    private FragmentManager fragmentManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Null until onCreate either restores it from the cache file or builds it from preferences.
     * Much of the code dereferences it without a check, so it has to be set before init callbacks,
     * menu preparation or onResumeFragments run.
     */
    private DatiApp datiApp;
    /**
     * Initialized eagerly, and onCreate replaces it only with a cached DatiRicetta instance or a
     * new one, so getDatiRicetta never returns null.
     */
    private DatiRicetta datiRicetta = new DatiRicetta();
    /**
     * Created in onCreate before the bundle is read, so restorePremiumState can be called during
     * restore. It is set to null in onDestroy, which is why its readers check it for null first.
     */
    private BillingManager billingManager;
    /**
     * Name of a page whose fragment commit threw, for example a commit attempted after the state
     * was saved. onResumeFragments replays it with failedPageCommitBundle and then clears both.
     */
    private String failedPageCommit = null;
    private Bundle failedPageCommitBundle = null;
    /**
     * Set when popBackStack throws in doBackPress; onResumeFragments replays the pop only when no
     * failed commit is pending.
     */
    private boolean failedPageBack = false;
    /**
     * True for forward navigation in showFragment. It is false for back presses and when a root
     * page is brought back by popping. Fragments read it through getAnimDirection.
     */
    private boolean animDirection = true;
    /**
     * Becomes true only when the first-open flag can be written to preferences and the recipe
     * history is empty. It suppresses the startup interstitial and triggers the
     * notification-permission dialog in initAfterInterstitial.
     */
    private boolean isFirstOpenExperience = false; //indica se l'app è stata aperta una prima volta dopo l'installazione

    // variabili per trattamento int + banner
    private boolean isInt1Closed = false;
    /**
     * Together with isInt1Closed, this tracks the startup interstitial. Shown means the ad took
     * over the screen; closed means initAfterInterstitial has run or is about to run. Both are
     * saved in the bundle so a recreated activity can tell that an ad was left open.
     */
    private boolean isInt1Shown = false; //indica se l'interstitial è stato mostrato
    /**
     * Banner view used when the ad source is not 2. It is paused, resumed and destroyed together
     * with the activity, and replaced each time initBannerAds runs.
     */
    private AdView bannerAd = null;

    /**
     * Safety countdown for the interstitial. If it finishes before the ad shows, the app is
     * revealed anyway and a log event is sent to the server.
     */
    private CountDownTimer timerInt1 = null;
    /**
     * Set when the safety timer fires. A late ad-loaded callback then does not show the ad, and a
     * late failure callback does not run initAfterInterstitial again.
     */
    private boolean timerInt1Elapsed = false;

    /**
     * Latest intent to inspect for a push payload. It is set by onNewIntent and by
     * initAfterInterstitial.
     */
    private Intent pushIntent = null;
    /**
     * Saved in the bundle, so the push dialog of an intent already handled is not shown again
     * after recreation. onNewIntent resets it to false.
     */
    private boolean pushIntentConsumed = false;

    private boolean isUIBlocked = false;
    /**
     * Becomes true only after ads setup has been started at the end of init. A bundle restore
     * reuses the previous session only when this flag was saved as true.
     */
    private boolean isInitAppFinished = false;
    /**
     * Kept so that showToast can cancel the toast on screen, so a new message replaces the old one
     * instead of queueing behind it.
     */
    private Toast lastToast = null;
    /**
     * File the camera app writes to. It is saved in the bundle as a path because the camera result
     * can arrive after the activity has been recreated.
     */
    private File imagePickerFile = null;
    private View mainloading_view;
    private TextView mainloading_message;
    private ProgressBar mainloading_progress;
    private Button mainloading_btnretry;
    /**
     * Created lazily on the first full-screen image request and reused afterwards.
     */
    private DialogZoomImage dialogZoomImage = null;
    /**
     * Drives setLoadingScreenStatus: CONNECTING shows the spinner, and the two error values show a
     * message with a retry button.
     */
    private enum mainloading_status {CONNECTING,NO_CONNECTION,API_ERROR}
    /**
     * Last push confirm dialog. It is dismissed before a new one is shown, so only one is on
     * screen at a time.
     */
    private Dialog dialogPush = null;

    // consenso EU
    private ConsentForm consentForm;
    /**
     * Filled by initEuConsent and read by isConsentNeeded from its success listener.
     */
    private ConsentInformation consentInformation;

    /**
     * Holds a single recipe/step pair, so opening step-by-step mode for another recipe forgets the
     * earlier one.
     */
    private final StatoPassoPasso statoPassoPasso = new StatoPassoPasso();

    /**
     * Receives the login-success and logout broadcasts. It is registered in onStart and
     * unregistered in onStop, so it only reacts while the activity is visible.
     */
    private final BroadcastReceiver broadcastReceiverSocial = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forces onPrepareOptionsMenu to run again, so the login icon switches between the
            // user's photo and the default icon.
            invalidateOptionsMenu();
        }
    };

    //PERMISSION REQUEST CALLBACK
    // interface per richiesta permessi con callback e ritorno dall'activity
    public interface PermissionResultCallback {
        /**
         * Called only when every requested permission was granted.
         */
        void onSuccess();
        void onError();
    }
    /**
     * Only one request can be pending. A second requestPermissionsWrapped call before the result
     * arrives replaces the first callback, and that callback never fires.
     */
    private PermissionResultCallback pendingPermissionRequest = null;
    /**
     * Counts granted entries and compares the count with the map size. For two permissions with
     * one denied, cont is 1 against a size of 2, so onError runs. An empty result map gives 0
     * against 0, so onSuccess runs.
     */
    private final ActivityResultLauncher resultFromRequestPermission = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
        @Override
        public void onActivityResult(Map<String, Boolean> result) {
            if(pendingPermissionRequest!=null){
                int cont=0;
                for (Map.Entry<String,Boolean> entry : result.entrySet()){
                    if(entry.getValue()) cont++;
                    Log.d("BimbyLogTag","check permesso: "+entry.getKey()+" --> "+entry.getValue());
                }
                if(cont==result.size()) pendingPermissionRequest.onSuccess();
                else pendingPermissionRequest.onError();
                // Cleared after dispatch, so a callback fires at most once. A result that arrives
                // with nothing pending is only logged.
                pendingPermissionRequest = null;
            }else{
                Log.d("BimbyLogTag","onActivityResult: Nessuna callback impostata per il ritorno dei permessi richiesti");
            }
        }
    });
    /**
     * Stores the callback before launching, because the launcher result is delivered to the
     * field-level handler and not to the caller.
     */
    public void requestPermissionsWrapped(String[] permissions, PermissionResultCallback callback){
        pendingPermissionRequest = callback;
        resultFromRequestPermission.launch(permissions);
    }

    //CAMERA e GALLERY CALLBACK
    public void requestCameraWrapped(Intent intent,File file){
        // Must be set before launch: the result handler reads this field to know where the photo
        // was written.
        this.imagePickerFile = file;
        resolveFromCameraIntent.launch(intent);
    }
    final ActivityResultLauncher resolveFromCameraIntent =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // On RESULT_OK the photo is copied into MediaStore and scanned, then
                            // BimbyApp_takeimage_success is broadcast with no extras. Receivers
                            // get the file from getImagePickerFile. The broadcast is sent even
                            // when the MediaStore insert throws, because the catch only logs.
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                // There are no request codes
                                Log.d("BimbyLogTag","onActivityResult: immagine della camera disponibile, "+imagePickerFile.toString());
                                //inserisco l'immagine in galleria e lancio il broadcast
                                try {
                                    // The current time in milliseconds makes the title differ
                                    // between successive captures.
                                    String imgName = "bimbyapp-pic2-"+System.currentTimeMillis();
                                    MediaStore.Images.Media.insertImage(getContentResolver(), imagePickerFile.toString(), imgName, null);
                                    ImagePicker.galleryScanPic(WrapperActivity.this,imagePickerFile);
                                } catch (FileNotFoundException e) {
                                    Log.e("BimbyLogTag","onActivityResult: errore inserimento in galleria",e);
                                }
                                Intent intent = new Intent("BimbyApp_takeimage_success");
                                LocalBroadcastManager.getInstance(WrapperActivity.this).sendBroadcast(intent);
                            }else if (result.getResultCode() != Activity.RESULT_CANCELED){
                                // RESULT_CANCELED is ignored silently; any other code that is not
                                // OK is only logged, and nothing is broadcast.
                                Log.d("BimbyLogTag","onActivityResult: errore result");
                            }
                        }
                    });

    /**
     * The gallery result is forwarded to fragments as a BimbyApp_pickimage_success broadcast
     * carrying the chosen URI in the "imageUri" extra.
     */
    public void requestGalleryWrapped(Intent intent){
        resolveFromGalleryIntent.launch(intent);
    }
    final ActivityResultLauncher resolveFromGalleryIntent =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            int resultCode = result.getResultCode();
                            Intent data = result.getData();

                            if (resultCode == Activity.RESULT_CANCELED){
                                Log.d("BimbyLogTag","onActivityResult: azione cancellata");
                            }else if (resultCode == Activity.RESULT_OK && data!=null) {
                                // RESULT_OK alone is not enough: the returned intent and its data
                                // URI must both be non-null before anything is broadcast.
                                final Uri selectedMediaUri = data.getData();
                                if (selectedMediaUri != null) {
                                    Log.d("BimbyLogTag","onActivityResult: immagine della gallery disponibile -> "+selectedMediaUri.toString());
                                    Intent intent = new Intent("BimbyApp_pickimage_success");
                                    intent.putExtra("imageUri", selectedMediaUri.toString());
                                    LocalBroadcastManager.getInstance(WrapperActivity.this).sendBroadcast(intent);
                                }else{
                                    Log.d("BimbyLogTag","nessuna foto scelta");
                                }
                            }else{
                                Log.d("BimbyLogTag","onActivityResult: resultcode non OK oppure data è NULL");
                            }
                        }
                    });

    // PUSH LISTENER PERMESSO notifiche API33
    private boolean triggerPushPermissionChanged = false;
    /**
     * Set per request by requestPushPermission. When it is false, a denial produces no dialog. It
     * is also logged as origin "1" or "0" in the consent analytics event.
     */
    private boolean pushPermissionShowDialogIfNotConsent = true;
    /**
     * Every answer, granted or denied, is logged as pgp_notification_consent with value yes or no.
     * Only a grant broadcasts BimbyApp_pushpermission_changed right away.
     */
    final ActivityResultLauncher requestPushPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean result) {
            Bundle bundle = new Bundle();
            bundle.putString("origin",(pushPermissionShowDialogIfNotConsent)?"1":"0");

            if (result) {
                // Permission is granted.
                Log.d("BimbyLogTag","AskPushPermission: CONCESSO");
                bundle.putString("value","yes");
                Intent intent = new Intent("BimbyApp_pushpermission_changed");
                LocalBroadcastManager.getInstance(WrapperActivity.this).sendBroadcast(intent);
            } else {
                Log.d("BimbyLogTag","AskPushPermission: NON CONCESSO!!");
                bundle.putString("value","no");
                // On a denial with the dialog enabled, the user may open the system settings.
                // Confirming sets triggerPushPermissionChanged so that onResumeFragments
                // broadcasts the change when the user returns; cancelling clears it.
                if(pushPermissionShowDialogIfNotConsent==true){
                    String title = WrapperActivity.this.getString(R.string.lang_dialog_notificationsdisabled_system_title);
                    Spanned message = HelperBimby.getHtmlString(WrapperActivity.this, R.string.lang_dialog_notificationsdisabled_system_text);
                    DialogInterface.OnClickListener onClickCancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            triggerPushPermissionChanged = false;
                        }
                    };
                    DialogInterface.OnClickListener onClickConfirmListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            triggerPushPermissionChanged = true;
                            // A "package" URI naming this app opens its application-details
                            // settings page. The new-task and exclude-from-recents flags keep that
                            // page out of this app's task.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            // A failed settings launch is swallowed, but
                            // triggerPushPermissionChanged is still set, so the next resume still
                            // broadcasts a permission change.
                            try{
                                startActivity(intent);
                            }catch (Throwable e){
                                //ignore
                            }
                        }
                    };
                    DialogConfirm dialog = new DialogConfirm(WrapperActivity.this,title,message, DialogConfirm.QuestionType.NOTIFICATION_DISABLED, onClickConfirmListener, onClickCancelListener);
                    dialog.show();
                }
            }
            trackEventFirebase("pgp_notification_consent",bundle);
        }
    });

    /**
     * Does nothing below API 33: there is no launch, no callback and no analytics event, since
     * notifications need no runtime permission there.
     */
    public void requestPushPermission(boolean dialogIfNoConsent){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // You can directly ask for the permission.
            pushPermissionShowDialogIfNotConsent = dialogIfNoConsent;
            requestPushPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }
    /**
     * Returns true below API 33, where POST_NOTIFICATIONS is not a runtime permission, so callers
     * treat older devices as already allowed.
     */
    public boolean isPushPermissionGranted(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }else{
            return true;
        }
    }

    //facebook
    private CallbackManager facebookCallbackManager;

    /**
     * Facebook SDK results still come back through the old onActivityResult path. Facebook request
     * codes are forwarded to the callback manager before the framework handles the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("BimbyLogTag","onActivityResult requestCode:"+requestCode);
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            onActivityResultFacebook(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Short form that always uses the CONNECTING state: spinner on, retry hidden.
     */
    private void setLoadingScreenStatus(boolean visible){
        setLoadingScreenStatus(visible,mainloading_status.CONNECTING);
    }
    /**
     * Only the overlay visibility is posted to the UI thread. The message, spinner and button
     * updates below run on the calling thread, so callers are expected to be on it.
     */
    private void setLoadingScreenStatus(boolean visible,mainloading_status status){
        if(visible){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainloading_view.setVisibility(View.VISIBLE);
                }
            });
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainloading_view.setVisibility(View.GONE);
                }
            });
        }
        if(status == mainloading_status.CONNECTING){
            mainloading_progress.setVisibility(View.VISIBLE);
            mainloading_message.setText(R.string.lang_mainloading_connecting);
            mainloading_btnretry.setVisibility(View.GONE);
        }else{
            mainloading_progress.setVisibility(View.GONE);
            if(status == mainloading_status.NO_CONNECTION) mainloading_message.setText(R.string.lang_mainloading_no_connection);
            else mainloading_message.setText(R.string.lang_mainloading_api_error);
            // The retry listener is attached only once. Later error states reuse it, and each
            // click reruns callInitApi, which checks connectivity again.
            if(mainloading_btnretry.hasOnClickListeners()==false){
                mainloading_btnretry.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Log.i("BimbyLogTag","click sul bottone INIT RIPROVA");
                        callInitApi();
                    }
                });
            }
            mainloading_btnretry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Under memory pressure, both Glide's memory cache and the API response cache kept by
     * HelperBimby are dropped; later requests refill them.
     */
    @Override
    public void onLowMemory(){
        super.onLowMemory();
        FirebaseCrashlytics.getInstance().log("onLowMemory");
        GlideApp.get(this).clearMemory();
        HelperBimby.clearApiCache();
    }

    /**
     * Builds the views and then follows one of three paths: a full restore from the bundle and
     * cache files that returns early, a bundle that is too old or incomplete and is cleared, or a
     * fresh start. The last two both end in callInitApi.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The logged 900000 is the 15-minute limit in milliseconds (15 × 60 × 1000) that
        // isStopTimeElapsed applies.
        Log.i("BimbyLogTag","onCreate WRAPPER bundle:"+(savedInstanceState!=null)+" resumeTimeout:"+900000);
        // The theme is set before setContentView so that the layout is inflated with AppTheme
        // attributes.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_wrapper);

        // The blocking overlay starts hidden; only showLoading reveals it.
        viewBlockUI = findViewById(R.id.include_blockgui);
        viewBlockUI.setVisibility(View.GONE);

        mainloading_view = findViewById(R.id.include_loading);
        mainloading_message = findViewById(R.id.mainloading_message);
        mainloading_progress = findViewById(R.id.mainloading_progress);
        // Tints the indeterminate spinner with colorPrimary using SRC_IN, so only the spinner's
        // own pixels take the color.
        mainloading_progress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this,R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        mainloading_btnretry = findViewById(R.id.mainloading_btnretry);
        // The loading overlay stays up until either the restore path or initAfterInterstitial
        // hides it.
        setLoadingScreenStatus(true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        isAppRunning = true;

        fragmentManager = getSupportFragmentManager();

        // inizializzo la toolbar
        topbar = findViewById(R.id.topbar);
        topbar.setNavigationIcon(R.drawable.ic_backutton);
        // The toolbar becomes the action bar, so onCreateOptionsMenu inflates into it. Its
        // navigation icon is the up button, which onOptionsItemSelected routes to the back logic.
        setSupportActionBar(topbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is cleared so the toolbar shows only the back icon and menu items.
            setTitle(null);
        }
        // inizializzo la navbar
        initBottomnav();

        //INIT OGGETTO BILLINGMANAGER
        billingManager = new BillingManager(this);

        //controllo se posso recuperare l'istanza vecchia
        if(savedInstanceState!=null){
            // BillingManager already exists at this point, which the premium restore below needs.
            // If "time" is missing, -1 is read and treated as not elapsed.
            appLastPauseTime = savedInstanceState.getLong("time",-1);
            // When the last pause is 15 minutes or more in the past, none of the saved flags or
            // cache files are used. Only the camera file path survives, and execution falls
            // through to the fresh init below.
            if(isStopTimeElapsed()){
                Log.i("BimbyLogTag","sono passati 15 minuti , ricreo l'app senza usare i dati del bundle");
                // Reset so the onResumeFragments that follows this onCreate does not see the old
                // pause time and restart init a second time.
                appLastPauseTime = -1;
                HelperBimby.clearApiCache();
                isFirstOpenExperience = false;
                // The camera file path is kept here too, since a photo result may still arrive.
                String imagePickerFilePath = savedInstanceState.getString("imagePickerFile");
                if (imagePickerFilePath != null) imagePickerFile = new File(imagePickerFilePath);
                //svuoto il backstack
                if(fragmentManager!=null){
                    // Pops up to and including the entry named "home", the first page that
                    // callInitApi's success path adds. If no such entry exists, nothing is popped.
                    fragmentManager.popBackStackImmediate("home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Log.d("BimbyLogTag","svuoto completamente il backstack");
                }
            }else{
                // Reset for the same reason as in the expired branch: the pause has already been
                // accounted for by this restore.
                appLastPauseTime = -1;
                Log.i("BimbyLogTag","ricreo l'app col bundle perchè non sono ancora passati 15 minuti");
                // An absent key explicitly clears imagePickerFile, so a path from an older capture
                // does not linger.
                if (savedInstanceState.containsKey("imagePickerFile")) {
                    String imagePickerFilePath = savedInstanceState.getString("imagePickerFile");
                    if (imagePickerFilePath != null) imagePickerFile = new File(imagePickerFilePath);
                } else {
                    imagePickerFile = null;
                }
                if (savedInstanceState.containsKey("pushIntentConsumed")) {
                    pushIntentConsumed = savedInstanceState.getBoolean("pushIntentConsumed", false);
                }
                if (savedInstanceState.containsKey("isInt1Shown")) {
                    isInt1Shown = savedInstanceState.getBoolean("isInt1Shown",false);
                }
                if (savedInstanceState.containsKey("isInt1Closed")) {
                    isInt1Closed = savedInstanceState.getBoolean("isInt1Closed",false);
                }
                // Restores the premium state from the bundle so that ad decisions made during the
                // restore see it without waiting for the store check.
                if (savedInstanceState.containsKey("isPremiumUser")) {
                    boolean isPremium = savedInstanceState.getBoolean("isPremiumUser",false);
                    if(isPremium) {
                        billingManager.restorePremiumState();
                        Log.d("BimbyLogTag","onCreate: stato utente premium ripristinato");
                    }
                }
                if (savedInstanceState.containsKey("isInitAppFinished")) {
                    isInitAppFinished = savedInstanceState.getBoolean("isInitAppFinished", false);
                }
                Log.d("BimbyLogTag","isInitAppFinished:"+isInitAppFinished);

                // Any exception while reading the cache files blocks the full restore and sends
                // execution to the init path.
                boolean errorInReading = false;
                try {
                    // A wrong-typed or missing cache entry yields a fresh DatiRicetta instead of
                    // null.
                    Object o = HelperBimby.readObjectInCache(this,"datiRicetta.data");
                    if(o instanceof DatiRicetta){
                        datiRicetta = (DatiRicetta) o;
                    }else{
                        datiRicetta = new DatiRicetta();
                    }

                    // DatiApp is only replaced when the cached object has the right type;
                    // otherwise it stays null, which also forces the full init below.
                    Object o2 = HelperBimby.readObjectInCache(this,"datiApp.data");
                    if(o2 instanceof DatiApp){
                        datiApp = (DatiApp) o2;
                    }
                } catch (Exception e) {
                    Log.i("BimbyLogTag","onCreate: errore nella lettura degli oggetti scritti in cache",e);
                    errorInReading = true;
                }
                Log.d("BimbyLogTag","datiApp:"+(datiApp!=null)+" errorInReading:"+errorInReading+" isInitAppFinished:"+isInitAppFinished);
                // All three conditions are needed to resume without an API call: DatiApp was read,
                // neither file failed, and the previous session had finished init. initSocial is
                // called here and on the init path, both inside onCreate, because it registers a
                // result launcher.
                if(datiApp!=null && !errorInReading && isInitAppFinished){
                    //update View UI
                    int entryCount = fragmentManager.getBackStackEntryCount();
                    // Bar visibility is chosen from the name of the top back-stack entry. Home and
                    // inviaricetta1 to inviaricetta5 hide both bars, passopasso and cercacommenti
                    // hide only the bottom bar, and every other page leaves the bars as inflated.
                    if(entryCount>0){
                        FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(entryCount-1);
                        String nomePagina = entry.getName();
                        Log.d("BimbyLogTag","onCreate restore ultimo fragment: "+nomePagina);
                        if("home".equals(nomePagina) || "inviaricetta1".equals(nomePagina) || "inviaricetta2".equals(nomePagina) || "inviaricetta3".equals(nomePagina) || "inviaricetta4".equals(nomePagina) || "inviaricetta5".equals(nomePagina)){
                            hideTopBar();
                            hideBottomNav();
                        }else if("passopasso".equals(nomePagina) || "cercacommenti".equals(nomePagina)){
                            hideBottomNav();
                        }
                    }
                    // FINE Update View UI
                    initSocial();//inizializzo i servizi di login social

                    //inizializzo le ADS
                    initAdMob();
                    // Ads are set up again without showing the startup interstitial, since that
                    // belongs only to a fresh init.
                    initBannerAds();

                    //togliamo la schermata di caricamento perchè l'app può essere usata
                    setLoadingScreenStatus(false);
                    Log.d("BimbyLogTag","onCreate: fine procedura restore");
                    // The early return skips the preferences reload and callInitApi, leaving the
                    // restored data and back stack in place.
                    return;
                }else{
                    // If init had not finished, the restored fragments would run without init
                    // data, so they are dropped and init starts again. If only the cache reads
                    // failed, the back stack is kept.
                    if(isInitAppFinished==false){
                        //svuoto il backstack perchè l'app non ha terminato l'app init
                        if(fragmentManager!=null){
                            // Same inclusive pop to "home" as in the expired branch.
                            fragmentManager.popBackStackImmediate("home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            Log.d("BimbyLogTag","onCreate: svuoto il backstack perchè l'app non ha finito l'init");
                        }
                    }
                }
            }
        }

        // Both bars stay hidden while init runs. Pages that need them are expected to show them
        // through showTopBar and showBottomNav.
        hideTopBar();
        hideBottomNav();

        //INIZIALIZZO L'APP
        // carico le preferenze salvate
        datiApp = new DatiApp();
        // The fresh DatiApp built from preferences replaces any partial one left by the restore
        // attempt, before the first-open check reads it.
        datiApp.caricaPreferenze(this);
        // A first open counts only if the flag can be cleared in preferences (otherwise every
        // launch would look like a first open) and the recipe history is empty. For example, an
        // updated install with 3 history entries is not treated as a first open.
        if(datiApp.isFirstOpen()){
            Log.d("BimbyLogTag","onCreate: ipotizzo sia una prima apertura");
            //prova a scrivere sulle preferenze che il valore non è più first assoluto
            if(datiApp.setFirstOpen(this,false)){
                isFirstOpenExperience = true;
                Log.d("BimbyLogTag","onCreate: scrittura su sharedpref completata, continuo a pensare che sia una prima apertura");
            }else{
                isFirstOpenExperience = false;
                Log.d("BimbyLogTag","onCreate: non riesco a scrivere nelle sharedPref, non la considero una prima apertura");
            }
            //per sicurezza
            if(isFirstOpenExperience==true){
                ArrayList<?> cronologia = datiApp.getCronologia();
                if(cronologia!=null && cronologia.size()>0){
                    isFirstOpenExperience = false;
                    Log.d("BimbyLogTag", "onCreate: ho trovato delle ricetta in cronologia, NON PUO ESSERE una prima apertura (è un utente che ha aggiornato l'app)");
                }else{
                    Log.d("BimbyLogTag", "onCreate: CONFERMO PRIMA APERTURA, cronologia ricette vuota");
                }
            }
        }
        // initSocial is called before callInitApi so that login restoration runs in parallel with
        // the billing check and init request. The rest of startup happens from callInitApi's
        // success callback.
        Log.d("BimbyLogTag","isFirstOpenExperience: "+isFirstOpenExperience);
        //inizializzo i servizi di login social
        initSocial();

        //lancio chiamata API INIT (onSuccess tutto il resto viene lanciato)
        callInitApi();
    }

    /**
     * Returns true when UMP reports REQUIRED. When it reports OBTAINED, it also returns true if
     * purpose 1 or the vendor character at index 754 is not '1' and the reprompt interval has
     * passed. Every other status returns false.
     */
    private boolean isConsentNeeded(ConsentInformation informationAPI){
        boolean consentNeeded = false;

        Log.d("BimbyLogTag","consentInformation status:"+informationAPI.getConsentStatus());
        if(informationAPI.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED){
            //se è richiesto lo restituisco SEMPRE
            return true;
        }

        if(informationAPI.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            //analizzo l'oggetto tc
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // These keys are the IAB TCF strings the consent form writes to the default shared
            // preferences; each character is '1' or '0' for one purpose or vendor.
            String purpose_consent_string = sharedPref.getString("IABTCF_PurposeConsents", null);
            String vendor_consent_string = sharedPref.getString("IABTCF_VendorConsents", null);

            boolean hasDeviceStorageAndAccessConsent = false;
            boolean hasGoogleAdvertisingProductsConsent = false;
            // Character 0 of the purpose string is purpose 1. A missing or empty string counts as
            // no consent.
            if (purpose_consent_string != null && purpose_consent_string.length() >= 1 && purpose_consent_string.charAt(0) == '1')
                hasDeviceStorageAndAccessConsent = true;
            // The vendor string has to be at least 755 characters long before index 754 can be
            // read; a shorter or missing string counts as no consent.
            if (vendor_consent_string != null && vendor_consent_string.length() >= 755 && vendor_consent_string.charAt(754) == '1')
                hasGoogleAdvertisingProductsConsent = true;
            Log.d("BimbyLogTag","hasDeviceStorageAndAccessConsent: "+hasDeviceStorageAndAccessConsent);
            Log.d("BimbyLogTag","hasGoogleAdvertisingProductsConsent: "+hasGoogleAdvertisingProductsConsent);
            if (!hasDeviceStorageAndAccessConsent || !hasGoogleAdvertisingProductsConsent) {
                long lastPromptTimestamp = datiApp.getEuConsentFormPromptTimestamp();
                int reprompt_days = datiApp.getEuConsentRepromptDays();
                // A negative number of reprompt days disables reprompting, so a partial consent is
                // then accepted as it is.
                if (reprompt_days >= 0) {
                    long now = System.currentTimeMillis();
                    // Integer division by 86400000 ms gives whole days. For example, a prompt 36
                    // hours ago counts as 1 day; with consm_rd 1 that reprompts, with 2 it does
                    // not. With 0 days, any missing consent reprompts immediately.
                    long daysFromLastPromp = (now - lastPromptTimestamp) / (1000 * 60 * 60 * 24);
                    Log.d("BimbyLogTag", "Last Prompt: " + lastPromptTimestamp + " now:" + now);
                    Log.d("BimbyLogTag", "isConsentNeeded, reprompt check --> diff:" + daysFromLastPromp + " api rd:" + reprompt_days);
                    if (daysFromLastPromp >= reprompt_days) {
                        //riprompto
                        Log.d("BimbyLogTag", "isConsentNeeded: reprompt triggered");
                        consentNeeded = true;
                    }
                }
            }
        }
        return consentNeeded;
    }
    /**
     * Every path ends with consentTaskFinish running: directly on update failure or when no form
     * is needed, and otherwise through euConsentLoadForm on dismissal or on load failure. Ads
     * initialization is therefore never left waiting.
     */
    private void initEuConsent(Runnable consentTaskFinish){
        Log.d("BimbyLogTag","setupEuConsent");
        // Requests are always marked as not under the age of consent.
        ConsentRequestParameters parameters = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                parameters,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        Log.d("BimbyLogTag","onConsentInfoUpdateSuccess");
                        boolean consentNeeded = isConsentNeeded(consentInformation);

                        // se in locale ho già il consenso oppure non è richiesto allora lo dò per scontato
                        if (consentNeeded && consentInformation.isConsentFormAvailable()) {
                            //consent richiesto e disponibile, avvio il form automaticamente
                            euConsentLoadForm(consentTaskFinish);
                        }else{
                            // mostro l'app
                            consentTaskFinish.run();
                        }

                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.d("BimbyLogTag","onConsentInfoUpdateFailure");
                        // mostro l'app
                        consentTaskFinish.run();
                    }
                });
    }
    /**
     * In mode 2, when the activity is not finishing, an explanatory dialog built from app texts 6
     * and 7 comes first and its button opens the form. Any other mode, or a finishing activity,
     * shows the form directly. Both dismissal paths record the prompt time used by the reprompt
     * check.
     */
    private void euConsentLoadForm(Runnable consentTaskFinish){
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm loadedConsentForm) {
                        consentForm = loadedConsentForm;
                        if (datiApp.getEuConsentMode() == 2 && !isFinishing()) {
                            //se richiesto dall'api devo mostrare questa dialog
                            DialogInterface.OnClickListener positiveCallback = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    consentForm.show(
                                            WrapperActivity.this,
                                            new ConsentForm.OnConsentFormDismissedListener() {
                                                @Override
                                                public void onConsentFormDismissed(@Nullable FormError formError) {
                                                    Log.d("BimbyLogTag", "onConsentFormDismissed");
                                                    long timestampNow = System.currentTimeMillis();
                                                    // This timestamp is what isConsentNeeded subtracts
                                                    // from the current time to count days since the last
                                                    // prompt.
                                                    datiApp.setEuConsentFormPromptTimestamp(WrapperActivity.this,timestampNow);
                                                    consentTaskFinish.run();
                                                }
                                            }
                                    );
                                }
                            };
                            String title = datiApp.getAppText(6);
                            Spanned html = HelperBimby.fromHtml(datiApp.getAppText(7));
                            String btnText = getString(R.string.lang_consm_btn_ok);
                            DialogText dialog = new DialogText(WrapperActivity.this,title,html,btnText,false,positiveCallback);
                            dialog.show();
                        } else {
                            //andiamo direttamente a visualizzare il form di richiesta consenso
                            consentForm.show(
                                    WrapperActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            Log.d("BimbyLogTag","onConsentFormDismissed");
                                            long timestampNow = System.currentTimeMillis();
                                            datiApp.setEuConsentFormPromptTimestamp(WrapperActivity.this,timestampNow);
                                            consentTaskFinish.run();
                                        }
                                    }
                            );
                        }

                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // A form that fails to load still lets startup continue, with whatever
                        // consent UMP already has.
                        Log.d("BimbyLogTag","onConsentFormLoadFailure");
                        // mostro l'app
                        consentTaskFinish.run();
                    }
                }
        );
    }

    /**
     * Both -1 and 0 mean there is no usable pause time, so the result is false. elapsedRealtime
     * keeps counting during deep sleep, so time with the screen off counts toward the limit.
     */
    private boolean isStopTimeElapsed(){
        boolean success = false;
        if(appLastPauseTime!=-1 && appLastPauseTime>0){
            long currentTimeMesc = SystemClock.elapsedRealtime();
            long timeSinceStop = currentTimeMesc - appLastPauseTime;
            timeSinceStop = (timeSinceStop / 1000); //espresso in secondi
            Log.i("BimbyLogTag","CHECK ELAPSED TIME (passati "+timeSinceStop+" sec)");
            // 15 minuti
            if(currentTimeMesc>= appLastPauseTime + 900000L) success = true;
        }
        return success;
    }
    @Override
    protected void onStart(){
        super.onStart();
        // The same receiver is registered under two filters. The single unregisterReceiver in
        // onStop removes both.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiverSocial, new IntentFilter("BimbyApp_IntentSocialLoginSuccess"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiverSocial, new IntentFilter("BimbyApp_IntentSocialLogout"));
    }
    /**
     * The intent is only stored here and the consumed flag is reset. onResumeFragments, which
     * follows, calls checkPushIntent on it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("BimbyLogTag","onNewIntent");
        if(intent!=null){
            //aggiorno l'ultimo intent ricevuto, lo consumerò in onResumeFragments
            pushIntentConsumed = false;
            pushIntent = intent;
        }
    }
    /**
     * Restarts the ad refreshes that onPause stopped. For source 2, auto reload is restarted and
     * the last loaded layout, detached in onPause, is reattached.
     */
    @Override
    protected void onResume(){
        super.onResume();
        isAppBackground = false;
        Log.i("BimbyLogTag","onResume");

        // il resume degli Intent è gestito in onResumeFragments()

        //avviso la banner view che deve eseguire un ripristino
        if(bannerAd!=null) bannerAd.resume();

        // AddAppTr
        AATKit.onActivityResume(this);
        // The banner is touched only after initBannerAds has set this flag, because before that
        // the placement has no listener and no layout.
        if(datiApp!=null && datiApp.getAdSource()==2 && isAddAppTrBannerInizialized){
            MultiSizeBannerPlacement multiSizeBannerPlacement = ((BimbyApplication) getApplication()).getMultiSizeBannerPlacement();
            if(multiSizeBannerPlacement!=null) {
                multiSizeBannerPlacement.startAutoReload();
                addAppTrBannerOnResume();
            }
        }
    }
    /**
     * Replays of navigation run here, after the fragment manager has resumed, so commits no longer
     * meet a saved state. The order matters: return from push settings, keep-awake, then either a
     * full restart or the interstitial, failed-navigation and push checks.
     */
    @Override
    protected void onResumeFragments(){
        super.onResumeFragments();
        Log.i("BimbyLogTag","onResumeFragments, isInt1Shown:"+isInt1Shown+" isInt1Closed:"+isInt1Closed+" pushIntentConsumed:"+pushIntentConsumed);

        // GESTISCO IL RITORNO DALLE IMPOSTAZIONI DEL PERMESSO ALLE NOTIFICHE (API33)
        if(triggerPushPermissionChanged){
            // Fragments listening for permission changes re-check it after the user returns from
            // the system settings screen opened by the denial dialog.
            Log.i("BimbyLogTag","onResumeFragments: trigger evento PushPermissionChanged");
            Intent intent = new Intent("BimbyApp_pushpermission_changed");
            LocalBroadcastManager.getInstance(WrapperActivity.this).sendBroadcast(intent);
            triggerPushPermissionChanged = false;
        }

        // GESTIONE KEEP-AWAKE
        updateKeepAwake(datiApp.isKeepAwakeOn(),false);

        // The full restart shows the loading screen, drops failed-navigation replays and the back
        // stack, and reruns init. The interstitial and push checks are skipped until that init
        // finishes.
        if(isStopTimeElapsed()){
            //controllo se devo ricreare l'app da zero al resume
            Log.i("BimbyLogTag","Sono passati più di 15 minuti, riavvio l'app");
            setLoadingScreenStatus(true); //blocca la ui
            failedPageCommit = null; //azzero l'ultima pagina fallita
            failedPageCommitBundle = null;
            failedPageBack = false;

            if(fragmentManager!=null){
                fragmentManager.popBackStackImmediate("home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            Log.i("BimbyLogTag","backstack svuotato");
            callInitApi();
        }else{
            // faccio il check se è stata visualizzato ma non chiuso l'interstitial
            if(datiApp!=null && datiApp.isAdsInt1Active() && isInt1Shown==true && isInt1Closed==false && appLastPauseTime>0){
                //interstitial visualizzato ma NON chiuso (finito), devo risvegliare l'applicazione
                Log.d("BimbyLogTag","onResumeFragments: ads int1 VISUALIZZATA ma NON CHIUSA");
                // Reached when the activity was paused while an interstitial was up and never got
                // a close callback. The ad is treated as closed so the app is revealed. The
                // appLastPauseTime > 0 check means a real pause happened since onCreate.
                isInt1Closed = true;
                initAfterInterstitial();
            }

            // A failed commit has priority; a failed back is only replayed when no commit is
            // pending, and each is cleared once replayed.
            if(failedPageCommit!=null){
                Log.i("BimbyLogTag","trovato failedPageCommit:"+failedPageCommit+" hasBundle:"+(failedPageCommitBundle!=null));
                showFragment(failedPageCommit,failedPageCommitBundle);
                failedPageCommit = null; //azzero valore ultimo fallito in passato
                failedPageCommitBundle = null;
            }else if(failedPageBack==true){
                Log.i("BimbyLogTag","trovato failedPageBack");
                failedPageBack = false;
                fragmentManager.popBackStack();
            }
            //controllo se ci sono Extra Intent inviati dalla notifca push
            if(pushIntent!=null && !pushIntentConsumed){
                // checkPushIntent sets the consumed flag, so a later resume with the same intent
                // does nothing.
                Log.d("BimbyLogTag","onResumeFragments: app aperta tramite un intent");
                checkPushIntent(pushIntent);
            }
        }
    }

    /**
     * The pause time is recorded before super.onPause, so onSaveInstanceState, which runs after
     * it, saves a current "time". AATKit is told about the pause first.
     */
    @Override
    protected void onPause() {
        AATKit.onActivityPause(this);

        Log.d("BimbyLogTag","onPause chiamato");
        isAppBackground = true;
        //salvo il tempo di pausa dell'app
        appLastPauseTime = SystemClock.elapsedRealtime();

        //avviso la banner view che deve interrompere i refresh
        if(bannerAd!=null) bannerAd.pause();

        //AddAppTr
        if(datiApp!=null && datiApp.getAdSource()==2 && isAddAppTrBannerInizialized){
            // For source 2, auto reload stops and the banner layout is detached but kept, so
            // onResume can show the same ad again without a reload.
            MultiSizeBannerPlacement multiSizeBannerPlacement = ((BimbyApplication) getApplication()).getMultiSizeBannerPlacement();
            if(multiSizeBannerPlacement!=null) {
                multiSizeBannerPlacement.stopAutoReload();
                addAppTrBannerOnPause();
            }
        }

        super.onPause();
    }

    /**
     * Writes the bundle flags and, synchronously, both data objects to cache files. onCreate reads
     * them back only when the restore is within 15 minutes.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when it is -1, so the restore always finds the key; -1 then reads as not
        // elapsed.
        outState.putLong("time", appLastPauseTime);// deve essere salvato sempre, altrimenti non lo passo al resume
        if(imagePickerFile!=null) outState.putString("imagePickerFile",imagePickerFile.toString());
        // Saved only while billingManager exists; if it is absent, the restore simply sees no
        // premium key.
        if(billingManager!=null) outState.putBoolean("isPremiumUser",billingManager.isPremiumUser());
        outState.putBoolean("isInt1Closed",isInt1Closed);
        outState.putBoolean("isInt1Shown",isInt1Shown);
        outState.putBoolean("pushIntentConsumed",pushIntentConsumed);
        outState.putBoolean("isInitAppFinished",isInitAppFinished);
        HelperBimby.writeObjectInCache(WrapperActivity.this,datiApp,"datiApp.data");
        HelperBimby.writeObjectInCache(WrapperActivity.this,datiRicetta,"datiRicetta.data");
        Log.i("BimbyLogTag","SALVO STATO WRAPPER e CLOCK");
    }

    /**
     * Pairs with onStart. Login broadcasts sent while the activity is stopped do not reach the
     * receiver, and the menu is prepared again on return anyway.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverSocial);
    }

    /**
     * Releases the AdMob view and billing resources, cancels the safety timer so its onFinish
     * cannot run against a destroyed activity, then tears down the banners.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAppRunning = false;

        if(bannerAd!=null){
            bannerAd.destroy();
        }

        //richiamo la onDestroy del billingManager
        if(billingManager!=null){
            billingManager.destroy();
            // Nulling it makes isPremiumUser and the other billing readers return their
            // non-premium fallbacks from now on.
            billingManager = null;
        }

        //svuoto il timer
        if(timerInt1!=null) timerInt1.cancel();

        // The fullscreen placement outlives this activity: its listener is dropped with it.
        FullscreenPlacement fullscreenPlacement = ((BimbyApplication) getApplication()).getFullscreenPlacement();
        if(fullscreenPlacement!=null) fullscreenPlacement.setListener(null);

        //distruggo i banner
        destroyBannerAds();
    }

    /**
     * Each button opens its root page by name. For a root page already in the back stack,
     * showFragment pops back to it instead of creating a new fragment.
     */
    private void initBottomnav(){
        bottomNav = findViewById(R.id.include_bottomnav);
        btn_nav_home = findViewById(R.id.btn_nav_home);
        btn_nav_ultime = findViewById(R.id.btn_nav_ultime);
        btn_nav_ricettario = findViewById(R.id.btn_nav_ricettario);
        btn_nav_cerca = findViewById(R.id.btn_nav_cerca);
        btn_nav_preferite = findViewById(R.id.btn_nav_preferite);

        btn_nav_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("home");
            }
        });
        btn_nav_ultime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("ultimericette");
            }
        });
        btn_nav_ricettario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("ricettario");
            }
        });
        btn_nav_cerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("cerca");
            }
        });
        btn_nav_preferite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("preferite");
            }
        });
    }
    /**
     * Only the five root names light a button. Any other page name, such as "ricetta", leaves all
     * five inactive.
     */
    private void updateBottomNav(String fragmentName){
        if("home".equals(fragmentName)){
            btn_nav_home.setActive(true);btn_nav_ultime.setActive(false);btn_nav_ricettario.setActive(false);btn_nav_cerca.setActive(false);btn_nav_preferite.setActive(false);
        }else if("ultimericette".equals(fragmentName)){
            btn_nav_home.setActive(false);btn_nav_ultime.setActive(true);btn_nav_ricettario.setActive(false);btn_nav_cerca.setActive(false);btn_nav_preferite.setActive(false);
        }else if("ricettario".equals(fragmentName)){
            btn_nav_home.setActive(false);btn_nav_ultime.setActive(false);btn_nav_ricettario.setActive(true);btn_nav_cerca.setActive(false);btn_nav_preferite.setActive(false);
        }else if("cerca".equals(fragmentName)){
            btn_nav_home.setActive(false);btn_nav_ultime.setActive(false);btn_nav_ricettario.setActive(false);btn_nav_cerca.setActive(true);btn_nav_preferite.setActive(false);
        }else if("preferite".equals(fragmentName)){
            btn_nav_home.setActive(false);btn_nav_ultime.setActive(false);btn_nav_ricettario.setActive(false);btn_nav_cerca.setActive(false);btn_nav_preferite.setActive(true);
        }else{
            btn_nav_home.setActive(false);btn_nav_ultime.setActive(false);btn_nav_ricettario.setActive(false);btn_nav_cerca.setActive(false);btn_nav_preferite.setActive(false);
        }
    }

    /**
     * Without an active or connecting network, only the no-connection screen with retry is shown.
     * With one, the chain is: billing check, init API, readInitResponse, home page, FCM token,
     * optional EU consent, ads setup, interstitial.
     */
    private void callInitApi(){
        Log.d("BimbyLogTag","callInitApi: ");
        ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if(manager!=null){
            NetworkInfo netInfo = manager.getActiveNetworkInfo();
            if(netInfo!=null && netInfo.isConnectedOrConnecting()) {
                // The spinner stays up through the billing check and the API call, and also covers
                // the home page that is committed underneath it on success.
                setLoadingScreenStatus(true,mainloading_status.CONNECTING);

                // RECUPERO LO STATO ISCRIZIONE DALLO STORE GOOGLEPLAY
                Runnable startupTask = new Runnable() {
                    @Override
                    public void run() {
                        // l'utenza è stata inizializzata dal GooglePlay, procedo con l'init
                        RispostaBimbyAPI callback = new RispostaBimbyAPI() {
                            @Override
                            public void successo(JSONObject obj) {
                                // readInitResponse catches its own JSON errors, so the home page
                                // opens even if only part of the init data was read.
                                readInitResponse(obj);
                                showFragment("home"); //ed apro la home direttamente
                                // The FCM token is fetched asynchronously and independently of ads
                                // setup. A failed fetch is only logged, and processPushToken is
                                // not called.
                                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        if (!task.isSuccessful()) {
                                            Log.w("BimbyLogTag", "Fetching FCM registration token failed", task.getException());
                                            return;
                                        }

                                        // Get new FCM registration token
                                        String token = task.getResult();

                                        processPushToken(token);
                                    }
                                });
                                // Modes 1 and 2 both run the consent flow before any ad SDK
                                // starts; mode 2 also shows the explanatory dialog in
                                // euConsentLoadForm. With mode 0 the ads start directly.
                                if (datiApp.getEuConsentMode() > 0) {
                                    //devo prima caricare il form del consenso EU
                                    Runnable taskFinish = new Runnable() {
                                        @Override
                                        public void run() {
                                            initAdMob();
                                            initBannerAds();
                                            showInterstitialAds1();
                                            // Set after the interstitial has only been requested,
                                            // not shown. A state saved while it is still loading
                                            // is therefore restorable.
                                            isInitAppFinished = true;
                                            Log.d("BimbyLogTag","FINE PROCEDURA DI INIT con EU consent");
                                        }
                                    };
                                    initEuConsent(taskFinish);
                                } else {
                                    initAdMob();
                                    initBannerAds();
                                    showInterstitialAds1();
                                    isInitAppFinished = true;
                                    Log.d("BimbyLogTag","FINE PROCEDURA DI INIT senza EU consent");
                                }
                            }

                            @Override
                            public void errore() {
                                // An API error keeps the overlay up with the API-error message and
                                // a retry button that calls callInitApi again.
                                setLoadingScreenStatus(true,mainloading_status.API_ERROR);
                                Log.i("BimbyLogTag","errore init");
                            }
                        };
                        HelperBimby.callAPI(false,false,WrapperActivity.this,"get","init",callback,null,null,false);
                    }
                };
                // The whole init runs inside startupTask, which is handed to
                // BillingManager.checkPremiumUserStartup. Nothing after this point happens until
                // that method runs the task.
                billingManager.checkPremiumUserStartup(startupTask);

            }else setLoadingScreenStatus(true,mainloading_status.NO_CONNECTION);
        }else setLoadingScreenStatus(true,mainloading_status.NO_CONNECTION);
    }
    /**
     * Fields are copied into DatiApp in order. A missing required key (a get call) throws, and the
     * error is logged, so every field before it keeps its new value and every field after it keeps
     * its previous one. For example, a response without "lastappversion" sets all ad fields but
     * skips the carousels and texts.
     */
    private void readInitResponse(JSONObject obj){
        try {
            //LETTURA PUBBLICITA
            JSONObject initdata = obj.getJSONObject("data");
            // The opt calls supply defaults: everything inactive, ad source 1, consent mode 0 and
            // timerInt1 -1. A timer of -1 means no safety timer, because showInterstitialAds1 only
            // starts one for values above 0.
            JSONObject jsonads = initdata.getJSONObject("ads");
            datiApp.setAdsBanner1Active(jsonads.optBoolean("banner1Active",false));
            datiApp.setAdsInt1Active(jsonads.optBoolean("int1Active",false));
            datiApp.setAdsNat1Active(jsonads.optBoolean("nat1Active",false));
            datiApp.setAdsNat2Active(jsonads.optBoolean("nat2Active",false));
            datiApp.setAdsNat2Custom(jsonads.optBoolean("nat2Custom",false));
            datiApp.setAdsBanner1Adaptive(jsonads.optInt("banner1adaptive", 0));
            // The four unit codes use getString, so a missing code throws and ends reading at that
            // point.
            JSONObject jsonadsandroid = jsonads.getJSONObject("android");
            datiApp.setAdsAppId(jsonadsandroid.getString("appid"));
            datiApp.setAdsBanner1Code(jsonadsandroid.getString("banner"));
            datiApp.setAdsInt1Code(jsonadsandroid.getString("int1"));
            datiApp.setAdsNat1Code(jsonadsandroid.getString("nat1"));
            datiApp.setAdsNat2Code(jsonadsandroid.getString("nat2"));
            datiApp.setTimerInt1(jsonadsandroid.optInt("timerInt1",-1));
            datiApp.setInt1PauseFixDelay(jsonadsandroid.optInt("int1_pausefix",0));
            datiApp.setAdSource(jsonadsandroid.optInt("adsrc",1));
            //valore di default per consm è sempre 0, quindi NON mostrare
            datiApp.setEuConsentMode(jsonadsandroid.optInt("consm", 0));
            // This is the day interval that isConsentNeeded compares against; the default 0 means
            // a reprompt whenever a consent is missing.
            datiApp.setEuConsentRepromptDays(jsonadsandroid.optInt("consm_rd",0));
            Log.d("BimbyLogTag","readInitResponse --> adsrc:"+datiApp.getAdSource()+" consm:"+datiApp.getEuConsentMode());

            //LETTURA ULTIMA VERSIONE
            JSONObject jsonlastappversion = initdata.getJSONObject("lastappversion");
            datiApp.setLastAppVersion(jsonlastappversion.getString("android"));

            //LETTURA INAPPPURCHASE
            datiApp.setInappPurchaseStatus(initdata.optBoolean("inappPurchaseStatus",true));

            //loading carosello in-home
            JSONArray carouselData = initdata.getJSONArray("homeCarousel");
            // Both carousels use getJSONArray and are therefore required; a missing array stops
            // the remaining reads.
            datiApp.setHomeCarousel(carouselData);
            //loading secondo carosello in-home
            JSONArray carouselData2 = initdata.getJSONArray("homeCarousel2");
            datiApp.setHomeCarousel2(carouselData2);

            //lettura text APP
            datiApp.setAppText(0,initdata.optString("apptext_inviaricetta1",""));
            // Texts go into numbered slots. Slots 6 and 7 feed the consent dialog, and slot 5
            // falls back to a local string resource when the key is absent.
            datiApp.setAppText(1,initdata.optString("apptext_inviaricetta2",""));
            datiApp.setAppText(3,initdata.optString("apptext_contest",""));
            datiApp.setAppText(2,initdata.optString("apptext_policy",""));
            datiApp.setAppText(5,initdata.optString("apptext_premium",getString(R.string.lang_acquisti_text_free_fallback)));
            datiApp.setAppText(6,initdata.optString("apptext_consm_title",""));
            datiApp.setAppText(7,initdata.optString("apptext_consm_msg",""));
            datiApp.setAppText(8,initdata.optString("apptext_appterm_title",""));
            datiApp.setAppText(9,initdata.optString("apptext_appterm_msg",""));
            datiApp.setPolicyAtStart(initdata.optBoolean("policyAtStart",false));
            datiApp.setPolicyLastVersion(initdata.optInt("policyVersion",-1));
            datiApp.setApptermCurrentVersion(initdata.optInt("appterm_version",-1));

            // optBoolean without a default yields false when the key is missing.
            boolean isDebugApi = initdata.optBoolean("isDebugDB");
            datiApp.setDebugDB(isDebugApi);

        }catch (JSONException e) {
            Log.d("BimbyLogTag","errore durante la decodifica dell'init da API",e);
        }
    }

    /**
     * The WebView data directory suffix has to be set before any WebView is created in the
     * process, so it is done before the ad SDKs start. It applies only in a process whose name
     * differs from the package name.
     */
    private void initAdMob(){
        // fix webview multiprocesso
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = getPackageName();
            Log.d("BimbyLogTag","initAdMob webview fix: "+packageName+" --> "+processName);
            if (packageName != null && !packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
                Log.d("BimbyLogTag","initAdMob: cambio webview suffix");
                FirebaseCrashlytics.getInstance().log("setDataDirectorySuffix to: "+processName);
            }
        }

        // inizializzo le ADS, che siano su mobile ads oppure su addapptr
        MobileAds.initialize(this);
        // For source 2, AATKit is also reconfigured. The consent value comes from purpose 1 of the
        // stored TCF string, and only when the consent flow is enabled.
        if(datiApp!=null && datiApp.getAdSource()==2){
            AATKitRuntimeConfiguration configuration = new AATKitRuntimeConfiguration();
            // AATKit always runs with consent required. When the server enabled the consent flow it
            // is told the user's answer (purpose 1 of the TCF string the form stored: OBTAINED or
            // WITHHELD, UNKNOWN when the form never answered); otherwise UNKNOWN.
            configuration.setConsentRequired(true);
            if(datiApp.getEuConsentMode()>=1){
                //setto consenso utente
                String purposeConsents = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("IABTCF_PurposeConsents", "");
                // An empty string gives UNKNOWN, a leading '1' gives OBTAINED, and anything else,
                // for example "0111", gives WITHHELD.
                NonIABConsent consenso = purposeConsents.isEmpty() ? NonIABConsent.UNKNOWN : purposeConsents.charAt(0) == '1' ? NonIABConsent.OBTAINED : NonIABConsent.WITHHELD;
                configuration.setConsent(new SimpleConsent(consenso));
                Log.d("BimbyLogTag","initAdMob: consenso addapptr "+consenso);
            }else{
                configuration.setConsent(new SimpleConsent(NonIABConsent.UNKNOWN));
                Log.d("BimbyLogTag","initAdMob: consenso addapptr UNKNOWN");
            }
            AATKit.reconfigure(configuration);
        }
    }

    /**
     * Does nothing for premium users or when banner1 is inactive. Source 2 wires the shared
     * multi-size placement; any other source builds a fresh AdView. Exceptions, for example a
     * missing placement, are caught and logged so startup continues.
     */
    private void initBannerAds(){
        Log.d("BimbyLogTag","initBannerAds: ");
        try{
            if(datiApp.isAdsBanner1Active() && !billingManager.isPremiumUser()){
                if(datiApp.getAdSource()==2){
                    // The placeholder is painted black before any ad arrives, so the space does
                    // not flash another color while loading.
                    findViewById(R.id.adsBannerPlaceholder).setBackgroundColor(Color.BLACK);
                    MultiSizeBannerPlacement placementMultiSizeBanner = ((BimbyApplication) getApplication()).getMultiSizeBannerPlacement();
                    // The placement is owned by the application object and outlives this activity.
                    // That is why destroyBannerAds detaches this listener.
                    placementMultiSizeBanner.setListener(new MultiSizeBannerPlacementListener() {
                        @Override
                        public void onPauseForAd(@NonNull Placement placement) {
                            //
                        }
                        @Override
                        public void onResumeAfterAd(@NonNull Placement placement) {
                            //
                        }
                        @Override
                        public void onNoAd(@NonNull Placement placement) {
                            Log.d("BimbyLogTag","Errore durante il caricamento del banner AddAppTr");
                        }
                        @Override
                        public void onHaveAdWithBannerView(@NonNull Placement placement, @NonNull BannerPlacementLayout layout) {
                            if(layout!=null){
                                //ottenimento dimensioni restituite dall'API
                                if(layout.getLayoutParams()!=null){
                                    // Layout params are in pixels; the values are converted to dp
                                    // only for the diagnostic string.
                                    int width = layout.getLayoutParams().width;
                                    int height = layout.getLayoutParams().height;
                                    // Example: 320×50 px gives a ratio of 6.4 and is accepted
                                    // silently; 300×250 gives 1.2, which is 5 or less, so a
                                    // logevent with the sizes and device info is posted to the
                                    // server. The banner is shown in both cases.
                                    float aspectRatio = (float)width/(float)height;
                                    DecimalFormat df = new DecimalFormat();
                                    df.setMaximumFractionDigits(1);
                                    int widthDP = HelperBimby.convertPixelsToDp(width,WrapperActivity.this);
                                    int heightDP = HelperBimby.convertPixelsToDp(height,WrapperActivity.this);
                                    int deviceDPI = getResources().getDisplayMetrics().densityDpi;
                                    String sizeInfo = "PX["+width+"x"+height+"] DPI["+widthDP+"x"+heightDP+"] AR:"+df.format(aspectRatio)+" deviceDPI:"+deviceDPI;
                                    Log.d("BimbyLogTag","Il banner che sto per mostrare ha le seguenti dimensioni: "+sizeInfo);
                                    if(aspectRatio<=5){
                                        // segnalo al server le dimensioni anomale del banner
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("key","addapptr_adsize_error");
                                            jsonObject.put("value",sizeInfo);
                                            jsonObject.put("device","android");
                                            jsonObject.put("model",Build.MODEL);
                                            jsonObject.put("version",Build.VERSION.RELEASE);
                                        }catch (Exception e){
                                            //niente da fare
                                        }
                                        HelperBimby.callAPI(false,false,WrapperActivity.this,"set","logevent",null,null,jsonObject,false);
                                    }
                                }

                                FrameLayout adsBannerPlaceholder = findViewById(R.id.adsBannerPlaceholder);
                                adsBannerPlaceholder.setBackgroundColor(Color.BLACK);
                                // The previous layout is detached from its parent and destroyed
                                // before the new one is attached, so the placeholder never holds
                                // two banners.
                                if(loadedMultiSizeBannerLayout!=null){
                                    if(loadedMultiSizeBannerLayout.getParent()!=null) ((ViewGroup)loadedMultiSizeBannerLayout.getParent()).removeView(loadedMultiSizeBannerLayout);
                                    loadedMultiSizeBannerLayout.destroy();
                                    loadedMultiSizeBannerLayout = null;
                                }
                                if(adsBannerPlaceholder.getChildCount()>0) adsBannerPlaceholder.removeAllViews();
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.gravity = Gravity.CENTER;
                                adsBannerPlaceholder.addView(layout,layoutParams);
                                loadedMultiSizeBannerLayout = layout;

                                // Visibility is posted to the UI thread only when the placeholder
                                // is not already shown.
                                if(adsBannerPlaceholder.isShown()==false) {
                                    runOnUiThread(new Runnable(){public void run(){adsBannerPlaceholder.setVisibility(View.VISIBLE);}});
                                }
                                Log.d("BimbyLogTag","BANNER AddAppTr mostrato");
                            }
                        }
                    });
                    //avvio il refresh automatico
                    placementMultiSizeBanner.startAutoReload();
                    // onResume and onPause act on the banner only after this flag is set.
                    isAddAppTrBannerInizialized = true; //indica che il banner AddAppTr è stato inizializzato

                }else{
                    FrameLayout adsBannerPlaceholder = findViewById(R.id.adsBannerPlaceholder);
                    // An AdView from an earlier call is removed and destroyed first, so repeated
                    // calls do not stack banners.
                    if(bannerAd!=null){
                        adsBannerPlaceholder.removeView(bannerAd);
                        bannerAd.destroy();
                        Log.d("BimbyLogTag","initBannerAds: distruggo la pubblicità precedente");
                    }

                    bannerAd = new AdView(this);
                    bannerAd.setAdUnitId(datiApp.getAdsBanner1Code());
                    // ConstraintLayout params are given even though the parent is a FrameLayout;
                    // both use WRAP_CONTENT.
                    bannerAd.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
                    adsBannerPlaceholder.addView(bannerAd);
                    adsBannerPlaceholder.setVisibility(View.VISIBLE);

                    //visualizzione adaptive banner se abilitata
                    if(datiApp.getAdsBanner1Adaptive()==1){
                        Log.d("BimbyLogTag","banner ADAPTIVE");
                        // banner1adaptive equal to 1 selects an anchored adaptive size for the
                        // screen width; any other value uses SMART_BANNER.
                        bannerAd.setAdSize(getBannerAdSize());
                    } else {
                        Log.d("BimbyLogTag","banner SMART");
                        bannerAd.setAdSize(AdSize.SMART_BANNER);
                    }

                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(adRequest);
                }

            }
        }catch (Exception e){
            Log.d("BimbyLogTag","initBannerAds error: "+e.getMessage());
            FirebaseCrashlytics.getInstance().log("errore caricamento banner ADS");
        }
    }
    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392 dp, truncated by the int cast.
     */
    private AdSize getBannerAdSize(){
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Determine the screen width to use for the ad width.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        Log.d("BimbyLogTag","getBannerAdSize: "+widthPixels+" --> "+adWidth);

        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this,adWidth);
    }


    /*
    * BANNER ADDAPPTR
    * metodi per la gestione delle view di banner AddAppTr
    * */
    private BannerPlacementLayout loadedMultiSizeBannerLayout = null;
    /**
     * Set by initBannerAds and cleared by destroyBannerAds. Pause and resume use it to decide
     * whether the shared placement belongs to this activity.
     */
    private boolean isAddAppTrBannerInizialized = false;
    /**
     * Detaches without destroying, so the same layout can be put back in onResume.
     */
    private void addAppTrBannerOnPause(){
        if(loadedMultiSizeBannerLayout!=null){
            FrameLayout adsBannerPlaceholder = findViewById(R.id.adsBannerPlaceholder);
            adsBannerPlaceholder.removeView(loadedMultiSizeBannerLayout);
            Log.d("BimbyLogTag","addAppTrBannerOnPause: rimuovo il banner precedente ma non lo cancello");
        }
    }
    /**
     * Clears the placeholder, detaches the kept layout from any parent, then reattaches it
     * centered. A view added while it still has a parent throws.
     */
    private void addAppTrBannerOnResume(){
        if(loadedMultiSizeBannerLayout!=null){
            //CARICO IL BANNER DELL'ULTIMA PUBBLICITA' CARICATA
            FrameLayout adsBannerPlaceholder = findViewById(R.id.adsBannerPlaceholder);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            adsBannerPlaceholder.removeAllViews();
            if(loadedMultiSizeBannerLayout.getParent()!=null) {
                //il layout va staccato dal vecchio parent prima di essere aggiunto
                ((ViewGroup) loadedMultiSizeBannerLayout.getParent()).removeView(loadedMultiSizeBannerLayout);
            }
            adsBannerPlaceholder.addView(loadedMultiSizeBannerLayout,layoutParams);
            runOnUiThread(new Runnable(){public void run(){adsBannerPlaceholder.setVisibility(View.VISIBLE);}});
            Log.d("BimbyLogTag","addAppTrBannerOnResume: visualizzo di nuovo l'ultimo banner caricato");
        }
    }
    /**
     * Called from onDestroy and usable by other code. After it runs, initBannerAds can set the
     * banners up from scratch. The placeholder is hidden even when no banner was ever created.
     */
    public void destroyBannerAds(){
        FrameLayout adsBannerPlaceholder = findViewById(R.id.adsBannerPlaceholder);
        if(bannerAd!=null){
            bannerAd.destroy();
            bannerAd = null; //azzero oggetto
        }
        if(datiApp!=null && datiApp.getAdSource()==2){
            // Reset before the teardown so onPause and onResume stop touching the placement right
            // away.
            isAddAppTrBannerInizialized = false;//riazzero in caso venga ricaricato tutto
            MultiSizeBannerPlacement placementMultiSizeBanner = ((BimbyApplication) getApplication()).getMultiSizeBannerPlacement();
            if(placementMultiSizeBanner!=null){
                placementMultiSizeBanner.stopAutoReload();
                // The placement outlives this activity: its listener is dropped with the banner.
                placementMultiSizeBanner.setListener(null);
            }
            if(loadedMultiSizeBannerLayout!=null){
                if(loadedMultiSizeBannerLayout.getParent()!=null) ((ViewGroup)loadedMultiSizeBannerLayout.getParent()).removeView(loadedMultiSizeBannerLayout);
                loadedMultiSizeBannerLayout.destroy();
                loadedMultiSizeBannerLayout = null;
            }

        }
        if(adsBannerPlaceholder!=null) runOnUiThread(new Runnable(){public void run(){adsBannerPlaceholder.setVisibility(View.GONE);}});
    }
    /**
     * Either hands control to an ad callback or the safety timer, or calls initAfterInterstitial
     * directly. On every path, the app is revealed by initAfterInterstitial, which hides the
     * loading screen.
     */
    private void showInterstitialAds1(){
        try {
            boolean isPremium = false;
            if(billingManager!=null){
                isPremium = billingManager.isPremiumUser();
            }
            //alla prima installazione, se l'utente non ha mai concesso le notifiche, non mostro l'interstitial
            boolean needToRequestPushPermission = (isFirstOpenExperience==true && isPushPermissionGranted()==false);
            // On a first open without notification permission, the interstitial is skipped so that
            // the permission dialog in initAfterInterstitial is the first thing the user sees.
            Log.d("BimbyLogTag","showInterstitialAds1 needToRequestPushPermission:"+needToRequestPushPermission);

            if(datiApp.isAdsInt1Active() && !isPremium && !needToRequestPushPermission){

                // The loading overlay covers the screen while the ad loads; initAfterInterstitial,
                // or the pause-fix delay, removes it.
                setLoadingScreenStatus(true);

                if(datiApp.getAdSource()==2) {
                    // Both flags are reset for this attempt, so onResumeFragments only reacts to
                    // this load.
                    isInt1Shown = false;//indica se il fullscreen è stato mostrato
                    isInt1Closed = false;//indica se il fullscreen è stato chiuso
                    // reinizializzo i timer di sicurezza
                    int timerInt1Duration = datiApp.getTimerInt1();
                    timerInt1Elapsed = false;
                    // A timer left from an earlier call is cancelled so it cannot fire into this
                    // attempt.
                    if (timerInt1 != null) timerInt1.cancel();
                    if (timerInt1Duration > 0) {
                        // CountDownTimer is used as a one-shot timeout; onTick does nothing. For
                        // example, timerInt1 8000 fires onFinish after 8 seconds unless an ad
                        // callback cancels it first.
                        timerInt1 = new CountDownTimer(timerInt1Duration, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                //nulla
                            }

                            @Override
                            public void onFinish() {
                                Log.i("BimbyLogTag", "*** FINE TIMER SICUREZZA INT1 AddAppTr ***");
                                // Marking the timer as elapsed makes a later onHaveAd skip showing
                                // the ad and a later onNoAd skip initAfterInterstitial, so the app
                                // is not revealed a second time.
                                timerInt1Elapsed = true;
                                isInt1Closed = true;
                                initAfterInterstitial();
                                //invio al server l'indicazione della scadenza del timer
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("key", "int1-timer");
                                    jsonObject.put("value", timerInt1Duration);
                                    jsonObject.put("device","android");
                                    jsonObject.put("model", Build.MODEL);
                                    jsonObject.put("version", Build.VERSION.RELEASE);
                                }catch (JSONException e){
                                    //non riesco a costruire il json...
                                }
                                HelperBimby.callAPI(false,false,WrapperActivity.this,"set","logevent",null,null,jsonObject,false);
                            }
                        };
                        timerInt1.start();
                        Log.d("BimbyLogTag", "AVVIO TIMER SICUREZZA INT1 AddAppTr: " + timerInt1Duration);
                    }
                    //rileggo pausefixdelay
                    final int int1_pausefixdelay = datiApp.getInt1PauseFixDelay();
                    //la visualizzazione dell'interstitial la gestisco tramite un listener (FullscreenPlacementListener)
                    FullscreenPlacement fullscreenPlacement = ((BimbyApplication) getApplication()).getFullscreenPlacement();
                    // The listener is installed on the application-wide fullscreen placement
                    // before reload, so no callback for this load is missed. onDestroy clears it.
                    fullscreenPlacement.setListener(new FullscreenPlacementListener(){
                        @Override
                        public void onPauseForAd(@NonNull Placement placement) {
                            // consideriamo la pausa per la pubblicità come fullscreen visibile
                            Log.d("BimbyLogTag", "fullscreen onPauseForAd");
                            // Pausing for the ad counts as shown, which lets onResumeFragments
                            // recover if the close callback never arrives.
                            isInt1Shown = true;
                            // controllo se è stato impostato un delay per rimuovere lo splash
                            if(int1_pausefixdelay>0){
                                // With int1_pausefix above 0, the loading screen is removed that
                                // many milliseconds after the ad pauses the app, for example 500
                                // ms, even though the ad is still on top.
                                Log.d("BimbyLogTag", "attivo il pauseDelay di "+int1_pausefixdelay+" millisecondi");
                                final Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("BimbyLogTag", "rimuovo lo splash di caricamento dopo "+int1_pausefixdelay+" millisecondi");
                                        setLoadingScreenStatus(false);
                                    }
                                }, int1_pausefixdelay);
                            }
                        }
                        @Override
                        public void onResumeAfterAd(@NonNull Placement placement) {
                            Log.d("BimbyLogTag", "fullscreen onResumeAfterAd: ");
                            // A normal close marks the ad as closed and reveals the app.
                            isInt1Closed = true;
                            initAfterInterstitial();
                        }
                        @Override
                        public void onHaveAd(@NonNull Placement placement) {
                            Log.d("BimbyLogTag", "fullscreen onHaveAd isInt1Shown:"+isInt1Shown);
                            // mostro il fullscreen solo se il timer di sicurezza non è ancora scaduto
                            if(!timerInt1Elapsed){
                                // The safety timer is cancelled before showing, so it cannot
                                // reveal the app underneath the ad.
                                if(timerInt1!=null) timerInt1.cancel();
                                // If show fails, the ad is treated as shown and closed, and the
                                // app is revealed directly.
                                boolean success = fullscreenPlacement.show();
                                if(success){
                                    Log.i("BimbyLogTag", "Fullscreen AddAppTr show OK");
                                }else{
                                    Log.i("BimbyLogTag", "Fullscreen AddAppTr ha fallito show, proseguo come se il fullscreen fosse stato mostrato e chiuso");
                                    isInt1Closed = true;
                                    initAfterInterstitial();
                                }
                            }else{
                                Log.i("BimbyLogTag", "NON VISUALIZZO Fullscreen AddAppTr perchè è già scaduto il timer di sicurezza (quindi non faccio assolutamente niente)");
                            }
                        }
                        @Override
                        public void onNoAd(@NonNull Placement placement) {
                            Log.d("BimbyLogTag", "fullscreen onNoAd: ");
                            // A load failure before the timeout reveals the app and sets both
                            // flags. After the timeout it does nothing, since onFinish has already
                            // revealed the app.
                            if(!timerInt1Elapsed){
                                Log.i("BimbyLogTag", "Errore di caricamento fullscreen adapptr (timer non scaduto), proseguo come se fosse stato visualizzato");
                                if(timerInt1!=null) timerInt1.cancel();
                                isInt1Shown = true;
                                isInt1Closed = true;//proseguo come se il fullscreen fosse stato visualizzato
                                initAfterInterstitial();
                            }else{
                                Log.i("BimbyLogTag", "Errore di caricamento fullscreen adapptr MA il timer di sicurezza è già scaduto");
                            }
                        }
                    });
                    // A failed reload call means no callback will come, so the timer is cancelled
                    // and the app is revealed immediately.
                    boolean success = fullscreenPlacement.reload();
                    if(success==false){
                        Log.i("BimbyLogTag", "Fullscreen AddAppTr ha fallito RELOAD, proseguo come se il fullscreen fosse stato mostrato e chiuso");
                        if(timerInt1!=null) timerInt1.cancel();
                        isInt1Closed = true;
                        initAfterInterstitial();
                    }
                    Log.d("BimbyLogTag", "INZIO CARICAMENTO INTERSTITIAL AddAppTr");

                }else{
                    isInt1Shown = false;//indica se il fullscreen è stato mostrato
                    isInt1Closed = false;//indica se il fullscreen è stato chiuso
                    // reinizializzo i timer di sicurezza
                    int timerInt1Duration = datiApp.getTimerInt1();
                    timerInt1Elapsed = false;
                    //ads int1 su source ADMOB
                    if (timerInt1 != null) timerInt1.cancel();
                    if (timerInt1Duration > 0) {
                        // Same safety timeout as for source 2, started inline and stored so that
                        // the load callbacks can cancel it.
                        timerInt1 = new CountDownTimer(timerInt1Duration, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                //nulla
                            }

                            @Override
                            public void onFinish() {
                                Log.i("BimbyLogTag", "*** FINE TIMER SICUREZZA INT1 ***");
                                timerInt1Elapsed = true;
                                isInt1Closed = true;
                                initAfterInterstitial();
                                //invio al server l'indicazione della scadenza del timer
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("key", "int1-timer");
                                    jsonObject.put("value", timerInt1Duration);
                                    jsonObject.put("device", "android");
                                    jsonObject.put("model", Build.MODEL);
                                    jsonObject.put("version", Build.VERSION.RELEASE);
                                } catch (JSONException e) {
                                    //non riesco a costruire il json...
                                }
                                HelperBimby.callAPI(false, false, WrapperActivity.this, "set", "logevent", null, null, jsonObject, false);
                            }
                        }.start();
                        Log.d("BimbyLogTag", "AVVIO TIMER SICUREZZA INT1: " + timerInt1Duration);
                    }

                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The load callback decides: show the ad if the timer has not fired, otherwise
                    // treat it as closed. A failure is handled the same way as in the source 2
                    // branch.
                    InterstitialAd.load(this, datiApp.getAdsInt1Code(), adRequest,
                            new InterstitialAdLoadCallback() {

                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                    super.onAdLoaded(interstitialAd);
                                    Log.i("BimbyLogTag", "onAdLoaded int1 SUCCESS");
                                    // Both a failed show and a dismissal count as closed and
                                    // reveal the app.
                                    interstitialAd.setFullScreenContentCallback(
                                            new FullScreenContentCallback() {
                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    super.onAdFailedToShowFullScreenContent(adError);
                                                    Log.i("BimbyLogTag", "onAdClosed");
                                                    isInt1Closed = true;
                                                    initAfterInterstitial();
                                                }

                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    super.onAdDismissedFullScreenContent();
                                                    // Called when ad is dismissed.
                                                    Log.i("BimbyLogTag", "onAdClosed");
                                                    isInt1Closed = true;
                                                    initAfterInterstitial();
                                                }
                                            });
                                    // The timer is cancelled and isInt1Shown is set before show,
                                    // so a pause caused by the ad is recognized in
                                    // onResumeFragments.
                                    if(!timerInt1Elapsed){
                                        if(timerInt1!=null) timerInt1.cancel();
                                        isInt1Shown = true; //mostro
                                        interstitialAd.show(WrapperActivity.this);
                                    }else{
                                        Log.i("BimbyLogTag", "NON VISUALIZZO INT1 perchè è scaduto il timer di sicurezza");
                                        isInt1Closed = true;
                                        initAfterInterstitial();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    super.onAdFailedToLoad(adError);
                                    if (adError != null)
                                        Log.i("BimbyLogTag", "onAdFailedToLoad:" + adError.getCode());
                                    if(!timerInt1Elapsed){
                                        if(timerInt1!=null) timerInt1.cancel();
                                        isInt1Closed = true;
                                        initAfterInterstitial();
                                    }else{
                                        Log.i("BimbyLogTag", "onAdFailedToLoad ma il timer di sicurezza è scaduto");
                                    }
                                }
                            });

                    Log.d("BimbyLogTag", "INZIO CARICAMENTO INTERSTITIAL");
                }


            } else {
                //nessun interstitial da mostrare, proseguo con l'app
                isInt1Closed = true;
                // No interstitial is due (inactive, premium, or first-open permission case), so
                // the app is revealed right away.
                initAfterInterstitial();
            }
        } catch (Exception e) {
            // Any exception while setting up the ad is logged, the timer is stopped and the app is
            // revealed, so startup never stays on the loading screen.
            FirebaseCrashlytics.getInstance().log("errore caricamento int1 ADS");
            //mostro l'app anche se ci sono errori....
            if(timerInt1!=null) timerInt1.cancel();
            isInt1Closed = true;
            initAfterInterstitial();
        }
    }
    /**
     * Can run more than once for a single startup, for example from the timer and then a late
     * callback, or from onResumeFragments. The push check is protected by the consumed flag, so
     * its dialog appears at most once per intent.
     */
    private void initAfterInterstitial(){
        Log.d("BimbyLogTag","avvio initAfterInterstitial");
        //termino l'AutoReload del fullscreen AddAppTr
        if(datiApp!=null && datiApp.getAdSource()==2){
            FullscreenPlacement fullscreenPlacement = ((BimbyApplication) getApplication()).getFullscreenPlacement();
            // Stops the fullscreen placement's auto reload for source 2, so no further
            // interstitials load after startup.
            if(fullscreenPlacement!=null) fullscreenPlacement.stopAutoReload();
        }

        //alla prima apertura chiedo il permesso per le notifiche se non ancora concesso
        Log.d("BimbyLogTag", "initAfterInterstitial Permesso notifiche push:"+isPushPermissionGranted());
        // Same condition that suppressed the interstitial. The dialog's confirm action requests
        // the permission with the denial dialog turned off.
        boolean needToRequestPushPermission = (!isPushPermissionGranted() && isFirstOpenExperience==true);
        if(needToRequestPushPermission){
            Runnable dialogConfirmTask = new Runnable() {
                @Override
                public void run() {
                    requestPushPermission(false);
                }
            };
            DialogNotificationsNotPermitted dialog = new DialogNotificationsNotPermitted(this,dialogConfirmTask);
            dialog.show();
        }
        // This is where the loading overlay is removed on every normal startup path.
        setLoadingScreenStatus(false);
        //controllo se l'app è stata aperta attraverso un intent
        Log.d("BimbyLogTag","initAfterInterstitial: controllo intent");
        // Uses the intent that started the activity; an intent from onNewIntent is instead handled
        // by onResumeFragments.
        Intent intent = getIntent();
        if(intent!=null){
            //controllo intent notifica push
            pushIntent = intent;
            checkPushIntent(intent);
        }
    }
    /**
     * Only the push action with extras shows a dialog, but every intent checked here is marked
     * consumed. For example, a plain launcher intent is consumed and shows nothing.
     */
    private void checkPushIntent(Intent intent){
        Log.d("BimbyLogTag","checkPushIntent, pushIntentConsumed:"+pushIntentConsumed);
        if(intent!=null && pushIntentConsumed==false){
            String data = (intent.getData()!=null) ? intent.getData().toString() : null;
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // STAMPO INTENT E PARAMETRI
            Log.d("BimbyLogTag","INTENT ACTION: "+action);
            Log.d("BimbyLogTag","INTENT DATA: "+data);
            Log.d("BimbyLogTag","INTENT BUNDLE: "+HelperBimby.bundle2string(bundle));

            if("BimbyApp_IntentShowPushDialog".equals(action) && bundle!=null){
                // Each field is taken only if its key exists, so missing keys stay null.
                // isFromTopic becomes "1" only when the boolean extra is true.
                String title=null,message=null,act=null,actparams=null,isFromTopic="0";
                if(bundle.containsKey("dialog_title"))title = bundle.getString("dialog_title");
                if(bundle.containsKey("dialog_message"))message = bundle.getString("dialog_message");
                if(bundle.containsKey("action"))act = bundle.getString("action");
                if(bundle.containsKey("actionparams"))actparams = bundle.getString("actionparams");
                if(bundle.getBoolean("isFromTopic",false)==true)isFromTopic = "1";
                // TRACKO L'APERTURA IN FIREBASE ANALYTICS
                Bundle ganal = new Bundle();
                ganal.putString("title",title);
                ganal.putString("action",act);
                ganal.putString("actionparams",actparams);
                ganal.putString("isFromTopic",isFromTopic);
                // The open is tracked before the dialog is shown, so it is counted even if the
                // dialog cannot be displayed.
                trackEventFirebase("pgp_push",ganal);
                showPushNotificationDialog(title, message, act, actparams);
            }
            //signal pushIntentConsumed
            pushIntentConsumed = true;
        }
    }
    /**
     * With an action, a yes/no dialog is shown and confirming navigates to the page with that
     * name. Without an action, only an info dialog is shown. Errors while building the dialog are
     * logged to Crashlytics and swallowed.
     */
    private void showPushNotificationDialog(String title, String message, String action, String actionparams){
        Log.i("BimbyLogTag","INTENT NOTIFICA PUSH: action["+action+"] actionparams["+actionparams+"]");
        //la notifica è configurata correttamente, mostro il dialog
        DialogInterface.OnClickListener positiveCallback = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (action != null) {
                    if (actionparams != null) {
                        try {
                            Bundle bundle = new Bundle();
                            // The flat JSON object becomes string arguments. For example,
                            // {"id":123} becomes the argument id="123" passed to
                            // showFragment(action, args). Invalid JSON is logged and no navigation
                            // happens.
                            JSONObject actionParamsObj = new JSONObject(actionparams);
                            Iterator<String> iter = actionParamsObj.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                String value = actionParamsObj.optString(key);
                                bundle.putString(key, value);
                            }
                            showFragment(action, bundle);
                        } catch (JSONException e) {
                            Log.i("BimbyLogTag", "errore passaggio actionparams", e);
                        }
                    } else {
                        showFragment(action);
                    }
                }
            }
        };
        try {
            // Only the confirm dialog is stored in dialogPush; info dialogs from HelperBimby are
            // not tracked or dismissed here.
            if (dialogPush != null) dialogPush.dismiss();
            if (action != null) {
                //se ho un campo action valorizzato mostro un dialog con Conferma e Cancella
                if(!isFinishing()){
                    dialogPush = new DialogConfirm(this,title,message, DialogConfirm.QuestionType.YES_NO,positiveCallback,null);
                    dialogPush.show();
                }
            } else {
                //qui ho notifiche senza azioni automatiche da fare, quindi è una notifica base
                if (!isFinishing()){
                    HelperBimby.showDialogInfo(this,title,message);
                }
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log("Errore visualizzazione dialogPush");
        }
    }

    /* GESTIONE APP MENU */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible; its items are adjusted in
        // onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.topbar,menu);
        return true;
    }
    /**
     * Runs on each invalidateOptionsMenu, including the one from the social broadcast receiver. A
     * stored user image URL is loaded asynchronously; otherwise the default login icon is used.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);
        final MenuItem btn_login =  menu.findItem(R.id.btn_topbar_login);
        String userImg = datiApp.getUser_img();
        if(userImg!=null && userImg.length()>0 && !isFinishing()){
            int realSizeDimentions = getResources().getDimensionPixelSize(R.dimen.profilo_icon_size);
            // Glide loads a circle-cropped bitmap at exactly profilo_icon_size pixels into the
            // menu item. When Glide clears the target, the icon is set to null.
            GlideApp.with(this).asBitmap().load(userImg).apply(RequestOptions.circleCropTransform()).into(new CustomTarget<Bitmap>(realSizeDimentions, realSizeDimentions) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bmDrawable = new BitmapDrawable(getResources(), resource);
                    btn_login.setIcon(bmDrawable);
                }
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    btn_login.setIcon(null);
                }
            });
        }else{
            btn_login.setIcon(ContextCompat.getDrawable(this,R.drawable.ic_login));
        }
        return true;
    }

    /**
     * Up goes through the same back logic as the system back button, and the login item opens the
     * profile page. Every item returns true, so no item is passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.btn_topbar_login) {
            showFragment("profilo");
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        doBackPress();
    }

    /**
     * With two or more entries, the entry at index count-2 is highlighted and the top is popped.
     * For example, [home, ricetta] highlights "home". With a single entry, a confirmation dialog
     * is shown and confirming finishes the activity.
     */
    public void doBackPress(){
        animDirection = false;
        // While showLoading is active, back only shows a toast and nothing is popped.
        if(isUIBlocked()) {
            showToast("Back disabilitato quando c'è il loading...");
        }else{
            if(fragmentManager.getBackStackEntryCount()>=2){
                int backstackindex = fragmentManager.getBackStackEntryCount()-2;
                String nextPage = fragmentManager.getBackStackEntryAt(backstackindex).getName();
                updateBottomNav(nextPage);
                try{
                    // A pop that throws, for example after the state was saved, is recorded and
                    // replayed in onResumeFragments. The bottom nav has already been updated by
                    // then.
                    fragmentManager.popBackStack();
                }catch (Exception e){
                    failedPageBack = true;
                    FirebaseCrashlytics.getInstance().log("Errore durante il back verso: "+nextPage);
                }
            }else{
                DialogInterface.OnClickListener positiveCallback = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                };
                String title = getString(R.string.lang_dialog_exitapp_title);
                String message = getString(R.string.lang_dialog_exitapp_message);
                HelperBimby.showConfirmDialogYesNo(this,title,message,positiveCallback);
            }
        }
    }
    public void showFragment(String nomePagina){
        showFragment(nomePagina,null);
    }
    /**
     * Reopening the page already on top does nothing, except for "ricetta", which is always
     * recreated. A root page already in the stack is brought back by popping down to it; any other
     * name gets a new fragment committed under that name as both tag and back-stack entry.
     */
    public void showFragment(String nomePagina,Bundle args){
        animDirection = true;

        // With an empty back stack, the last page is "bootstrapping", which matches no page name,
        // so the very first navigation always proceeds.
        String lastPage = (fragmentManager.getBackStackEntryCount()>0) ? fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount()-1).getName() : "bootstrapping";

        //se sono già sulla pagina richiesta non faccio nulla (la pagina ricetta viene sempre ricaricata)
        if(nomePagina.equals(lastPage) && !nomePagina.equals("ricetta")){
            Log.i("BimbyLogTag","Sei già sulla pagina "+nomePagina);
        }else{
            Log.i("BimbyLogTag","show fragment:"+nomePagina);
            // CONTROLLO SE C'È GIA' L'ISTANZA DEL FRAGMENT PRECEDENTE (per evitare di rifare la connessione API)
            if("home".equals(nomePagina) || "ultimericette".equals(nomePagina) || "ricettario".equals(nomePagina) || "cerca".equals(nomePagina) || "preferite".equals(nomePagina)) {
                // Example: with [home, ricettario, ricetta] on the stack, tapping home pops with
                // flag 0, which keeps the "home" entry, leaving [home] and reusing the existing
                // fragment without a new API call.
                if(fragmentManager.findFragmentByTag(nomePagina)!=null) {
                    //ripristino la pagina già presente nello stack
                    animDirection = false;
                    updateBottomNav(nomePagina);
                    try{
                        fragmentManager.popBackStack(nomePagina, 0);
                    }catch (Exception e){
                        FirebaseCrashlytics.getInstance().log("showFragment popbackstack error");
                    }
                    return;
                }
            }
            Fragment pageFragment;
            if("test".equals(nomePagina)) pageFragment=new TestFragment();
            else if("home".equals(nomePagina)) pageFragment=new HomeFragment();
            else if("ricettario".equals(nomePagina)) pageFragment=new RicettarioFragment();
            else if("profilo".equals(nomePagina)) pageFragment = new ProfiloFragment();
            else if("profilolist".equals(nomePagina)) pageFragment = new ProfiloListFragment();
            else if("preferite".equals(nomePagina)) pageFragment=new Preferite2Fragment();
            else if("ultimericette".equals(nomePagina)) pageFragment=new UltimericetteFragment();
            else if("ultimicommenti".equals(nomePagina)) pageFragment=new UltimicommentiFragment();
            else if("ultimefoto".equals(nomePagina)) pageFragment=new UltimefotoFragment();
            else if("ricetta".equals(nomePagina)) pageFragment=new RicettaFragment();
            else if("cerca".equals(nomePagina)) pageFragment=new CercaFragment();
            else if("cercaAvanzato".equals(nomePagina)) pageFragment=new CercaAvanzato1Fragment();
            else if("cercaAvanzato2".equals(nomePagina)) pageFragment=new CercaAvanzato2Fragment();
            else if("cercacommenti".equals(nomePagina)) pageFragment=new CercaCommentiFragment();
            else if("news".equals(nomePagina)) pageFragment=new News1Fragment();
            else if("news2".equals(nomePagina)) pageFragment=new News2Fragment();
            else if("categorie".equals(nomePagina)) pageFragment=new Categorie1Fragment();
            else if("categorie2".equals(nomePagina)) pageFragment=new Categorie2Fragment();
            else if("categorie3".equals(nomePagina)) pageFragment=new Categorie3Fragment();
            else if("stagioni".equals(nomePagina)) pageFragment=new Stagioni1Fragment();
            else if("stagioni2".equals(nomePagina)) pageFragment=new Stagioni2Fragment();
            else if("stagioni3".equals(nomePagina)) pageFragment=new Stagioni3Fragment();
            else if("regioni".equals(nomePagina)) pageFragment=new Regioni1Fragment();
            else if("regioni2".equals(nomePagina)) pageFragment=new Regioni2Fragment();
            else if("tag".equals(nomePagina)) pageFragment=new Tag1Fragment();
            else if("tag2".equals(nomePagina)) pageFragment=new Tag2Fragment();
            else if("inviaricetta0".equals(nomePagina)) pageFragment=new InviaRicettaFragment0();
            else if("inviaricetta1".equals(nomePagina)) pageFragment=new InviaRicettaFragment1();
            else if("inviaricetta2".equals(nomePagina)) pageFragment=new InviaRicettaFragment2();
            else if("inviaricetta3".equals(nomePagina)) pageFragment=new InviaRicettaFragment3();
            else if("inviaricetta4".equals(nomePagina)) pageFragment=new InviaRicettaFragment4();
            else if("inviaricetta5".equals(nomePagina)) pageFragment=new InviaRicettaFragment5();
            else if("garecucina".equals(nomePagina)) pageFragment=new Garecucina1Fragment();
            else if("garecucina2".equals(nomePagina)) pageFragment=new Garecucina2Fragment();
            else if("cronologia".equals(nomePagina)) pageFragment=new CronologiaFragment();
            else if("info".equals(nomePagina)) pageFragment=new InfoFragment();
            else if("acquisti".equals(nomePagina)) pageFragment=new AcquistiFragment();
            else if("articoli".equals(nomePagina)) pageFragment=new Articoli1Fragment();
            else if("articoli2".equals(nomePagina)) pageFragment=new Articoli2Fragment();
            else if("articoli3".equals(nomePagina)) pageFragment=new Articoli3Fragment();
            else if("passopasso".equals(nomePagina)) pageFragment=new PassopassoFragment();
            else{
                Log.i("BimbyLogTag","Pagina non valida:"+nomePagina);
                // An unknown name is logged and ignored; the back stack and bottom nav stay
                // unchanged.
                return;
            }
            if(args!=null) pageFragment.setArguments(args);
            updateBottomNav(nomePagina);
            try{
                // The same name is used for the back-stack entry and the fragment tag, which
                // doBackPress, the restore code and the root-page lookup all depend on.
                fragmentManager.beginTransaction().addToBackStack(nomePagina).replace(R.id.mainContent,pageFragment,nomePagina).commit();
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().log("Errore durante la transizione di pagina: "+lastPage+" --> "+nomePagina);
                // The page and its arguments are kept so onResumeFragments can retry the commit
                // once.
                failedPageCommit = nomePagina;
                failedPageCommitBundle = args;
            }
        }
    }
    public void showFullScreenImage(String url, String description){
        // The dialog is built once and reused; each call only swaps the URL and the description
        // before showing it.
        if(dialogZoomImage==null) dialogZoomImage = new DialogZoomImage(this);
        dialogZoomImage.setImageUrl(url,description);
        dialogZoomImage.show();
    }
    public void showToast(String text){ showToast(text, Toast.LENGTH_SHORT); }
    public void showToast(String text,int length) {
        // The previous toast is cancelled first, so a new message replaces it instead of waiting
        // in the queue.
        if(lastToast!=null){
            lastToast.cancel();
            lastToast = null;
        }
        lastToast = Toast.makeText(this, text, length);
        lastToast.show();
    }
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        Window window = getWindow();
        // Does nothing when the window has no token yet, for example before it is attached.
        if (imm != null && window!=null && window.getDecorView().getWindowToken()!=null) imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
    }

    public void showTopBar(){
        // Visibility is compared on the calling thread, and only a real change is posted to the UI
        // thread.
        if(topbar.getVisibility()!= View.VISIBLE){
            runOnUiThread(new Runnable(){public void run(){topbar.setVisibility(View.VISIBLE);}});
        }
    }
    public void hideTopBar(){
        if(topbar.getVisibility()!=View.GONE){
            runOnUiThread(new Runnable(){public void run(){topbar.setVisibility(View.GONE);}});
        }
    }
    public void showBottomNav(){
        if(bottomNav.getVisibility()!=View.VISIBLE){
            runOnUiThread(new Runnable(){public void run(){bottomNav.setVisibility(View.VISIBLE);}});
        }
    }
    public void hideBottomNav(){
        if(bottomNav.getVisibility()!=View.GONE){
            runOnUiThread(new Runnable(){public void run(){bottomNav.setVisibility(View.GONE);}});
        }
    }
    /**
     * The flag is set immediately, even though the overlay appears later on the UI thread, so
     * doBackPress blocks at once.
     */
    public void showLoading(){
        if(viewBlockUI!=null){
            runOnUiThread(new Runnable(){public void run(){viewBlockUI.setVisibility(View.VISIBLE);}});
        }
        isUIBlocked = true;
    }
    public void hideLoading(){
        if(viewBlockUI!=null){
            runOnUiThread(new Runnable(){public void run(){viewBlockUI.setVisibility(View.GONE);}});
        }
        isUIBlocked = false;
    }

    /**
     * Stores the token, subscribes to the "all" and "all-android" topics, then registers the token
     * and device details with the server. Each topic string in the response's "data" array is
     * added to DatiApp.
     */
    public void processPushToken(String pushToken){
        Log.i("BimbyLogTag","PUSH TOKEN: "+pushToken);
        datiApp.setPushToken(pushToken);
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        FirebaseMessaging.getInstance().subscribeToTopic("all-android");

        // invio il token all'API
        JSONObject obj = new JSONObject();
        try {
            obj.put("token",pushToken);
            obj.put("device","android");
            obj.put("model", Build.MODEL);
            obj.put("version", Build.VERSION.RELEASE);
        }catch (JSONException e){
            //non riesco a costruire il json...
        }
        RispostaBimbyAPI callback = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject response) {
                try {
                    // isNull is true for both a missing key and a JSON null, so neither is read as
                    // an array.
                    if (response.isNull("data") == false) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            String topic = data.getString(i);
                            datiApp.addPushTopics(topic);
                        }
                        Log.i("BimbyLogTag", "Topic delle notifiche push letti correttamente:" + data.length());
                    } else {
                        Log.i("BimbyLogTag", "nessun topic sottoscritto?");
                    }
                } catch (JSONException e) {
                    Log.d("BimbyLogTag", "impossibile leggere i topics sottoscritti dal token", e);
                }
            }
            // A failed token registration is ignored and not retried here.
            @Override public void errore() { }
        };
        HelperBimby.callAPI(false,false,this,"set","addtoken",callback,null,obj,false);
    }

    /* APP REVIEW PROMPT DIALOG */
    public void checkPromptReviewDialog(){
        //se NON l'ho già visualizzata
        if("2.6.4".equals(datiApp.getAppreviewState())==false){
            // Each call increments and persists the view count. The dialog appears when the count
            // is a multiple of 40, for example at 40 and 80 but not at 41. Once the state equals
            // the "2.6.4" marker, counting stops.
            int numVisual = datiApp.incrementRecipeViewCount(this);
            Log.i("BimbyLogTag", "controllo se visualizzare review dialog:" + numVisual);
            if(numVisual % 40 == 0){
                showReviewDialog();
            }
        }
    }
    /**
     * Either button stores the marker, so after any answer checkPromptReviewDialog stops counting.
     * Only the positive button opens the store.
     */
    public void showReviewDialog(){
        DialogInterface.OnClickListener positiveCallback = new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                datiApp.setAppreviewState(WrapperActivity.this,"2.6.4");
                gotoPlayStore();
            }
        };
        DialogInterface.OnClickListener negativeCallback = new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                datiApp.setAppreviewState(WrapperActivity.this,"2.6.4");
            }
        };
        String title = getString(R.string.lang_dialog_review_title);
        String message = getString(R.string.lang_dialog_review_message);
        DialogConfirm dialog = new DialogConfirm(this,title,message, DialogConfirm.QuestionType.APP_REVIEW,positiveCallback,negativeCallback);
        dialog.show();
    }
    public void gotoPlayStore(){
        // The market scheme opens the store app. If no activity handles it, the https store page
        // is opened instead, and a failure of that second launch is not caught here.
        Uri uri = Uri.parse("market://details?id=" + "it.ixriro.bimby1");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //se non riesce ad aprirsi il play store app
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "it.ixriro.bimby1")));
        }
    }
    public void gotoPlayStoreSubscription(){
        try {
            // Opens the store's subscription management page in a browser or store app; if no
            // activity can handle it, an error dialog is shown.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=bimbyapp_premium_7&package=it.ixriro.bimby1")));
        }catch (Exception e){
            HelperBimby.showDialogError(this,"Impossibile aprire il browser internet");
        }
    }


    public void trackView(String pagina){
        trackView(pagina,null);
    }
    /**
     * Sets the free/premium user property on every call, then logs a SCREEN_VIEW with the page
     * name and, when given, the element id.
     */
    public void trackView(String pagina,String idelemento){
        String isPremium = "free";
        if(billingManager!=null && billingManager.isPremiumUser()==true){
            isPremium = "premium";
        }
        // Log screen in Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME,pagina);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS,"WrapperActivity");
        if (idelemento != null) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, idelemento);
        }
        mFirebaseAnalytics.setUserProperty("tipoUtente",isPremium);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
    /**
     * Thin wrapper so fragments log custom events through the activity's analytics instance.
     */
    public void trackEventFirebase(String eventName,Bundle bundle){
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Rounds only the left corners with radius btn_radius and does not crop.
     */
    public RequestOptions getImageTransformHalfRoundedCorner(){
        int cornerPx = getResources().getDimensionPixelOffset(R.dimen.btn_radius);
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornersTransformation(cornerPx,0,RoundedCornersTransformation.CornerType.LEFT));
        return options;
    }
    /**
     * Center-crops first, then rounds the top corners, so the rounding follows the cropped edges.
     */
    public RequestOptions getImageTransformHalfRoundedCornerTopAndCrop(){
        int cornerPx = getResources().getDimensionPixelOffset(R.dimen.btn_radius);
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation(new CenterCrop(),new RoundedCornersTransformation(cornerPx,0,RoundedCornersTransformation.CornerType.TOP)));
        return options;
    }
    /**
     * Center-crop followed by rounding of all four corners.
     */
    public RequestOptions getImageTransformHalfRoundedCornerAndCrop(){
        int cornerPx = getResources().getDimensionPixelOffset(R.dimen.btn_radius);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(cornerPx)));
        return requestOptions;
    }
    public RequestOptions getImageTransformRoundedCorner(){
        int cornerPx = getResources().getDimensionPixelOffset(R.dimen.btn_radius);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.transform(new RoundedCorners(cornerPx));
        return requestOptions;
    }

    /**
     * With triggerdbsetup false, only the window flag changes, which is how onResumeFragments
     * reapplies the stored setting. With true, the new value is also persisted.
     */
    public void updateKeepAwake(boolean enable, boolean triggerdbsetup) {
        if(enable) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if(triggerdbsetup) datiApp.setKeepAwakeOn(this,enable);
    }

    public void openWebUrl(String url){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Same flags as gotoPlayStore, so the link opens in a separate document task and leaves no
        // history entry in this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("impossibile aprire l'url:"+url);
        }
    }

    public void copyToClipboard(String testo){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Commento Ricette per Bimby",testo);
        // The toast confirming the copy appears only when the clipboard service exists.
        if(clipboard!=null){
            clipboard.setPrimaryClip(clip);
            showToast("COMMENTO COPIATO NEGLI APPUNTI");
        }
    }


    /**
     * Returns false both for free users and once billingManager has been cleared in onDestroy.
     */
    public boolean isPremiumUser(){
        boolean risp = false;
        if(billingManager!=null) {
            risp = billingManager.isPremiumUser();
        }
        return risp;
    }

    
    /**
     * The runnable is handed to the terms dialog only when the terms are not yet accepted. If they
     * already are, it is not run here, so callers handle that case themselves.
     */
    public void checkPromptAppterm(Runnable runnable) {
        if(datiApp!=null && datiApp.isApptermAccepted()==false) {
            Log.w("BimbyLogTag", "Utente non ha ancora accettato i termini di condotta: mostro prima la dialog");
            DialogNormeAccount dialog = new DialogNormeAccount(this,runnable);
            dialog.show();
        }else{
            Log.w("BimbyLogTag", "checkPromptAppterm: l'utente ha già accettato i termini attuali");
        }
    }
    public void openFacebookPage(){
        try {
            // Tries the Facebook app's URI scheme first, then the web page, and shows an error
            // dialog only if both launches fail.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
            startActivity(intent);
        } catch (Exception e) {
            Log.i("BimbyLogTag", "Errore apertura pagina facebook app", e);
            try {
                //prova l'apertura web browser
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplerecipes"));
                startActivity(intent);
            } catch (Exception e2) {
                Log.i("BimbyLogTag", "Errore apertura pagina facebook web", e2);
                HelperBimby.showDialogError(this, "Impossibile aprire la pagina di Facebook di Ricette per Bimby");
            }
        }
    }
    public void openInstagramPage(){
        try {
            final String username = "examplerecipes";
            Uri uri = Uri.parse("https://instagram.com/_u/" + username);
            Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
            // Limiting the intent to the Instagram package makes the launch fail when the app is
            // missing, which falls through to the plain web URL.
            likeIng.setPackage("com.instagram.android");
            startActivity(likeIng);
        } catch (Exception e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + "examplerecipes")));
            }catch (Exception ex){
                Log.i("BimbyLogTag", "Errore apertura pagina instagram web", ex);
            }
        }
    }

    //facebook methods
    public void shareFacebookWithSdk(String recipeUrl){
        // Results of the share dialog come back through onActivityResult, which forwards them to
        // facebookCallbackManager, so initSocial must have run first. An SDK error falls back to
        // the intent share.
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(facebookCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String title = WrapperActivity.this.getString(R.string.lang_dialog_share_fbsuccess_title) ;
                String message = WrapperActivity.this.getString(R.string.lang_dialog_share_fbsuccess_message) ;
                HelperBimby.showDialogInfo(WrapperActivity.this,title,message);
            }
            @Override
            public void onCancel() {
                Log.i("BimbyLogTag", "facebook share cancel");
            }
            @Override
            public void onError(FacebookException ex) {
                Log.i("BimbyLogTag", "Errore share facebook", ex);
                shareFacebookWithIntent(recipeUrl);
            }
        });

        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(recipeUrl))
                .build();
        // When the SDK cannot show a link share, the intent route is used instead.
        if (shareDialog.canShow(linkContent)) {
            Log.i("BimbyLogTag","CAN SHOW");
            shareDialog.show(linkContent);
        } else{
            Log.i("BimbyLogTag","CAN NOT SHOW");
            shareFacebookWithIntent(recipeUrl);
        }
    }
    /**
     * If an installed Facebook app handles ACTION_SEND, the intent is pinned to it. Otherwise the
     * intent is replaced by a VIEW of the web sharer URL with the recipe URL appended.
     */
    private void shareFacebookWithIntent(String recipeUrl){
        //apro l'app di facebook con il link direttamente
        //se non è installata invio l'utente all'interfaccia web
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,recipeUrl);
        Uri imageUri;
        imageUri = Uri.parse(recipeUrl);
        intent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
        // The first activity whose package name contains the Facebook app id is chosen, and the
        // loop stops there.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
        boolean hasFb = false;
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.contains("com.facebook.katana")){
                hasFb = true;
                ActivityInfo activity=info.activityInfo;
                ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(name);
                break;
            }
        }
        if(!hasFb){
            //vai alla web view
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=";
            sharerUrl += recipeUrl;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        // Launched without a catch, so a missing handler for the web URL throws to the caller.
        startActivity(intent);
    }
    /**
     * The callback manager dispatches the result to whichever callback was registered for that
     * request: login or share.
     */
    private void onActivityResultFacebook(int requestCode, int resultCode, Intent data) {
        Log.i("BimbyLogTag", "onActivityResult trovato FACEBOOK");
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * For the Google and Facebook providers, getSocialToken ends each attempt with one of these
     * two methods. For any other provider name, neither is called.
     */
    public interface onSocialTokenRequest{
        void onTokenFail();
        void onTokenReceived(String token);
    }

    //init social initSocial
    private ActivityResultLauncher googleLoginActivityResultLauncher;
    /**
     * googleSignInClient, the launcher and the Facebook callback manager exist only after
     * initSocial; login, logout and token methods use them without a null check.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Set by processaLoginGoogle and cleared by logoutGoogle. getSocialToken reads the expiry from
     * it or repairs the session when it is null.
     */
    private GoogleSignInAccount googleAccount = null;
    /**
     * Last Facebook token seen; it is replaced after a successful refresh in getSocialToken.
     */
    private AccessToken facebookToken = null;
    /**
     * Builds the Google client, which asks for profile, email and an ID token for the server
     * client id, registers the sign-in launcher and the Facebook login callback, then silently
     * restores the provider saved in DatiApp.
     */
    private void initSocial(){
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile()
                .requestIdToken(getString(R.string.pgp_google_server_client_id)) //WEBCLIENTID
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this,gso);
        // A non-OK result or an ApiException leads to logoutGoogle, which resets the login data
        // and broadcasts a logout.
        googleLoginActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent intent = result.getData();
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    processaLoginGoogle(account,false);
                } catch (ApiException e) {
                    Log.w("BimbyLogTag", "signInResult Exception " + e.getStatusCode() + " msg=" + e.getMessage());
                    logoutGoogle();
                }
            }else{
                Log.w("BimbyLogTag", "signInResult result error " + result.getResultCode());
                logoutGoogle();
            }
        });

        //FACEBOOK
        facebookCallbackManager = CallbackManager.Factory.create();
        // Interactive Facebook logins arrive here and continue in processaLoginFacebook. A cancel
        // or an error is only logged.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                processaLoginFacebook(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.i("BimbyLogTag", "facebook login cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i("BimbyLogTag", "facebook login error", error);
            }
        });

        //ripristino il login con l'ultimo social provider usato
        if("google".equals(datiApp.getSocial_service())){
            autoLoginGoogle();
        }else if("facebook".equals(datiApp.getSocial_service())){
            autoLoginFacebook();
        }
    }

    /**
     * For Google, the ID token is returned directly unless its expiry can be read and has passed;
     * in that case a silent sign-in refreshes it. Without an account, a silent sign-in is tried
     * first. For Facebook, the token is used while valid and refreshed otherwise.
     */
    public void getSocialToken(onSocialTokenRequest listener){
        String providerName = datiApp.getSocial_service();
        if("google".equals(providerName)){
            Log.w("BimbyLogTag", "chiedo token google");
            if(googleAccount!=null){
                long expirationTimestamp = -1;
                try {
                    // The string returned by zad() is parsed as JSON to get expirationTime. Any
                    // failure leaves the timestamp at -1, and the current token is then returned
                    // without an expiry check.
                    String rawjson = googleAccount.zad();
                    JSONObject obj = new JSONObject(rawjson);
                    expirationTimestamp = obj.optLong("expirationTime", -1);
                    Log.w("BimbyLogTag", "il token scadrà il:"+HelperBimby.timestampFormat(expirationTimestamp)+" isExpired:"+googleAccount.isExpired());
                } catch (Exception e) {
                    // non esiste o non riesco a leggere il valore --> non faccio niente
                }
                if(expirationTimestamp!=-1){
                    // expirationTime is compared in seconds, so the current milliseconds are
                    // divided by 1000. Example: an expiry of 1,700,000,000 with now at
                    // 1,700,000,100 counts as expired and triggers a refresh.
                    long now = DefaultClock.getInstance().currentTimeMillis() / 1000;
                    if (now >= expirationTimestamp) {
                        //controllo manuale della scadenza e refresh del token
                        Log.w("BimbyLogTag", "token google scaduto, tento il refresh...");
                        Task<GoogleSignInAccount> pendingResult = googleSignInClient.silentSignIn();
                        // silentSignIn can complete at once when cached credentials are valid;
                        // otherwise the result arrives in the completion listener. Both paths
                        // share the same outcome handling.
                        if (pendingResult.isSuccessful()) {
                            GoogleSignInAccount account = pendingResult.getResult();
                            if(account!=null){
                                Log.w("BimbyLogTag", "google refresh token task done senza callback");
                                processaLoginGoogle(account, true);
                                listener.onTokenReceived(account.getIdToken());
                            }else{
                                Log.w("BimbyLogTag", "impossibile fare il refresh del token1");
                                logoutGoogle();
                                listener.onTokenFail();
                            }
                        } else {
                            pendingResult.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                                @Override
                                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                                    try {
                                        GoogleSignInAccount account = task.getResult(ApiException.class);
                                        if(account!=null){
                                            Log.w("BimbyLogTag", "google refresh token task done CON callback");
                                            processaLoginGoogle(account, true);
                                            listener.onTokenReceived(account.getIdToken());
                                        }else{
                                            Log.w("BimbyLogTag", "impossibile fare il refresh del token2");
                                            logoutGoogle();
                                            listener.onTokenFail();
                                        }
                                    } catch (ApiException e) {
                                        Log.w("BimbyLogTag", "google refresh token FAIL", e);
                                        logoutGoogle();
                                        listener.onTokenFail();
                                    }
                                }
                            });
                        }
                    }else{
                        // An unexpired token is returned synchronously, without any network call.
                        listener.onTokenReceived(googleAccount.getIdToken());
                    }
                } else {
                    //NON posso leggere il timestamp, restituisco il token corrente
                    Log.w("BimbyLogTag", "impossibile determinare la scadenza del token google");
                    listener.onTokenReceived(googleAccount.getIdToken());
                }
            }else{
                //googleAccount è null, faccio un tentativo al volo di ricaricare le credenziali da google
                Task<GoogleSignInAccount> pendingResult = googleSignInClient.silentSignIn();
                // A repaired account is processed as an auto-login, so it is sent to the server
                // again but no error dialog is shown.
                if (pendingResult.isSuccessful()) {
                    GoogleSignInAccount account = pendingResult.getResult();
                    if(account!=null){
                        Log.w("BimbyLogTag", "google account repair task done senza callback");
                        processaLoginGoogle(account, true);
                        listener.onTokenReceived(account.getIdToken());
                    }else{
                        Log.w("BimbyLogTag", "impossibile fare il repair account1");
                        logoutGoogle();
                        listener.onTokenFail();
                    }
                } else {
                    pendingResult.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            try {
                                GoogleSignInAccount account = task.getResult(ApiException.class);
                                if(account!=null){
                                    Log.w("BimbyLogTag", "google account repair task done CON callback");
                                    processaLoginGoogle(account, true);
                                    listener.onTokenReceived(account.getIdToken());
                                }else{
                                    Log.w("BimbyLogTag", "impossibile fare il repair account2");
                                    logoutGoogle();
                                    listener.onTokenFail();
                                }
                            } catch (ApiException e) {
                                Log.w("BimbyLogTag", "google account repair FAIL", e);
                                logoutGoogle();
                                listener.onTokenFail();
                            }
                        }
                    });
                }
            }
        }else if("facebook".equals(providerName)){
            //per facebook controllo solo la scadenza e nel caso faccio il rinnovo
            Log.i("BimbyLogTag", "chiedo token facebook");
            // A token that is present and not expired is returned as it is. Otherwise the SDK's
            // current token is refreshed asynchronously, and a failure logs the user out before
            // onTokenFail.
            if(facebookToken!=null && !facebookToken.isExpired()){
                Log.w("BimbyLogTag", "il token non è ancora scaduto, scadrà il :"+new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ITALY).format(facebookToken.getExpires()));
                listener.onTokenReceived(facebookToken.getToken());
            }else {
                AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                    @Override
                    public void OnTokenRefreshed(AccessToken accessToken) {
                        facebookToken = accessToken;
                        Log.w("BimbyLogTag", "il token è stato aggiornato, adesso scadrà il :"+new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ITALY).format(facebookToken.getExpires()));
                        listener.onTokenReceived(facebookToken.getToken());
                    }

                    @Override
                    public void OnTokenRefreshFailed(FacebookException e) {
                        logoutFacebook();
                        listener.onTokenFail();
                    }
                });
            }
        }
    }

    /**
     * One login dialog is built lazily and reused for later calls.
     */
    private DialogLogin dialogSocialLogin = null;
    public void showLoginDialog(){
        if(dialogSocialLogin==null) dialogSocialLogin = new DialogLogin(this);
        dialogSocialLogin.show();
    }
    /**
     * Reads rates ({id, r} pairs), votes, note ids and backup info from "data". For example, rates
     * [{"id":12,"r":4}] map recipe 12 to 4. Parse errors are logged, but login success is
     * broadcast anyway, with any sections read before the error already stored.
     */
    private void processaRispostaLoginAPI(JSONObject response){
        try {
            // leggo voti e note delle ricette dell'utente
            // ed informo l'app che il login è stato un successo
            JSONObject voti = response.getJSONObject("data");
            JSONArray ratesArr = voti.getJSONArray("rates_ricette");
            HashMap<Integer, Integer> myRatesMap = new HashMap<>(ratesArr.length());
            for (int i = 0; i < ratesArr.length(); i++) {
                JSONObject ricettaObj = ratesArr.getJSONObject(i);
                int idricetta = ricettaObj.getInt("id");
                int voto = ricettaObj.getInt("r");
                myRatesMap.put(idricetta, voto);
            }
            datiApp.initRates(myRatesMap);
            JSONArray votiArr = voti.getJSONArray("voti_ricette");
            ArrayList<Integer> listaVoti = new ArrayList<Integer>(votiArr.length());
            for (int i = 0; i < votiArr.length(); i++) {
                int voto = votiArr.getInt(i);
                listaVoti.add(voto);
            }
            datiApp.setVoti(listaVoti);
            JSONArray notesArr = voti.getJSONArray("note_ricette_id");
            HashMap<Integer, String> myNoteMap = new HashMap<>(notesArr.length());
            for (int i = 0; i < notesArr.length(); i++) {
                int idricetta = notesArr.getInt(i);
                // Only note ids are known at this point, so each maps to null.
                myNoteMap.put(idricetta, null);
            }
            datiApp.setNote(myNoteMap);
            //setto il cloud save per preferite
            String preferiteLastCloudSave = voti.optString("preferitibackup_time","");
            // Missing backup fields become an empty time and a count of 0.
            int preferiteTotCloud = voti.optInt("preferitibackup_count",0);
            datiApp.setPreferiteLastCloudSave(preferiteLastCloudSave);
            datiApp.setPreferiteTotCloud(preferiteTotCloud);
        } catch (Exception e) {
            Log.i("BimbyLogTag", "errore in lettura voti/note in risposta login", e);
        }
        Intent intent = new Intent("BimbyApp_IntentSocialLoginSuccess");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    public void loginGoogle() {
        // The result comes back through googleLoginActivityResultLauncher, registered in
        // initSocial.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        googleLoginActivityResultLauncher.launch(signInIntent);
    }
    public void autoLoginGoogle(){
        Log.w("BimbyLogTag","google silent login: start");
        // The same immediate-or-listener pattern as in getSocialToken. A null account or an
        // ApiException leads to logoutGoogle.
        Task<GoogleSignInAccount> pendingResult = googleSignInClient.silentSignIn();
        if (pendingResult.isSuccessful()) {
            // There's immediate result available.
            GoogleSignInAccount account = pendingResult.getResult();
            if(account!=null){
                Log.w("BimbyLogTag", "google silent login task done SENZA callback");
                processaLoginGoogle(account,true);
            }else{
                logoutGoogle();
            }
        } else {
            // There's no immediate result ready, waits for the async callback.
            pendingResult.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    try {
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        if(account!=null){
                            Log.w("BimbyLogTag", "google silent login task done CON callback");
                            processaLoginGoogle(account,true);
                        }else{
                            logoutGoogle();
                        }
                    } catch (ApiException e) {
                        Log.w("BimbyLogTag", "google silent login FAIL", e);
                        logoutGoogle();
                    }
                }
            });
        }
    }
    /**
     * Stores the profile in DatiApp and posts email, provider, ID token, device details and push
     * token to social/login. A server error resets the data, broadcasts a failed login and signs
     * out. A null account shows an error only for interactive logins.
     */
    public void processaLoginGoogle(GoogleSignInAccount account,boolean isAutoLogin){
        if(account!=null){
            googleAccount = account;
            //salvo i dati dell'account
            datiApp.setSocial_service(this,"google");
            datiApp.setUser_email(googleAccount.getEmail());
            datiApp.setUser_name(googleAccount.getDisplayName());
            datiApp.setUser_firstname(googleAccount.getGivenName());
            datiApp.setUser_surname(googleAccount.getFamilyName());
            // A missing photo URL stores null, which makes onPrepareOptionsMenu show the default
            // login icon.
            if(googleAccount.getPhotoUrl()!=null) datiApp.setUser_img(googleAccount.getPhotoUrl().toString());
            else datiApp.setUser_img(null);
            // INVIO RICHIESTA API POST LOGIN DATA
            JSONObject postObj = new JSONObject();
            try {
                postObj.put("user_email",datiApp.getUser_email());
                postObj.put("user_socialprovider",datiApp.getSocial_service());
                postObj.put("user_socialtoken",googleAccount.getIdToken());
                postObj.put("device_model", Build.MODEL);
                postObj.put("device_platform", "Android");
                postObj.put("device_version", Build.VERSION.RELEASE);
                // The push token may still be unset if the FCM fetch has not finished.
                postObj.put("device_pushtoken",datiApp.getPushToken());
            }catch (JSONException e){
                Log.e("BimbyLogTag","processaLoginGoogle errore generazione JSON ",e);
            }
            RispostaBimbyAPI callback = new RispostaBimbyAPI(){
                @Override
                public void successo(JSONObject response) {
                    //SONO LOGGATO, leggo i voti
                    processaRispostaLoginAPI(response);
                }
                @Override
                public void errore() {
                    //errore di connessione
                    datiApp.resetLoginData(WrapperActivity.this);
                    Intent intent = new Intent("BimbyApp_IntentSocialLoginFail");
                    LocalBroadcastManager.getInstance(WrapperActivity.this).sendBroadcast(intent);

                    Log.i("BimbyLogTag", "errore login google");
                    logoutGoogle();
                }
            };
            HelperBimby.callAPI(false,false,this,"social","login",callback,null,postObj,false);
        }else{
            if(isAutoLogin == false){
                HelperBimby.showDialogError(this,getString(R.string.lang_error_social_tokenfail)+"\n(INTERNAL ERROR CODE:1");
            }
            Log.i("BimbyLogTag","login google fallito");
            datiApp.resetLoginData(this);
            logoutGoogle();
        }
    }
    /**
     * The login data is reset and the logout broadcast is sent only after signOut completes. The
     * listener is tied to this activity, so it is removed if the activity stops first.
     */
    public void logoutGoogle() {
        googleSignInClient.signOut().addOnCompleteListener(this, task -> {
            //disconnetto l'utente
            datiApp.resetLoginData(this);
            googleAccount = null;
            Intent intent = new Intent("BimbyApp_IntentSocialLogout");
            LocalBroadcastManager.getInstance(WrapperActivity.this).sendBroadcast(intent);
        });
    }

    public void loginFacebook(){
        // Asks for the email and public profile permissions; the result reaches the callback
        // registered in initSocial.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }
    /**
     * Uses the token the SDK already holds. A missing or expired one logs the user out, which also
     * broadcasts a logout.
     */
    public void autoLoginFacebook(){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken != null && !accessToken.isExpired()) {
            processaLoginFacebook(accessToken);
        }else {
            logoutFacebook();
        }
    }
    /**
     * Requests the user's name fields, email and a 120×120 picture from the Graph API. On success,
     * the data is stored and sent to social/login as for Google; any Graph error resets the data
     * and broadcasts a failed login.
     */
    public void processaLoginFacebook(AccessToken token){
        facebookToken = token;
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if(response.getError()==null){
                    Date expiringDate = token.getExpires();
                    Log.i("BimbyLogTag", "il token facebook scade il:" + DateFormat.getDateInstance(DateFormat.FULL, Locale.ITALY).format(expiringDate));
                    try {
                        String name = object.optString("name", "").trim();
                        String firstName = object.optString("first_name", "").trim();
                        String lastName = object.optString("last_name", "").trim();
                        // getString and getJSONObject throw when email or picture is missing. The
                        // catch below then skips the server login and broadcasts a failed login.
                        String mail = object.getString("email");
                        String picture = object.getJSONObject("picture").getJSONObject("data").getString("url");
                        // Missing name parts are derived from the full name. For example, "Aaa Bbb
                        // Ccc" with empty first and last names gives first "Aaa" and last "Bbb
                        // Ccc". Parts the Graph API returned are kept.
                        if (name.length() > 0) {
                            String[] nameSplitted = name.split(" ");
                            if (firstName.length() <= 0 && nameSplitted.length >= 1)
                                firstName = nameSplitted[0].trim();
                            if (lastName.length() <= 0 && nameSplitted.length >= 1) {
                                //il cognome è quello che segue la prima parola del nome completo
                                int finePrimaParola = nameSplitted[0].length();
                                // The last name is everything after the first word. A single-word
                                // name leaves the last name empty.
                                if (name.length() > finePrimaParola)
                                    lastName = name.substring(finePrimaParola).trim();
                            }
                        }
                        Log.d("BimbyLogTag", "name:" + name + " first_name:" + firstName + " last_name:" + lastName);
                        datiApp.setSocial_service(WrapperActivity.this, "facebook");
                        datiApp.setUser_email(mail);
                        datiApp.setUser_name(name);
                        datiApp.setUser_img(picture);
                        datiApp.setUser_firstname(firstName);
                        datiApp.setUser_surname(lastName);
                        // INVIO RICHIESTA API POST LOGIN DATA
                        JSONObject postObj = new JSONObject();
                        try {
                            postObj.put("user_email", datiApp.getUser_email());
                            postObj.put("user_socialprovider", datiApp.getSocial_service());
                            postObj.put("user_socialtoken", token.getToken());
                            postObj.put("device_model", Build.MODEL);
                            postObj.put("device_platform", "Android");
                            postObj.put("device_version", Build.VERSION.RELEASE);
                            postObj.put("device_pushtoken", datiApp.getPushToken());
                        } catch (JSONException e) {
                            //non riesco a costruire il json...
                        }
                        RispostaBimbyAPI callback = new RispostaBimbyAPI() {
                            @Override
                            public void successo(JSONObject response) {
                                //SONO LOGGATO, leggo i voti
                                processaRispostaLoginAPI(response);
                            }

                            @Override
                            public void errore() {
                                //errore di connessione
                                datiApp.resetLoginData(WrapperActivity.this);
                                Intent intent = new Intent("BimbyApp_IntentSocialLoginFail");
                                LocalBroadcastManager.getInstance(WrapperActivity.this).sendBroadcast(intent);
                            }
                        };
                        HelperBimby.callAPI(false, false, WrapperActivity.this, "social", "login", callback, null, postObj,false);

                    }catch(JSONException e){
                        e.printStackTrace();
                        // A missing email or picture lands here: no server call is made and only a
                        // failed login is broadcast.
                        datiApp.resetLoginData(WrapperActivity.this);
                        LocalBroadcastManager.getInstance(WrapperActivity.this).sendBroadcast(new Intent("BimbyApp_IntentSocialLoginFail"));
                    }
                }else {
                    datiApp.resetLoginData(WrapperActivity.this);
                    Log.i("BimbyLogTag", "errore facebook", response.getError().getException());
                    Intent intent = new Intent("BimbyApp_IntentSocialLoginFail");
                    LocalBroadcastManager.getInstance(WrapperActivity.this).sendBroadcast(intent);
                }
            }
        });
        Bundle parameters = new Bundle();
        // Without this fields parameter, the me request returns only a minimal set of fields, and
        // the parsing above depends on these ones.
        parameters.putString("fields", "id,name,first_name,last_name,email,picture.width(120).height(120)");
        request.setParameters(parameters);
        request.executeAsync();
    }
    /**
     * Logs out of the SDK, clears the stored login and broadcasts a logout synchronously, unlike
     * logoutGoogle.
     */
    public void logoutFacebook(){
        //logout
        LoginManager.getInstance().logOut();
        datiApp.resetLoginData(this);
        Intent intent = new Intent("BimbyApp_IntentSocialLogout");
        LocalBroadcastManager.getInstance(WrapperActivity.this).sendBroadcast(intent);
    }

    /**
     * Fragments read this when choosing their transition; it reflects the last navigation call.
     */
    public boolean getAnimDirection() { return animDirection;  }
    public BillingManager getBillingManager(){
        return billingManager;
    }
    /**
     * Can be null before onCreate has finished restoring or building it.
     */
    public DatiApp getDatiApp(){ return datiApp; }
    public DatiRicetta getDatiRicetta(){ return datiRicetta; }
    /**
     * Receivers of the take-image broadcast read the captured file from here.
     */
    public File getImagePickerFile() { return imagePickerFile; }
    public boolean isUIBlocked(){ return isUIBlocked; }


    //SUPPORTO DELLO STATO PER PASSO PASSO
    public void updateStatoPassoPasso(int idricetta,int passocorrente){
        // Overwrites the single slot, so only the most recent recipe keeps its step.
        statoPassoPasso.idricetta = idricetta;
        statoPassoPasso.passo = passocorrente;
    }
    /**
     * Returns the stored step only for the same recipe id and 0 otherwise. Example: with (42, 5)
     * stored, asking for 42 gives 5 and asking for 7 gives 0.
     */
    public int getStatoPassoPasso(int idricetta){
        int passo = 0;
        if(idricetta==statoPassoPasso.idricetta) passo = statoPassoPasso.passo;
        return passo;
    }
    private static class StatoPassoPasso{
        /**
         * -1 marks that no recipe is stored yet, so any real id gets step 0.
         */
        int idricetta = -1;
        int passo = 0;
    }
}
