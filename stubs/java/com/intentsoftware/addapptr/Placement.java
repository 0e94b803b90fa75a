// Stand-in for AATKit 3.x (not served by any registry): what every placement is.
package com.intentsoftware.addapptr;

public interface Placement {
}
