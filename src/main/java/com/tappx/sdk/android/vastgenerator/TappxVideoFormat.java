package com.tappx.sdk.android.vastgenerator;

/**
 * Video formats of the VAST media files.
 */
public enum TappxVideoFormat {
    MP4
}
