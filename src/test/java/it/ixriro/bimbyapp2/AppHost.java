package it.ixriro.bimbyapp2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The host's part: starts the backend replacement and the app the way Android starts it (the
 * launcher intent of WrapperActivity), lets the main looper and the network run, and drives the
 * real views by their id names. Used by the tests and by the interactive start (InteractiveMain).
 */
public class AppHost {
    private static BackendServer server;
    private static int port;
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

    public WrapperActivity launch() {
        if (server == null && port == 0) startBackend();
        installProviders();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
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

    /** The roots the user sees: the top dialog's window if one shows, else the activity's. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    public View find(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(idName, "id", "android");
        for (View root : roots()) {
            View v = findShown(root, id);
            if (v != null) return v;
        }
        return null;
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

    public void type(String idName, String text) {
        ((EditText) need(idName)).setText(text);
        settle();
    }

    public void back() {
        activity.onBackPressed();
        settle();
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
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    private String name(int id) {
        try { return activity.getResources().getResourceEntryName(id); } catch (Exception e) { return "-"; }
    }
}
