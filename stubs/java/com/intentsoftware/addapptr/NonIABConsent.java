// Stand-in for AATKit 3.x (not served by any registry): the plain consent states.
package com.intentsoftware.addapptr;

public enum NonIABConsent {
    OBTAINED,
    WITHHELD,
    UNKNOWN
}
