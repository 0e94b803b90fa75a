package com.tappx.a;

import android.os.Handler;

/**
 * A step run on its Handler's thread: b() posts it, and the step is a().
 */
public abstract class c6 implements Runnable {
    private final Handler a;

    public c6(Handler handler) {
        this.a = handler;
    }

    public void b() {
        a.post(this);
    }

    @Override
    public void run() {
        a();
    }

    protected abstract void a();
}
