// Stand-in for AATKit 3.x (com.intentsoftware.addapptr:AATKit, not served by any registry).
// Creates placements that answer with plain placeholder ads: one for a non-empty placement name, no ad
// for an empty one.
package com.intentsoftware.addapptr;

import android.app.Activity;
import android.app.Application;

public final class AATKit {
    private static Application application;

    private AATKit() {
    }

    public static void init(AATKitConfiguration configuration) {
        application = configuration.getApplication();
    }

    public static void reconfigure(AATKitRuntimeConfiguration configuration) {
    }

    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityPause(Activity activity) {
    }

    public static MultiSizeBannerPlacement createMultiSizeBannerPlacement(String name) {
        return new MultiSizeBannerPlacement(name, application);
    }

    public static FullscreenPlacement createFullscreenPlacement(String name) {
        return new FullscreenPlacement(name);
    }
}
