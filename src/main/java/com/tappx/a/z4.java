/*
 * Lazily created, process-wide instance bound to the application context. It activates Omid inside
 * a Runnable handed to x7.a, builds an Omid partner named Tappx with the SDK version, and passes
 * string lookups to the a5 delegate.
 */
package com.tappx.a;

import android.content.Context;

import com.iab.omid.library.tappx.Omid;
import com.iab.omid.library.tappx.adsession.Partner;
import com.tappx.sdk.android.Tappx;

public class z4 {

    private static volatile z4 c;
    private final Context a;
    private final a5 b;

    public z4(Context context, a5 delegate) {
        // Keeping the application context rather than the passed one means the static instance
        // holds no reference to an Activity.
        this.a = context.getApplicationContext();
        this.b = delegate;
    }

    public void b() {
        x7.a(new Runnable() {
            @Override
            public void run() {
                Omid.activate(a);
            }
        });
    }

    public static z4 a(Context context) {
        if (c == null) {
            // The null check is repeated inside the lock so only one instance is built. Because c
            // is volatile, other threads see it fully constructed.
            synchronized (r3.b.class) {
                if (c == null) {
                    c = new z4(context, new b5(new c5()));
                }
            }
        }

        return c;
    }

    public Partner a() {
        return Partner.createPartner("Tappx", Tappx.getVersion());
    }

    public String a(String s) {
        return b.a(s);
    }
}
