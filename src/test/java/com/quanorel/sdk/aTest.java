/*
 * Expects that a, built around a TreeWalker and run once, invokes the walker's f callback exactly
 * once.
 */
package com.quanorel.sdk;

import static org.junit.Assert.assertEquals;

import com.iab.omid.library.yoc.walking.TreeWalker;

import org.junit.Test;

public class aTest {

    @Test
    public void runsTheWalkersStep() {
        final int[] steps = {0};
        TreeWalker walker = new TreeWalker();
        walker.f = () -> steps[0]++;
        new a(walker).run();
        assertEquals(1, steps[0]);
    }
}
