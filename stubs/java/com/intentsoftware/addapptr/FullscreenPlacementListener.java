// Stand-in for AATKit 3.x (not served by any registry): the events of a fullscreen placement.
package com.intentsoftware.addapptr;

public interface FullscreenPlacementListener {
    void onPauseForAd(Placement placement);

    void onResumeAfterAd(Placement placement);

    void onHaveAd(Placement placement);

    void onNoAd(Placement placement);
}
