package it.ixriro.bimbyapp2.adsnative;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

/**
 * AdMob native ads: inflating the home ad view, loading an ad and filling the ad views of the home
 * (ads_native_home) and of the step by step pages (ads_native_passopasso_alt).
 */
public class NativeAdsHelper {

    /**
     * The view is inflated with the parent's layout params but not attached; the caller adds it.
     */
    public static NativeAdView inflateAd(ViewGroup parent) {
        return (NativeAdView) LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_native_home, parent, false);
    }

    public static void loadAd(WrapperActivity ctx, String adUnitId, int mediaAspectRatio, NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener, AdListener adListener) {
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setMediaAspectRatio(mediaAspectRatio)
                .build();
        AdLoader adLoader = new AdLoader.Builder(ctx, adUnitId)
                .forNativeAd(onNativeAdLoadedListener)
                .withAdListener(adListener)
                .withNativeAdOptions(adOptions)
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Home layout: headline, body, call to action, icon and advertiser.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView advertiser = adView.findViewById(R.id.ad_advertiser);
        adView.setAdvertiserView(advertiser);
        if (nativeAd.getAdvertiser() == null) {
            advertiser.setVisibility(View.GONE);
        } else {
            advertiser.setText(nativeAd.getAdvertiser());
            advertiser.setVisibility(View.VISIBLE);
        }
        popolaViewComuni(nativeAd, adView);
    }

    /**
     * Step by step layout: headline, body, call to action and icon.
     */
    public static void populateNativeAdViewPassoPassoAlt(NativeAd nativeAd, NativeAdView adView) {
        popolaViewComuni(nativeAd, adView);
    }

    /**
     * Fills the views both layouts have, then hands the ad to the view (last, as AdMob requires).
     */
    private static void popolaViewComuni(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);

        // The headline is always present in a native ad; the other assets may be missing.
        headline.setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            body.setVisibility(View.INVISIBLE);
        } else {
            body.setText(nativeAd.getBody());
            body.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getCallToAction() == null) {
            callToAction.setVisibility(View.INVISIBLE);
        } else {
            callToAction.setText(nativeAd.getCallToAction());
            callToAction.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }
}
