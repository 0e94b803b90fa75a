// Stand-in for Google Mobile Ads (not served by any registry): a native ad made of plain placeholder texts
// and a grey icon.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public NativeAd() {
    }

    public String getHeadline() {
        return "Pubblicita";
    }

    public String getBody() {
        return "Testo dell'annuncio";
    }

    public String getCallToAction() {
        return "Apri";
    }

    public String getAdvertiser() {
        return "Inserzionista";
    }

    public Image getIcon() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.LTGRAY);
            }
        };
    }

    public void destroy() {
    }
}
