/*
 * Runnable that, when run, calls b() on the f field of the TreeWalker it was constructed with.
 */
package com.quanorel.sdk;

import com.iab.omid.library.yoc.walking.TreeWalker;

public final class a implements Runnable {
    public final TreeWalker a;

    @Override
    public final void run() {
        this.a.f.b();
    }

    public a(TreeWalker treeWalker) {
        this.a = treeWalker;
    }
}
