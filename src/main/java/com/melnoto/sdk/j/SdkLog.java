package com.melnoto.sdk.j;

import android.util.Log;

import com.melnoto.sdk.RTBSDKManager;

/**
 * SDK logging. Levels are those of android.util.Log; a message is logged when its level is at least
 * RTBSDKManager.logLevel.
 */
public final class SdkLog {
    private static final String TAG = "RTBSDK";

    private SdkLog() {
    }

    public static boolean isLoggable(int level) {
        return level >= RTBSDKManager.logLevel;
    }

    public static void log(int level, String message) {
        Log.println(level, TAG, message);
    }

    /**
     * Prefixes the message with the class name of the object it is about.
     */
    public static String buildMessage(Object source, String message) {
        return (source != null ? source.getClass().getSimpleName() : "null") + ": " + message;
    }
}
