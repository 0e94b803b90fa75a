package com.tappx.a;

/**
 * When set, fullscreen ads are loaded from this URL instead of their request's.
 */
public final class a7 {
    public static String a;

    private a7() {
    }
}
