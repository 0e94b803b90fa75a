package com.melnoto.sdk.protocols;

/**
 * Immutable URL pair passed to RTBDSP.renderCreative; the constructor accepts null for either
 * field.
 */
public final class RTBBidderExtraInfo {
    public final String clickUrl;
    public final String impressionUrl;

    public RTBBidderExtraInfo(String clickUrl, String impressionUrl) {
        this.clickUrl = clickUrl;
        this.impressionUrl = impressionUrl;
    }

    /**
     * Getter for clickURL attribute
     *
     * @return click URL in {@link String} value.
     */
    public final String getClickUrl() {
        return this.clickUrl;
    }

    /**
     * Getter for impressionURL attribute
     *
     * @return impression URL in {@link String} value.
     */
    public final String getImpressionUrl() {
        return this.impressionUrl;
    }
}
