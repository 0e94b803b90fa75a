/*
 * Runs the request timeout task directly under Robolectric and expects its error callback to
 * receive the message "Timeout reached".
 */
package com.melnoto.sdk.k;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTimeoutTaskTest {

    @Test
    public void failsTheRequest() {
        final String[] error = {null};
        new RequestTimeoutTask(e -> error[0] = e).run();
        assertEquals("Timeout reached", error[0]);
    }
}
