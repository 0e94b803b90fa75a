/*
 * Static getters return the two public static URL fields, which stay null until some code assigns
 * them.
 */
package com.melnoto.sdk.i;

/**
 * Holds SDK-wide configuration values.
 */
public abstract class SdkConfig {
    public static String baseUrl;
    public static String fallbackUrl;

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getFallbackUrl() {
        return fallbackUrl;
    }
}
