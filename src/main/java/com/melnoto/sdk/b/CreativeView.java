package com.melnoto.sdk.b;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.melnoto.sdk.c.AdInteractionDelegate;
import com.melnoto.sdk.j.SdkLog;

/**
 * WebView that shows an HTML creative; each navigation in it is reported as a click to its
 * AdInteractionDelegate.
 */
public final class CreativeView extends WebView {
    private AdInteractionDelegate adInteractionDelegate;

    @SuppressLint("SetJavaScriptEnabled")
    public CreativeView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new AdWebViewClient(this));
        setWebChromeClient(new AdWebChromeClient());
    }

    public final AdInteractionDelegate getAdInteractionDelegate() {
        return this.adInteractionDelegate;
    }

    public final void setAdInteractionDelegate(AdInteractionDelegate adInteractionDelegate) {
        this.adInteractionDelegate = adInteractionDelegate;
    }

    /**
     * Loads the creative's HTML markup.
     *
     * @param html the creative
     * @param cpm  the price of the creative, logged only
     */
    public final void load(String html, float cpm) {
        if (SdkLog.isLoggable(Log.DEBUG)) {
            SdkLog.log(Log.DEBUG, SdkLog.buildMessage(this, "Loading creative, CPM " + cpm));
        }
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
