package com.melnoto.sdk.internal.adformats.fullscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.melnoto.sdk.R$id;
import com.melnoto.sdk.R$layout;
import com.melnoto.sdk.b.CreativeView;
import com.melnoto.sdk.c.AdInteractionDelegate;
import com.melnoto.sdk.d.CloseDelayTask;

import java.util.Timer;

/**
 * Activity that shows a creative over the full screen. The close button can be kept
 * hidden for a delay given in the intent.
 */
public final class RTBFullscreenActivity extends Activity implements AdInteractionDelegate {

    /**
     * Assigned in onCreate from the layout, whatever the close delay.
     */
    public Button closeButton;

    /** Runs the close delay; cancelled when the activity is destroyed. */
    private Timer timer;

    @Override
    public final void didClick() {
        // Receivers must register for this exact action string; the intent carries no extras.
        sendBroadcast(new Intent("RTB_FULLSCREEN_ACTIVITY_AD_CLICKED"));
    }

    @Override
    public void onBackPressed() {
        // Back closes the ad only while closeButton is set and visible; any other press is
        // ignored.
        Button button = this.closeButton;
        if (button != null && button.getVisibility() == View.VISIBLE) {
            closeAd(null);
        }
    }


    /**
     * Broadcasts that the ad was closed and finishes the activity.
     *
     * @param v the view which triggered it, e.g. the close button; may be null
     */
    public void closeAd(View v) {
        // The finish broadcast is sent before finish() is called.
        sendBroadcast(new Intent("RTB_FULLSCREEN_ACTIVITY_FINISH"));
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        super.onCreate(savedInstanceState);
        //Window feature no title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Inflate layout
        setContentView(R$layout.fullscreen_activity);
        //Setup webView for ad display
        final CreativeView creativeView = new CreativeView(this);
        //Basic ad setup
        final String html = getIntent().getStringExtra("com.melnoto.sdk.Intent_Creative");
        // Absent extras default to a price of 0 and a delay of 0, and a delay of 0 means no delay.
        final float cpm = getIntent().getFloatExtra("com.melnoto.sdk.Intent_Price_CPM", 0.0F);
        final int delayTime = getIntent().getIntExtra("com.melnoto.sdk.Intent_Close_Button_Delay", 0);
        creativeView.setAdInteractionDelegate(this);
        // Without the creative extra nothing is loaded, but the empty view is still added to the
        // frame.
        if (html != null) {
            creativeView.load(html, cpm);
        }
        // The layout must contain a FrameLayout with id bannerFrame, or addView throws a
        // NullPointerException.
        final FrameLayout bannerFrame = this.findViewById(R$id.bannerFrame);
        final ViewGroup.LayoutParams creativeViewLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        bannerFrame.addView(
            creativeView,
            creativeViewLayoutParams
        );
        Button button = this.findViewById(R$id.closeButton);
        closeButton = button;
        // With a zero delay the close button keeps whatever visibility the layout gives it.
        if (delayTime != 0) {
            // hide the close button until the delay (in seconds) has passed
            if (button != null) {
                button.setVisibility(View.GONE);
            }
            timer = new Timer();
            // The delay is in seconds, and the long multiply turns 5 into 5000 ms without int
            // overflow. Timer runs the task on its own background thread.
            timer.schedule(new CloseDelayTask(this), delayTime * 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
