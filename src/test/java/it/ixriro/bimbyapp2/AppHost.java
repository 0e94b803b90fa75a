package it.ixriro.bimbyapp2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManagerGlobal;
import android.view.View;
import android.view.ViewGroup;
import android.text.Html;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.android.ump.ConsentScreen;

import backend.BackendServer;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashSet;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The host's part: starts the backend replacement and the app the way Android starts it (the
 * launcher intent of WrapperActivity), lets the main looper and the network run, and drives the
 * real views by their id names. Used by the tests and by the interactive start (InteractiveMain).
 */
public class AppHost {
    private static BackendServer server;
    private static int port;
    private static Object seededFor;
    public ActivityController<WrapperActivity> controller;
    public WrapperActivity activity;

    /** Starts the backend replacement (once per JVM, then again on the same port) and points the app at it. */
    public static void startBackend() {
        server = BackendServer.start(port);
        port = Integer.parseInt(server.getBaseUrl().replaceAll(".*:(\\d+)/?$", "$1"));
        System.setProperty("bimbyapp.server", server.getBaseUrl());
    }

    public static void stopBackend() {
        if (server != null) server.stop();
        server = null;
    }

    /** The running backend replacement, to read what the app sent it. */
    public static BackendServer backend() {
        return server;
    }

    /** Answers the consent form on screen as the user would: consent to all, or to nothing. */
    public void answerConsent(boolean consent) {
        if (!ConsentScreen.isShown()) throw new IllegalStateException("no consent form on screen");
        ConsentScreen.answer(consent);
        settle();
    }

    public WrapperActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public WrapperActivity launch(Intent intent) {
        // A test is a new install: the backend replacement starts again from its seed for each one.
        if (server == null && port == 0) startBackend();
        else if (server != null && seededFor != RuntimeEnvironment.getApplication()) { stopBackend(); startBackend(); }
        seededFor = RuntimeEnvironment.getApplication();
        // Each Robolectric sandbox (one per graphics mode, say) has its own server: the app talks to this one.
        if (server != null) System.setProperty("bimbyapp.server", server.getBaseUrl());
        // A new process starts with the app's in-memory API cache empty (tests share one JVM).
        HelperBimby.clearApiCache();
        // Android grants the manifest's normal permissions at install (Facebook's share checks INTERNET).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        installProviders();
        controller = Robolectric.buildActivity(WrapperActivity.class, intent).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Android creates the manifest's content providers (Facebook's init among them) before the activity starts. */
    private static void installProviders() {
        try {
            Context app = RuntimeEnvironment.getApplication();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo p : info.providers)
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, with its clock following real time, while the network answers. */
    public void settle() {
        settle(1500);
    }

    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(25); } catch (InterruptedException e) { return; }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The windows the user sees, the front one first: the activity's and those opened over it since (a dialog,
     * a drop-down), from Android's own list of windows.
     */
    public List<View> roots() {
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> roots = new ArrayList<>();
        for (View root : windows.subList(Math.max(0, windows.indexOf(activity.getWindow().getDecorView())), windows.size()))
            if (root.getVisibility() == View.VISIBLE) roots.add(0, root);
        return roots;
    }

    /** The window in front, which takes the touches and the keys (a modal dialog hides the rest from them). */
    public View front() {
        return roots().get(0);
    }

    public View find(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(idName, "id", "android");
        return findShown(front(), id);
    }

    private static View findShown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id && id != 0) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View r = findShown(g.getChildAt(i), id);
                if (r != null) return r;
            }
        }
        return null;
    }

    public View need(String idName) {
        View v = find(idName);
        if (v == null) throw new IllegalStateException("no visible view with id " + idName);
        return v;
    }

    public void tap(String idName) {
        need(idName).performClick();
        settle();
    }

    /** Closes the recipe page's first-visit tutorial (its two steps) if it shows, as the user does before going on. */
    public void closeTutorial() {
        if (find("btn_tutorial") != null) {
            tap("btn_tutorial");
            tap("btn_tutorial");
        }
    }

    /** Swipes the shown scrolling view (a list, a scroll view) up by its own height, as a finger would. */
    public void scroll(String idName) {
        View v = need(idName);
        v.scrollBy(0, v.getHeight());
        settle();
    }

    /** Pulls the shown view (a pull-to-refresh layout) down from its top with a finger, by half its height. */
    public void pull(String idName) {
        ViewGroup v = (ViewGroup) need(idName);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 1 + i * v.getHeight() / 20f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 1 + v.getHeight() / 2f, 0));
        // Robolectric runs a view animation (the spinner's) without the view's onAnimationEnd, which Android
        // calls from the frame that ends it: the host calls it once the animation has run.
        List<View> animate = new ArrayList<>();
        for (int i = 0; i < v.getChildCount(); i++)
            if (v.getChildAt(i).getAnimation() != null) animate.add(v.getChildAt(i));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (View a : animate) org.robolectric.util.ReflectionHelpers.callInstanceMethod(a, "onAnimationEnd");
        settle();
    }

    /**
     * Taps the shown text like a finger: the innermost clickable view holding it (e.g. a list row) gets the click,
     * or the list (a drop-down's, a dialog's) whose row holds it.
     */
    public void tapText(String text) {
        View v = findText(front(), text);
        if (v == null) throw new IllegalStateException("no visible text " + text);
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        if (v.isClickable() || !(v.getParent() instanceof AdapterView)) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        settle();
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    /** A finger's tap (down, then up) at x, y pixels inside the shown view with that id. */
    public void touch(String idName, float x, float y) {
        View v = need(idName);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * Taps into the field (it takes the focus, as under a finger) and types the text. Robolectric's
     * Activity.getCurrentFocus answers only what the host sets, so the host sets the focused field.
     */
    public void type(String idName, String text) {
        EditText field = (EditText) need(idName);
        field.requestFocus();
        if (field.getRootView() == activity.getWindow().getDecorView()) shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
        settle();
    }

    /** The Back key goes to the window in front: a dialog or a drop-down (closed where it lets Back close it), else the activity. */
    public void back() {
        View front = front();
        if (front == activity.getWindow().getDecorView()) {
            activity.onBackPressed();
        } else {
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** Taps the top bar's back arrow (the toolbar's navigation button, which has no id). */
    public void up() {
        androidx.appcompat.widget.Toolbar bar = (androidx.appcompat.widget.Toolbar) need("topbar");
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof android.widget.ImageButton
                    && ((android.widget.ImageButton) bar.getChildAt(i)).getDrawable() == bar.getNavigationIcon())
                bar.getChildAt(i).performClick();
        settle();
    }

    /**
     * The user answers Android's permission dialog that the app opened last, if it is still open: allow or deny.
     * The answer comes back as Android sends it, the activity result of the permission request, so the activity
     * knows the request has ended.
     */
    public void answerPermission(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || !(Boolean) ReflectionHelpers.getField(activity, "mHasCurrentPermissionsRequest"))
            throw new IllegalStateException("no permission asked");
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(activity.getPackageManager().buildRequestPermissionsIntent(request.requestedPermissions),
                Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        settle();
    }

    /** Android says there is a network (the default one), or none. */
    public static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(!on ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The user chooses the camera (or the gallery) in the app's open photo chooser and allows the permission
     * Android asks for; the camera app writes a JPEG of width x height, made by the host, to the file the app
     * gave it (the gallery app answers with such a JPEG from the pictures folder).
     */
    public void pickImage(boolean camera, int width, int height) throws IOException {
        ShadowActivity shadow = shadowOf(activity);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (activity.getPackageManager().resolveActivity(cameraIntent, 0) == null) {
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(cameraIntent, photoApp("camera"));
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(galleryIntent, photoApp("gallery"));
        }
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int which = camera ? 0 : 1;
        items.performItemClick(items.getChildAt(which), which, items.getItemIdAtPosition(which));
        settle();
        if (shadow.getLastRequestedPermission() != asked) answerPermission(true);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        if (started == null) throw new IllegalStateException("no camera or gallery request");
        byte[] jpeg = jpeg(width, height);
        Intent result = null;
        if (camera) {
            Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (ParcelFileDescriptor fd = activity.getContentResolver().openFileDescriptor(output, "w");
                 FileOutputStream out = new FileOutputStream(fd.getFileDescriptor())) {
                out.write(jpeg);
            }
        } else {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            File file = new File(pictures, "gallery-" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg);
            }
            result = new Intent().setData(Uri.fromFile(file));
        }
        shadow.receiveResult(started.intent, Activity.RESULT_OK, result);
        settle();
    }

    private static ResolveInfo photoApp(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android." + name;
        info.activityInfo.name = "com.android." + name + ".Main";
        return info;
    }

    /** A plain JPEG picture, written with the JVM's image encoder. */
    private static byte[] jpeg(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                image.setRGB(x, y, x * 2 < width ? 0xE0A040 : 0x70A050);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** FCM hands a data message (a "from" entry is its sender, e.g. "/topics/all") to the app's messaging service. */
    public void deliverPush(Map<String, String> data) {
        FirebaseMessaging.deliver(RuntimeEnvironment.getApplication(), data);
        settle();
    }

    /**
     * The user taps the newest notification: Android fires its content PendingIntent; the running
     * WrapperActivity (singleTask) is paused, gets it as a new intent and resumes, else it starts with it.
     */
    public void tapNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification newest = null;
        for (StatusBarNotification n : manager.getActiveNotifications())
            if (newest == null || n.getPostTime() >= newest.getPostTime()) newest = n;
        if (newest == null) throw new IllegalStateException("no notification shown");
        if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(newest.getTag(), newest.getId());
        Intent intent = shadowOf(newest.getNotification().contentIntent).getSavedIntent();
        if (activity == null || activity.isFinishing()) {
            launch(intent);
        } else {
            controller.pause().newIntent(intent).resume();
            settle();
        }
    }

    /**
     * Google's or Facebook's sign-in service answers the sign-in the app started (the user tapped a login
     * button) with this account, as Android delivers it: the activity result of Google's sign-in intent
     * (read by GoogleSignIn.getSignedInAccountFromIntent; the account is also kept where the library's
     * silentSignIn reads the last signed-in one), or Facebook's login result through the callback manager,
     * whose Graph "me" request is then answered with the profile. The token is "provider:email".
     */
    public void signIn(String provider, String email, String name) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started;
        do {
            started = shadow.getNextStartedActivityForResult();
            if (started == null) throw new IllegalStateException("no " + provider + " sign-in started");
        } while (started.intent.getComponent() == null || !started.intent.getComponent().getClassName().equals(
                "google".equals(provider) ? SignInHubActivity.class.getName() : FacebookActivity.class.getName()));
        String token = provider + ":" + email;
        String[] parts = name.split(" ", 2);
        Intent result = new Intent();
        if ("google".equals(provider)) {
            GoogleSignInOptions options = ((SignInConfiguration) started.intent.getBundleExtra("config").getParcelable("config")).zba();
            GoogleSignInAccount account = GoogleSignInAccount.zaa(String.valueOf(Math.abs(email.hashCode())), token, email, name,
                    parts[0], parts.length > 1 ? parts[1] : null, null, System.currentTimeMillis() / 1000 + 3600, email,
                    new HashSet<>(options.getScopes()));
            zbn.zbc(activity).zbe(options, account);
            result.putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        } else {
            LoginClient.Request request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
            Date expires = new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
            AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), String.valueOf(Math.abs(email.hashCode())),
                    request.getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, expires, new Date(), expires);
            try {
                System.setProperty(GRAPH_ME + token, new JSONObject().put("id", accessToken.getUserId()).put("name", name)
                        .put("first_name", parts[0]).put("last_name", parts.length > 1 ? parts[1] : "").put("email", email)
                        .put("picture", new JSONObject().put("data", new JSONObject().put("url", server.getBaseUrl() + "img/avatar_" + accessToken.getUserId() + ".png")))
                        .toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            answerGraphMe();
            Bundle extras = new Bundle();
            extras.putParcelable(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken));
            result.putExtras(extras);
        }
        shadow.receiveResult(started.intent, Activity.RESULT_OK, result);
        settle();
    }

    private static final String GRAPH_ME = "bimbyapp.graphme.";

    /**
     * Facebook's Graph API answers "me" for a token the host made (its profile is a JVM-wide property, the
     * URL handler being JVM-wide); every other https address goes to Java's own handler.
     */
    private static synchronized void answerGraphMe() {
        if (System.getProperty(GRAPH_ME + "handler") != null) return;
        try {
            final URL https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    String token = null;
                    for (String p : String.valueOf(u.getQuery()).split("&"))
                        if (p.startsWith("access_token=")) token = URLDecoder.decode(p.substring(13), "UTF-8");
                    final String me = token == null ? null : System.getProperty(GRAPH_ME + token);
                    if (me == null || !u.getHost().startsWith("graph.") || !u.getPath().endsWith("/me"))
                        return new URL(https, u.toExternalForm()).openConnection();
                    return new HttpURLConnection(u) {
                        @Override public void connect() { connected = true; }
                        @Override public void disconnect() { }
                        @Override public boolean usingProxy() { return false; }
                        @Override public int getResponseCode() { return HTTP_OK; }
                        @Override public InputStream getInputStream() { return new ByteArrayInputStream(me.getBytes(StandardCharsets.UTF_8)); }
                        @Override public OutputStream getOutputStream() { return new ByteArrayOutputStream(); }
                    };
                }
            });
            System.setProperty(GRAPH_ME + "handler", "set");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Fragment page() {
        List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.get(i).isVisible() && !(all.get(i) instanceof DialogFragment)) return all.get(i);
        return null;
    }

    /** Every shown text of the screen, one "idName: text" a line, dialogs first. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        for (View root : roots()) texts(root, sb);
        return sb.toString();
    }

    private void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String name = v.getId() > 0 ? name(v.getId()) : "-";
            sb.append(name).append(": ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (v instanceof WebView && webText((WebView) v).length() > 0)
            sb.append(name(v.getId())).append(": ").append(webText((WebView) v).toString().trim().replace('\n', ' ')).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** The text a WebView shows: Robolectric's WebView draws nothing, so the HTML it was given is read as text. */
    public static CharSequence webText(WebView w) {
        ShadowWebView.LoadDataWithBaseURL d = shadowOf(w).getLastLoadDataWithBaseURL();
        return d == null ? "" : Html.fromHtml(d.data, Html.FROM_HTML_MODE_COMPACT);
    }

    private String name(int id) {
        try { return activity.getResources().getResourceEntryName(id); } catch (Exception e) { return "-"; }
    }
}
