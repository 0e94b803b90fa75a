package com.tappx.a;

import android.os.Handler;
import android.os.Looper;

public final class x7 {
    private static final Handler a = new Handler(Looper.getMainLooper());

    private x7() {
    }

    /**
     * Runs the task on the main thread: at once when called on it, otherwise posted to it.
     */
    public static void a(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            a.post(task);
        }
    }
}
