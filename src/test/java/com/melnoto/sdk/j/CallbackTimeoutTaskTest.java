/*
 * Runs the timeout task once and expects its waiter's callback to receive TIME_OUT; the callback
 * is a Kotlin function, so it must return Unit.INSTANCE.
 */
package com.melnoto.sdk.j;

import static org.junit.Assert.assertEquals;

import kotlin.Unit;

import org.junit.Test;

public class CallbackTimeoutTaskTest {

    @Test
    public void reportsTimeOut() {
        final LoadResult[] result = {null};
        new CallbackTimeoutTask(new ResultWaiter(r -> {
            result[0] = r;
            return Unit.INSTANCE;
        })).run();
        assertEquals(LoadResult.TIME_OUT, result[0]);
    }
}
