package com.melnoto.sdk;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All state is static, so INSTANCE and any other instance share the same settings.
 */
public final class RTBSDKManager {
    public static final RTBSDKManager INSTANCE = new RTBSDKManager();
    public static boolean gdprApplies = true;
    /**
     * null means never set; isChildDirected and isPaid return that null to callers unchanged.
     */
    public static Boolean childDirected;
    public static boolean useGeoLocation;
    public static Boolean paid;
    public static Boolean debugMode = false;
    public static int logLevel = Log.INFO;

    /**
     * Current version of SDK, major, minor, patch-level.
     *
     * @returns {String} SDK version
     */
    @NotNull
    public String getSdkVersion() {
        return "1.1.2";
    }

    /**
     * Getter for GDPR status, default true
     *
     * @returns {Boolean} gdpr status
     */
    public boolean isGDPRApplies() {
        return gdprApplies;
    }

    /**
     * Setter for GDPR, true/false status. Default value is true
     *
     * @param gdprStatus status of gdpr
     */
    public void setGDPRApplies(boolean gdprStatus) {
        gdprApplies = gdprStatus;
    }

    /**
     * Setter for useGeoLocation
     *
     * @param useGeoLocation true if GeoLocation should be used, false otherwise
     */
    public void setUseGeoLocation(boolean useGeoLocation) {
        RTBSDKManager.useGeoLocation = useGeoLocation;
    }

    /**
     * Getter for useGeoLocation
     *
     * @return boolean useGeoLocation value
     */
    public boolean getUseGeoLocation() {
        return useGeoLocation;
    }

    public void setChildDirected(Boolean childDirectedStatus) {
        childDirected = childDirectedStatus;
    }

    public Boolean isChildDirected() {
        return childDirected;
    }

    @Nullable
    public Boolean isPaid() {
        // paid has no setter in this class, so it stays null unless the static field is assigned
        // directly.
        return paid;
    }
}
