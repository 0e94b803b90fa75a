// Stand-in for Google Mobile Ads (not served by any registry): why a load failed. The stand-in fails a load
// only for an empty ad unit id, with code 1 (invalid request).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
