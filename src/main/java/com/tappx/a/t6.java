package com.tappx.a;

import android.content.Context;

/**
 * Base of the fullscreen ad loaders: b loads a request, a(c) shows the loaded ad, e releases it.
 */
public abstract class t6 {
    private final s1 a;

    /**
     * The show listener.
     */
    protected c f;

    public t6(s1 config) {
        this.a = config;
    }

    protected s1 d() {
        return a;
    }

    protected abstract void b(Context context, d listener, com.tappx.a.d ad);

    protected abstract void e();

    public abstract void a(c listener);

    /**
     * Makes loaders, and says which requests they take.
     */
    public interface b {
        t6 a();

        boolean a(com.tappx.a.d ad);
    }

    /**
     * Show events.
     */
    public interface c {
        /**
         * The ad is shown.
         */
        void a(t6 ad);

        /**
         * The ad was clicked.
         */
        void b(t6 ad);

        /**
         * The ad was closed.
         */
        void c(t6 ad);

        /**
         * The ad could not be shown.
         */
        void d(t6 ad);

        /**
         * The click opened another app.
         */
        void e(t6 ad);
    }

    /**
     * Load events.
     */
    public interface d {
        /**
         * The ad is loaded.
         */
        void a(t6 ad);

        /**
         * The ad could not be loaded.
         */
        void a(t6 ad, l7 error);
    }
}
