/*
 * Interstitial ad event callbacks, each given the ad and an id: received, failed with an error
 * string, clicked, paused and resumed around the ad.
 */
package com.melnoto.sdk.protocols;

public interface RTBDSPInterstitialDelegate {
    void dspAdViewDidReceiveAd(RTBDSPInterstitialProtocol ad, String id);
    void dspAdViewDidFailToReceiveAd(RTBDSPInterstitialProtocol ad, String id, String error);
    void dspAdViewDidRecordClick(RTBDSPInterstitialProtocol ad, String id);
    void dspAdViewDidPauseForAd(RTBDSPInterstitialProtocol ad, String id);
    void dspAdViewDidResumeAfterAd(RTBDSPInterstitialProtocol ad, String id);
}
