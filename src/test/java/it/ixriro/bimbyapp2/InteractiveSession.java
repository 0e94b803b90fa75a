package it.ixriro.bimbyapp2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads one command a line: screen | tap ID | taptext TEXT | scroll ID | pull ID | backend stop|start | network off|on | touch ID X Y | type ID TEXT | pickimage camera|gallery [WxH] | push JSON | tapnotification | signin google|facebook EMAIL NAME | consent yes|no | back | up | permission allow|deny | wait MS | png FILE | quit.
 * It is the host's part only: every command acts on the real app through its real views. An activity of another
 * app that the app starts is told in a line "started: ..." (no other app runs here: the app stays on screen).
 * The system property host.network=off starts the app with no network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class InteractiveSession {
    @Test
    public void session() throws Exception {
        AppHost host = new AppHost();
        if ("off".equals(System.getProperty("host.network"))) AppHost.network(false);
        host.launch();
        System.out.println("ready");
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "screen": System.out.print(host.screen()); break;
                    case "tap": host.tap(w[1]); break;
                    case "scroll": host.scroll(w[1]); break;
                    case "pull": host.pull(w[1]); break;
                    case "backend": if ("stop".equals(w[1])) AppHost.stopBackend(); else AppHost.startBackend(); break;
                    case "network": AppHost.network("on".equals(w[1])); break;
                    case "taptext": host.tapText(line.trim().substring(8).trim()); break;
                    case "touch": { String[] xy = w[2].split("\\s+"); host.touch(w[1], Float.parseFloat(xy[0]), Float.parseFloat(xy[1])); break; }
                    case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "pickimage": { String[] wh = (w.length > 2 ? w[2] : "640x480").split("x"); host.pickImage("camera".equals(w[1]), Integer.parseInt(wh[0]), Integer.parseInt(wh[1])); break; }
                    case "push": host.deliverPush(pushData(line.trim().substring(4).trim())); break;
                    case "tapnotification": host.tapNotification(); break;
                    case "signin": { String[] en = w[2].split("\\s+", 2); host.signIn(w[1], en[0], en.length > 1 ? en[1] : en[0]); break; }
                    case "consent": host.answerConsent("yes".equals(w[1])); break;
                    case "back": host.back(); break;
                    case "up": host.up(); break;
                    case "permission": host.answerPermission("allow".equals(w[1])); break;
                    case "wait": host.settle(Long.parseLong(w[1])); break;
                    case "png": png(host, w[1]); break;
                    case "quit": return;
                    case "": continue;
                    default: System.out.println("? " + w[0]); continue;
                }
                otherApps(host);
                System.out.println("ok");
            } catch (Exception e) {
                otherApps(host);
                System.out.println("error: " + e);
            }
        }
    }

    /**
     * One line for each activity of another app (or of a library's page, as Facebook's sharer) that the app
     * started since the last command, oldest first.
     */
    private static void otherApps(AppHost host) {
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(host.activity).getNextStartedActivity()) != null; ) started.add(0, i);
        for (Intent i : started)
            if (i.getComponent() == null || !WrapperActivity.class.getName().equals(i.getComponent().getClassName()))
                System.out.println("started:" + describe(i));
    }

    /** action, data, package (or activity) and text of an intent (a chooser's: its own action, then the intent it offers). */
    private static String describe(Intent i) {
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) return " " + i.getAction() + describe(i.getParcelableExtra(Intent.EXTRA_INTENT));
        StringBuilder sb = new StringBuilder();
        for (Object part : new Object[]{i.getAction(), i.getData(), i.getComponent() != null ? i.getComponent().getClassName() : i.getPackage(), i.getStringExtra(Intent.EXTRA_TEXT)})
            if (part != null) sb.append(' ').append(String.valueOf(part).replace('\n', ' '));
        return sb.toString();
    }

    /** A push message's data map from a JSON object (an object value, e.g. actionparams, becomes its JSON text). */
    private static Map<String, String> pushData(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        Map<String, String> data = new HashMap<>();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, o.get(key).toString());
        }
        return data;
    }

    /**
     * The activity's window, and the windows over it as a person sees them: a dialog's over the dimmed screen,
     * a drop-down's where its anchor put it.
     */
    private static void png(AppHost host, String file) throws Exception {
        View screen = host.activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        drawWebViews(screen, canvas);
        List<View> roots = host.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (root == screen) continue;
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            boolean dropDown = lp.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && lp.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
            if (!dropDown) canvas.drawColor(0x99000000);
            canvas.save();
            if (dropDown) canvas.translate(lp.x, lp.y);
            else canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Robolectric's WebView draws nothing: the HTML it shows is drawn as text where it is. */
    private static void drawWebViews(View v, Canvas canvas) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof WebView) {
            // its engine is missing too, so it may measure 0: the text takes the parent's width, up to the parent's bottom
            View parent = (View) v.getParent();
            CharSequence text = AppHost.webText((WebView) v);
            float dp = v.getResources().getDisplayMetrics().density;
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(16 * dp);
            paint.setColor(0xFF333333);
            int[] xy = new int[2], pxy = new int[2];
            v.getLocationInWindow(xy);
            parent.getLocationInWindow(pxy);
            canvas.save();
            canvas.clipRect(pxy[0], xy[1], pxy[0] + parent.getWidth(), pxy[1] + parent.getHeight());
            canvas.translate(pxy[0] + 8 * dp, xy[1] + 8 * dp);
            StaticLayout.Builder.obtain(text, 0, text.length(), paint, (int) Math.max(0, parent.getWidth() - 16 * dp)).build().draw(canvas);
            canvas.restore();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) drawWebViews(((ViewGroup) v).getChildAt(i), canvas);
        }
    }
}
