/*
 * Loads and shows ma ad requests through a w9. Loading stores the load listener h, creates the w9,
 * registers callback i and sends the request. Showing works only after a load: it stores the
 * display listener f and calls g.b(). e() releases the w9, and the nested factory b creates
 * instances and accepts only ma ads.
 */
package com.tappx.a;

import android.content.Context;

public class z9 extends t6 {

    private w9 g;
    private t6.d h;

    /**
     * Callbacks a() and f() report to the load listener h, with a() passing INTERNAL_ERROR.
     * Callbacks b, c, d, e and g report to the display listener f, which is set only in a(t6.c).
     * Each call is skipped while its listener is null.
     */
    private w9.b i = new w9.b() {

        @Override
        public void a() {
            if (z9.this.h != null) {
                z9.this.h.a(z9.this, l7.INTERNAL_ERROR);
            }
        }

        @Override
        public void b() {
            t6.c listener = z9.this.f;
            if (listener != null) {
                listener.b(z9.this);
            }
        }

        @Override
        public void c() {
            final t6.c listener = z9.this.f;
            if (listener != null) {
                listener.d(z9.this);
            }
        }

        @Override
        public void d() {
            final t6.c listener = z9.this.f;
            if (listener != null) {
                listener.e(z9.this);
            }
        }

        @Override
        public void e() {
            final t6.c listener = z9.this.f;
            if (listener != null) {
                listener.c(z9.this);
            }
        }

        @Override
        public void f() {
            if (z9.this.h != null) {
                z9.this.h.a(z9.this);
            }
        }

        @Override
        public void g() {
            final t6.c listener = z9.this.f;
            if (listener != null) {
                listener.a(z9.this);
            }
        }

    };

    z9(s1 config) {
        super(config);
    }

    @Override
    protected void b(Context context, t6.d listener, com.tappx.a.d ad) {
        // Factory b accepts only ma instances, so ads routed through it pass this cast.
        a(context, listener, (ma) ad);
    }

    @Override
    protected void e() {
        if (g != null) {
            g.a();
            // Clearing g makes any later a(t6.c) do nothing until another load creates a new w9.
            g = null;
        }
    }

    protected void a(Context context, t6.d listener, ma request) {
        h = listener;

        d().a(request.f());

        g = new w9(context, s9.a().a(context));
        g.a(i);

        // A configured override URL replaces the request, keeping its value from k()
        final String overrideUrl = a7.a;
        if (overrideUrl != null) {
            final int value = request.k();
            request = new ma(overrideUrl);
            // Only the k() value is copied onto the replacement request by this code.
            request.b(value);
        }

        g.a(request);
    }

    @Override
    public void a(t6.c listener) {
        if (g != null) {
            // f is assigned only when a w9 exists, so a listener passed before loading or after
            // e() is ignored.
            this.f = listener;
            g.b();
        }
    }

    public static class b implements t6.b {

        private final s1 a;

        public b(s1 config) {
            this.a = config;
        }

        @Override
        public t6 a() {
            return new z9(a);
        }

        @Override
        public boolean a(com.tappx.a.d ad) {
            return ad instanceof ma;
        }
    }
}
