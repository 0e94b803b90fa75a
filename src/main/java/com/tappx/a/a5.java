package com.tappx.a;

/**
 * Transforms a creative's HTML.
 */
public interface a5 {
    String a(String html);
}
