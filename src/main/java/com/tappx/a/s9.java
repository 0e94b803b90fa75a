package com.tappx.a;

import android.content.Context;

/**
 * Hands the Open Measurement manager to the ad controllers, activating Open Measurement on the first
 * request.
 */
public final class s9 {
    private static final s9 a = new s9();
    private boolean b;

    private s9() {
    }

    public static s9 a() {
        return a;
    }

    public synchronized z4 a(Context context) {
        z4 om = z4.a(context);
        if (!b) {
            b = true;
            om.b();
        }
        return om;
    }
}
