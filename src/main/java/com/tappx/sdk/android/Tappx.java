package com.tappx.sdk.android;

/**
 * Tappx SDK entry point.
 */
public final class Tappx {
    private static final String VERSION = "4.1.0";

    private Tappx() {
    }

    /**
     * Version of the SDK, given to the Open Measurement partner.
     */
    public static String getVersion() {
        return VERSION;
    }
}
