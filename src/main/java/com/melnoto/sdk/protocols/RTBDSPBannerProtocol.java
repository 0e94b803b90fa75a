/*
 * Adds to the ad contract a banner delegate, the banner's View and a settable Size.
 */
package com.melnoto.sdk.protocols;

import android.util.Size;
import android.view.View;

public interface RTBDSPBannerProtocol extends RTBDSPAdProtocol {
    void setAdDelegate(RTBDSPBannerDelegate delegate);
    View getBannerView();
    void setBannerSize(Size size);
}
