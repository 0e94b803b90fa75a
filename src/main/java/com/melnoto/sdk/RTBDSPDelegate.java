/*
 * Reports an RTBDSP's collected signals as a string map, or a failure with its request id.
 */
package com.melnoto.sdk;

import com.melnoto.sdk.protocols.RTBDSP;

import java.util.Map;

public interface RTBDSPDelegate {
    void didFailToCollectSignals(RTBDSP dsp, String requestId);
    void didCollectSignals(RTBDSP dsp, Map<String, String> signals);
}
