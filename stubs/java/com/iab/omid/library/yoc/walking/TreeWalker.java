// Stand-in for the IAB Open Measurement SDK's view-tree walker in its "yoc" partner build (served by no
// registry): only the public field f whose b() com.quanorel.sdk.a runs as a step.
package com.iab.omid.library.yoc.walking;

public class TreeWalker {
    public Step f;

    public interface Step {
        void b();
    }
}
