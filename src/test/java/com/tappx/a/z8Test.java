/*
 * Runs z8.b() against a v9 stub that logs each call, then idles the main looper so posted work
 * runs. The test expects y, then u, and q only when u returns true.
 */
package com.tappx.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class z8Test {

    private static String step(final boolean done) {
        final StringBuilder calls = new StringBuilder();
        v9 target = new v9() {
            public void y() { calls.append("y"); }
            public boolean u() { calls.append("u"); return done; }
            public void q() { calls.append("q"); }
        };
        // The Handler wraps the main looper, so the next line's idle() runs whatever was posted to
        // it.
        new z8(target, new Handler(Looper.getMainLooper())).b();
        shadowOf(Looper.getMainLooper()).idle();
        return calls.toString();
    }

    @Test
    public void completesOnlyWhenDone() {
        assertEquals("yuq", step(true));
        assertEquals("yu", step(false));
    }
}
