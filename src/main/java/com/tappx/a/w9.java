package com.tappx.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fullscreen HTML ad: a(ma) loads the creative from the request's URL, b() shows it over the
 * activity it was given, a() destroys it. Every outcome is reported to its listener w9.b.
 */
public class w9 {
    private final Context a;
    private final z4 b;
    private final Handler c = new Handler(Looper.getMainLooper());
    private b d;
    private String e;
    private String f;
    private Dialog g;
    private boolean h;

    public w9(Context context, z4 om) {
        this.a = context;
        this.b = om;
    }

    public void a(b listener) {
        this.d = listener;
    }

    /**
     * Loads the creative on a background thread; the result is reported on the main thread.
     */
    public void a(final ma request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String html = null;
                try {
                    z2 response = a(request.f());
                    if (response.d() == HttpURLConnection.HTTP_OK) {
                        html = b.a(a(response.a()));
                    }
                } catch (IOException e) {
                    html = null;
                }
                final String creative = html;
                c.post(new Runnable() {
                    @Override
                    public void run() {
                        if (h) {
                            return;
                        }
                        if (creative == null) {
                            d.a();
                        } else {
                            e = creative;
                            f = request.f();
                            d.f();
                        }
                    }
                });
            }
        }).start();
    }

    private static z2 a(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int code = connection.getResponseCode();
        List headers = new ArrayList<>(connection.getHeaderFields().entrySet());
        if (code != HttpURLConnection.HTTP_OK) {
            return new z2(code, headers);
        }
        return new z2(code, headers, connection.getContentLength(), connection.getInputStream());
    }

    private static String a(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Shows the loaded creative full screen; Back closes it, a navigation in it is a click.
     */
    public void b() {
        if (h || e == null || !(a instanceof Activity) || ((Activity) a).isFinishing()) {
            d.c();
            return;
        }
        WebView webView = new WebView(a);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!request.isForMainFrame()) {
                    return false;
                }
                d.b();
                a.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                d.d();
                return true;
            }
        });
        webView.loadDataWithBaseURL(f, e, "text/html", "UTF-8", null);
        g = new Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        g.setContentView(webView);
        g.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                g = null;
                if (!h) {
                    d.e();
                }
            }
        });
        g.show();
        d.g();
    }

    /**
     * Destroys the ad: it is closed without an event, and later results are dropped.
     */
    public void a() {
        h = true;
        if (g != null) {
            g.dismiss();
        }
        e = null;
    }

    /**
     * Ad events.
     */
    public interface b {
        /**
         * The creative could not be loaded.
         */
        void a();

        /**
         * The ad was clicked.
         */
        void b();

        /**
         * The ad could not be shown.
         */
        void c();

        /**
         * The click opened another app.
         */
        void d();

        /**
         * The ad was closed.
         */
        void e();

        /**
         * The creative is loaded.
         */
        void f();

        /**
         * The ad is shown.
         */
        void g();
    }
}
