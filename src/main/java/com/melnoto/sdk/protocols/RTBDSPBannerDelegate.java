/*
 * Banner ad event callbacks, each given the ad and an id: received, failed with an error, clicked,
 * paused and resumed.
 */
package com.melnoto.sdk.protocols;

public interface RTBDSPBannerDelegate {
    void dspAdViewDidReceiveAd(RTBDSPBannerProtocol ad, String id);
    void dspAdViewDidFailToReceiveAd(RTBDSPBannerProtocol ad, String id, String error);
    void dspAdViewDidRecordClick(RTBDSPBannerProtocol ad, String id);
    void dspAdViewDidPauseForAd(RTBDSPBannerProtocol ad, String id);
    void dspAdViewDidResumeAfterAd(RTBDSPBannerProtocol ad, String id);
}
