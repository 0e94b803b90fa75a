package com.tappx.a;

final class r3 {

    /**
     * Its class is the lock z4 creates its shared instance under.
     */
    static final class b {
    }
}
