package com.melnoto.sdk.k;

import com.melnoto.sdk.e.RequestMap;
import com.melnoto.sdk.e.ResponseHandler;

import kotlin.jvm.functions.Function1;

/**
 * A holding class for a request: its sender, its result callback and the request map.
 */
public final class RequestContext {
    public final RequestSender sender;
    public final Function1 onResult;
    public final RequestMap requests;

    /**
     * onResult is typed Function1 but is filled from a ResponseHandler, so ResponseHandler must
     * implement Function1.
     */
    public RequestContext(RequestSender sender, ResponseHandler onResult, RequestMap requests) {
        this.sender = sender;
        this.onResult = onResult;
        this.requests = requests;
    }
}
