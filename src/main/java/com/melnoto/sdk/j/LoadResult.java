package com.melnoto.sdk.j;

/**
 * Result reported to a waiting callback: success or time-out.
 */
public enum LoadResult {
    /**
     * These are the two values a waiter's onResult can receive; CallbackTimeoutTask sends
     * TIME_OUT.
     */
    SUCCESS, TIME_OUT
}
