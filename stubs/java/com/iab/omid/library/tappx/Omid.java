// Stand-in for the IAB Open Measurement SDK's entry point in its "tappx" partner build (served by no
// registry): activate(Context), the one call com.tappx.a.z4 makes, which marks OM active; isActive()
// lets a test see that.
package com.iab.omid.library.tappx;

import android.content.Context;

public final class Omid {
    private static volatile boolean active;

    private Omid() {
    }

    public static void activate(Context context) {
        active = true;
    }

    public static boolean isActive() {
        return active;
    }
}
