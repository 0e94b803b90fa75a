// Stand-in for AATKit 3.x (not served by any registry): a consent given to AATKit.
package com.intentsoftware.addapptr;

public interface Consent {
}
