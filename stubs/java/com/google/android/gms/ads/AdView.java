// Stand-in for Google Mobile Ads (not served by any registry): a banner view. Loading it with a non-empty
// ad unit id shows a plain placeholder ("Pubblicita" on grey); with an empty one it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private boolean destroyed = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        final boolean hasAd = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!hasAd || destroyed) {
                return;
            }
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Pubblicita");
            placeholder.setTextColor(Color.BLACK);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            // as wide as the screen, like the smart and the anchored adaptive banners
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = (int) (50 * getResources().getDisplayMetrics().density);
            removeAllViews();
            addView(placeholder, new FrameLayout.LayoutParams(width, height));
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
