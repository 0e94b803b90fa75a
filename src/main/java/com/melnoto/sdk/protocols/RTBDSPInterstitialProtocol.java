/*
 * Adds an interstitial delegate and a boolean-returning show on an Activity.
 */
package com.melnoto.sdk.protocols;

import android.app.Activity;

public interface RTBDSPInterstitialProtocol extends RTBDSPAdProtocol {
    void setAdDelegate(RTBDSPInterstitialDelegate delegate);
    boolean show(Activity vc);
}
