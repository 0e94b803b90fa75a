// Stand-in for AATKit 3.x (not served by any registry): the runtime configuration. The placeholder ads do
// not depend on consent.
package com.intentsoftware.addapptr;

public class AATKitRuntimeConfiguration {
    public void setConsentRequired(boolean consentRequired) {
    }

    public void setConsent(Consent consent) {
    }
}
