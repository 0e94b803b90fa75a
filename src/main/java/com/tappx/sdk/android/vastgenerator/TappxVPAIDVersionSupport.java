package com.tappx.sdk.android.vastgenerator;

/**
 * VPAID versions the player accepts.
 */
public enum TappxVPAIDVersionSupport {
    ANY
}
