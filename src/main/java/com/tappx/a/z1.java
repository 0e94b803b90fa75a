/*
 * Adds one string and three int values to d; each one is written by a single setter and read back
 * by a single getter.
 */
package com.tappx.a;

public class z1 extends d {

    private String k;
    private int l;
    private int m;
    private int n;

    /**
     * Writes n, which k() returns; the field k is the string, set by b(String) and read by j().
     */
    public void b(int value) {
        this.n = value;
    }

    public void b(String value) {
        this.k = value;
    }

    public void c(int value) {
        this.l = value;
    }

    public void d(int value) {
        this.m = value;
    }

    public String j() {
        return k;
    }

    public int k() {
        return n;
    }

    public int l() {
        return l;
    }

    public int m() {
        return m;
    }
}
