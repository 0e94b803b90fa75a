package com.melnoto.sdk.h;

import java.io.Serializable;

/**
 * Ad formats, each with its short code.
 */
public enum AdFormat implements Serializable {
    /**
     * Each constant carries a one-letter code, held in the public field code.
     */
    VIDEO("v"), BANNER("b"), NATIVE("n");

    public final String code;

    private AdFormat(String code) {
        this.code = code;
    }
}
