// Stand-in for AATKit 3.x (not served by any registry): a consent given as a plain non-IAB state.
package com.intentsoftware.addapptr;

public class SimpleConsent implements Consent {
    private final NonIABConsent nonIABConsent;

    public SimpleConsent(NonIABConsent nonIABConsent) {
        this.nonIABConsent = nonIABConsent;
    }
}
