package com.melnoto.sdk.k;

/**
 * The sender of an ad request.
 */
public interface RequestSender {
}
