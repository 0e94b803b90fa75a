package com.melnoto.sdk.e;

import com.melnoto.sdk.g.AdResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handler of a request's response.
 */
public interface ResponseHandler extends Function1<AdResponse, Unit> {
}
