package com.tappx.a;

/**
 * What z8 steps: y() advances it, u() says whether it is done, q() completes it.
 */
public interface v9 {
    void y();

    boolean u();

    void q();
}
