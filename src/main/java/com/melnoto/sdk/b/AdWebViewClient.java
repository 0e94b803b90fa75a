/*
 * Intercepts link navigation in a creative's WebView. Each main-frame request with a URL is logged
 * as a banner click when debug logging is enabled, handed to an ACTION_VIEW activity when a
 * context is available, and reported through didClick to the CreativeView's AdInteractionDelegate.
 * The WebView never loads any URL itself, because the override returns true for every request.
 */
package com.melnoto.sdk.b;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnoto.sdk.c.AdInteractionDelegate;
import com.melnoto.sdk.j.SdkLog;

public final class AdWebViewClient extends WebViewClient {
    public final CreativeView creativeView;

    @Override
    public final boolean shouldOverrideUrlLoading(
            WebView webView,
            WebResourceRequest request
    ) {
        // Subframe requests and requests without a URL are neither opened nor reported, but the
        // return below still blocks them.
        if (request != null && request.isForMainFrame() && request.getUrl() != null) {
            if (SdkLog.isLoggable(Log.DEBUG)) {
                SdkLog.log(Log.DEBUG, SdkLog.buildMessage(creativeView, "Banner click"));
            }
            final Intent intent = new Intent(
                Intent.ACTION_VIEW,
                request.getUrl()
            );
            if (webView != null) {
                final Context context = webView.getContext();
                if (context != null) {
                    // The URL opens in an external ACTION_VIEW handler; a null WebView or context,
                    // or a link that no installed app opens, skips this but still reports the click.
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            }
            // The delegate is read at click time rather than stored here, so a null delegate only
            // skips the notification.
            final AdInteractionDelegate adInteractionDelegate = creativeView.getAdInteractionDelegate();
            if (adInteractionDelegate != null) {
                adInteractionDelegate.didClick();
            }
        }
        return true;
    }

    public AdWebViewClient(CreativeView creativeView) {
        super();
        this.creativeView = creativeView;
    }
}
