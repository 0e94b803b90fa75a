package com.melnoto.sdk.k;

/**
 * Listener told when a request fails, e.g. by its time-out.
 */
public interface RequestListener {
    /**
     * Called when the request fails, with the reason.
     */
    public void requestDidFail(String error);
}
