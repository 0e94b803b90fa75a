/*
 * A WebChromeClient subclass that adds no overrides, keeping every default behaviour.
 */
package com.melnoto.sdk.b;

import android.webkit.WebChromeClient;

public final class AdWebChromeClient extends WebChromeClient {
}
