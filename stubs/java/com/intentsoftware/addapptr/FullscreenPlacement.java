// Stand-in for AATKit 3.x (not served by any registry): a fullscreen placement. reload() answers onHaveAd
// (onNoAd for an empty placement name); show() stands for an ad the user closes at once: onPauseForAd,
// then onResumeAfterAd. All callbacks are posted.
package com.intentsoftware.addapptr;

import android.os.Handler;
import android.os.Looper;

public class FullscreenPlacement implements Placement {
    private final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullscreenPlacementListener listener;

    FullscreenPlacement(String name) {
        this.name = name;
    }

    public void setListener(FullscreenPlacementListener listener) {
        this.listener = listener;
    }

    public boolean reload() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (name == null || name.isEmpty()) {
                listener.onNoAd(this);
            } else {
                listener.onHaveAd(this);
            }
        });
        return true;
    }

    public boolean show() {
        handler.post(() -> {
            if (listener != null) {
                listener.onPauseForAd(this);
                listener.onResumeAfterAd(this);
            }
        });
        return true;
    }

    public void stopAutoReload() {
    }
}
