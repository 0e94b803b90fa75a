package com.tappx.a;

/**
 * Fullscreen ad request: the URL its creative is loaded from, plus the values of z1.
 */
public class ma extends z1 {

    private final String o;

    public ma(String url) {
        this.o = url;
    }

    public String f() {
        return o;
    }
}
