package it.ixriro.bimbyapp2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * Reads one command a line: screen | tap ID | type ID TEXT | back | wait MS | png FILE | quit.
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
                    case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": host.back(); break;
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

    /** The activity's window, and an open dialog's window over it dimmed, as a person sees them. */
    private static void png(AppHost host, String file) throws Exception {
        View screen = host.activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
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
}
