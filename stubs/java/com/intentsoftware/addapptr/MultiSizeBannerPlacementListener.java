// Stand-in for AATKit 3.x (not served by any registry): the events of a banner placement.
package com.intentsoftware.addapptr;

public interface MultiSizeBannerPlacementListener {
    void onPauseForAd(Placement placement);

    void onResumeAfterAd(Placement placement);

    void onNoAd(Placement placement);

    void onHaveAdWithBannerView(Placement placement, BannerPlacementLayout layout);
}
