package com.melnoto.sdk.d;

import android.view.View;
import android.widget.Button;

import com.melnoto.sdk.internal.adformats.fullscreen.RTBFullscreenActivity;

import java.util.TimerTask;

/**
 * A [TimerTask] that shows the activity's close button once the close delay has passed.
 */
public final class CloseDelayTask extends TimerTask {
    public final RTBFullscreenActivity activity;

    @Override
    public final void run() {
        // Runs on the Timer's thread, so the button is shown from the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Button button = activity.closeButton;
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public CloseDelayTask(RTBFullscreenActivity activity) {
        super();
        this.activity = activity;
    }
}
