/*
 * Checks the manager singleton's default settings, then that its setters write the static fields
 * every caller shares; the last three calls put the defaults back so later tests start from them.
 */
package com.melnoto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RTBSDKManagerTest {

    @Test
    public void settingsHaveDefaultsAndAreShared() {
        RTBSDKManager m = RTBSDKManager.INSTANCE;
        assertEquals("1.1.2", m.getSdkVersion());
        assertTrue(m.isGDPRApplies());
        assertFalse(m.getUseGeoLocation());
        assertNull(m.isChildDirected());
        assertNull(m.isPaid());
        m.setGDPRApplies(false);
        m.setUseGeoLocation(true);
        m.setChildDirected(true);
        // Passes only if all three static fields now hold the values just set.
        assertFalse(RTBSDKManager.gdprApplies || !RTBSDKManager.useGeoLocation || !RTBSDKManager.childDirected);
        m.setGDPRApplies(true);
        m.setUseGeoLocation(false);
        m.setChildDirected(null);
    }
}
