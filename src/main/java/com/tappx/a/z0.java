/*
 * The class is abstract and its constants are public static final, so callers read MP4 and ANY
 * directly without creating an instance.
 */
package com.tappx.a;

import com.tappx.sdk.android.vastgenerator.TappxVPAIDVersionSupport;
import com.tappx.sdk.android.vastgenerator.TappxVideoFormat;

/**
 * Default video format and VPAID support.
 */
abstract class z0 {
    public static final TappxVideoFormat a = TappxVideoFormat.MP4;
    public static final TappxVPAIDVersionSupport b = TappxVPAIDVersionSupport.ANY;
}
