package com.tappx.a;

/**
 * Load errors.
 */
public enum l7 {
    INTERNAL_ERROR
}
