package com.tappx.a;

/**
 * Configuration of a loader, told the URL of each request the loader is given.
 */
public interface s1 {
    void a(String url);
}
