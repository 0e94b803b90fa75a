/*
 * Bidder contract: a name, a signals delegate, signal loading, and creative rendering by uuid with
 * extra info.
 */
package com.melnoto.sdk.protocols;

import com.melnoto.sdk.RTBDSPDelegate;

/**
 * The DSP protocol.
 */
public interface RTBDSP {
    public void setSignalsDelegate(RTBDSPDelegate delegate);
    String getBidderName();
    void loadSignals();
    void renderCreative(String uuid, RTBBidderExtraInfo extraInfo);
}
