// Stand-in for AATKit 3.x (not served by any registry): a loaded banner, a plain placeholder view
// ("Pubblicita" on grey).
package com.intentsoftware.addapptr;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerPlacementLayout extends FrameLayout {

    BannerPlacementLayout(Context context) {
        super(context);
        TextView placeholder = new TextView(context);
        placeholder.setText("Pubblicita");
        placeholder.setTextColor(Color.BLACK);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        float density = getResources().getDisplayMetrics().density;
        addView(placeholder, new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density)));
    }

    public void destroy() {
        removeAllViews();
    }
}
