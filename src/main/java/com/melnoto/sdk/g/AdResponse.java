package com.melnoto.sdk.g;

/**
 * The response of a successful ad request.
 */
public final class AdResponse {
}
