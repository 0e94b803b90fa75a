/*
 * Holds an int code, a list, a length and an input stream. The two-argument constructor sets the
 * length to -1 and the stream to null.
 */
package com.tappx.a;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class z2 {
    private final int a;
    private final List b;
    private final int c;
    private final InputStream d;

    public z2(int code, List list) {
        this(code, list, -1, null);
    }

    /**
     * Wraps the stored list in a read-only view. A null list would make this call throw.
     */
    public final List c() {
        return Collections.unmodifiableList(this.b);
    }

    public z2(int code, List list, int length, InputStream stream) {
        this.a = code;
        this.b = list;
        this.c = length;
        this.d = stream;
    }

    public final InputStream a() {
        return this.d;
    }

    public final int b() {
        return this.c;
    }

    public final int d() {
        return this.a;
    }
}
