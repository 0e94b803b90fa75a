// Stand-in for AATKit 3.x (not served by any registry): the start configuration.
package com.intentsoftware.addapptr;

import android.app.Application;

public class AATKitConfiguration {
    private final Application application;

    public AATKitConfiguration(Application application) {
        this.application = application;
    }

    public void setUseDebugShake(boolean useDebugShake) {
    }

    Application getApplication() {
        return application;
    }
}
