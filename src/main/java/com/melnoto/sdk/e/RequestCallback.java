package com.melnoto.sdk.e;

import com.melnoto.sdk.g.AdResponse;

/**
 * Outcome of an ad request: either an AdResponse or an error string.
 */
public interface RequestCallback {
    /**
     * Called with the response of a successful request.
     */
    public void requestDidSuccess(AdResponse response);

    /**
     * Called when the request fails, with the reason.
     */
    public void requestDidFail(String error);
}
