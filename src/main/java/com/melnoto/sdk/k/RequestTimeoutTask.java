/*
 * Fails a request on timeout. When a Timer runs this task, it logs an error through SdkLog if that
 * level is enabled, then calls requestDidFail on the listener with a fixed timeout message.
 */
package com.melnoto.sdk.k;

import android.util.Log;

import com.melnoto.sdk.j.SdkLog;

import java.util.TimerTask;

/**
 * A [TimerTask] that fails the request once its time-out is reached.
 */
public final class RequestTimeoutTask extends TimerTask {

    public final RequestListener listener;

    @Override
    public final void run() {
        if (SdkLog.isLoggable(Log.ERROR)) {
            SdkLog.log(Log.ERROR, SdkLog.buildMessage(listener, "Request timed out."));
        }

        this.listener.requestDidFail("Timeout reached");
    }

    public RequestTimeoutTask(RequestListener listener) {
        super();
        this.listener = listener;
    }
}
