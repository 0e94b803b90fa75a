/*
 * Wraps one raw-typed HashMap, created empty in the constructor and exposed as a public field.
 */
package com.melnoto.sdk.e;

import java.util.HashMap;

import kotlin.collections.MapsKt;

public final class RequestMap {
    public HashMap requestMap;

    public RequestMap() {
        // result is discarded
        MapsKt.emptyMap();
        this.requestMap = new HashMap<>();
    }
}
