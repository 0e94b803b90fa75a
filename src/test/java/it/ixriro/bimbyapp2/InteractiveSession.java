package it.ixriro.bimbyapp2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads one command a line: screen | tap ID | taptext TEXT | scroll ID | pull ID | backend stop|start | touch ID X Y | type ID TEXT | pickimage camera|gallery [WxH] | push JSON | tapnotification | signin google|facebook EMAIL NAME | consent yes|no | back | up | permission allow|deny | wait MS | png FILE | quit.
 * It is the host's part only: every command acts on the real app through its real views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class InteractiveSession {
    @Test
    public void session() throws Exception {
        AppHost host = new AppHost();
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
                System.out.println("ok");
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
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

    /** The activity's window, and an open dialog's window over it dimmed, as a person sees them. */
    private static void png(AppHost host, String file) throws Exception {
        View screen = host.activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        drawWebViews(screen, canvas);
        for (View root : host.roots()) {
            if (root == screen) continue;
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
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
