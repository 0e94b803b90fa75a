package com.melnoto.sdk.c;

/**
 * Interface to handle interaction with the ad element
 */
public interface AdInteractionDelegate {
    /**
     * Handler for when user interacts with ad element.
     */
    public void didClick();
}
