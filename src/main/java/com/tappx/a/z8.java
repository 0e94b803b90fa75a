/*
 * Subclass of c6 built with a Handler. Its a() calls y() on the target, then calls q() only when
 * u() returns true.
 */
package com.tappx.a;

import android.os.Handler;

public class z8 extends c6 {
    private final v9 d;

    public z8(v9 target, Handler handler) {
        super(handler);
        this.d = target;
    }

    @Override
    protected void a() {
        d.y();
        if (d.u()) {
            d.q();
        }
    }
}
