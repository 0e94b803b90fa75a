// Stand-in for AATKit 3.x (not served by any registry): a banner placement. startAutoReload loads one
// placeholder banner (onHaveAdWithBannerView), or answers onNoAd for an empty placement name, posted.
package com.intentsoftware.addapptr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MultiSizeBannerPlacement implements Placement {
    private final String name;
    private final Context context;
    private MultiSizeBannerPlacementListener listener;
    private boolean autoReload = false;

    MultiSizeBannerPlacement(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public void setListener(MultiSizeBannerPlacementListener listener) {
        this.listener = listener;
    }

    public void startAutoReload() {
        autoReload = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!autoReload || listener == null) {
                return;
            }
            if (name == null || name.isEmpty()) {
                listener.onNoAd(this);
            } else {
                listener.onHaveAdWithBannerView(this, new BannerPlacementLayout(context));
            }
        });
    }

    public void stopAutoReload() {
        autoReload = false;
    }
}
