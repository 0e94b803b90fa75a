package com.melnoto.sdk.j;

import java.util.TimerTask;

/**
 * A [TimerTask] that reports a time-out to the waiting callback.
 */
public final class CallbackTimeoutTask extends TimerTask {
    public final ResultWaiter request;

    @Override
    public final void run() {
        // Runs on the Timer's thread and passes TIME_OUT straight to the waiter's onResult.
        request.onResult.invoke(LoadResult.TIME_OUT);
    }

    public CallbackTimeoutTask(ResultWaiter request) {
        super();
        this.request = request;
    }
}
