/*
 * Extends RTBDSP with ad lifecycle calls: request id, ad id, unload, and activity-bound resume and
 * pause.
 */
package com.melnoto.sdk.protocols;

import android.app.Activity;

public interface RTBDSPAdProtocol extends RTBDSP {
    void setRequestId(String uuid);
    String getAdID();
    void unload();
    void setActivity(Activity activity);
    void resume(Activity activity);
    void pause();
}
