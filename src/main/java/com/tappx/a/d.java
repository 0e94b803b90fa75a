package com.tappx.a;

/**
 * Base of the ad requests a loader (t6) is given.
 */
public class d {
}
