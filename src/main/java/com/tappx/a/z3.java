/*
 * Checked exception that carries either a message or a wrapped cause.
 */
package com.tappx.a;

class z3 extends Exception {
    z3(String message) {
        super(message);
    }

    z3(Throwable t) {
        super(t);
    }
}
