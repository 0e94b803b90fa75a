/*
 * Builds the home screen. onCreateView inflates the layout and shows either the premium or the
 * manage-premium button. It wires the menu buttons to onClick, which opens WrapperActivity
 * screens. It fills a top ViewPager carousel plus one CarouselGeneric per entry of the home
 * carousel JSON, and may insert a native ad view among them. Carousel states are saved into
 * statoCaroselli in onDestroyView and reapplied by position in onViewStateRestored, and a
 * still-fresh NativeAd is reused across view rebuilds. A local broadcast receiver, registered only
 * between onStart and onStop, toggles the notification prompt box when push permission changes.
 */
package it.ixriro.bimbyapp2.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._componenti.CarouselGeneric;
import it.ixriro.bimbyapp2.adsnative.NativeAdsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private WrapperActivity wrapper;
    private ViewGroup placeholder_carousels;

    /**
     * Outlives each view: kept across onDestroyView so a rebuilt view can reuse it, destroyed when
     * replaced by a newer load or in onDestroy.
     */
    private NativeAd nativeAd = null;
    /**
     * elapsedRealtime stamp of the last successful load; -1 means no stamp, which the freshness
     * check in onCreateView treats as still usable.
     */
    private long nativeAdLoadTime = -1;

    /**
     * One saved state per CarouselGeneric, in child order; null until the first onDestroyView,
     * then consumed by onViewStateRestored of the next view.
     */
    private Parcelable[] statoCaroselli = null;

    private View box_pushdisabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later callback uses this reference, so the host activity must be a WrapperActivity
        // or the cast throws here.
        wrapper = (WrapperActivity) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so box_pushdisabled is only touched while the
        // fragment is started and its view exists.
        LocalBroadcastManager.getInstance(wrapper).registerReceiver(listener_pushpermission, new IntentFilter("BimbyApp_pushpermission_changed"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(wrapper).unregisterReceiver(listener_pushpermission);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null){
            Log.d("BimbyLogTag", "onCreateView HOME da restore");
        }

        wrapper.trackView("home");
        wrapper.setTitle("HOME");

        View fragment = inflater.inflate(R.layout.fragment_home, container, false);

        HomeButton btn_premium = fragment.findViewById(R.id.btn_premium);
        HomeButton btn_manage_premium = fragment.findViewById(R.id.btn_manage_premium);
        // Exactly one of the two premium buttons stays visible; both lead to the same screen in
        // onClick.
        if (wrapper.getBillingManager().isPremiumUser()){
            btn_premium.setVisibility(View.GONE);
        }else{
            btn_manage_premium.setVisibility(View.GONE);
        }

        // aggiungo listener ai vari pulsanti
        ViewGroup scroll_inside = fragment.findViewById(R.id.scroll_inside);
        // Only direct children of scroll_inside that are HomeButton get the listener; any other
        // clickable view must be wired explicitly, as the two social buttons are below.
        for (int i = 0; i < scroll_inside.getChildCount(); i++){
            View scroll_view_child = scroll_inside.getChildAt(i);
            if (scroll_view_child instanceof HomeButton){
                scroll_view_child.setOnClickListener(this);
            }
        }

        fragment.findViewById(R.id.btn_home_facebook).setOnClickListener(this);
        fragment.findViewById(R.id.btn_home_instagram).setOnClickListener(this);

        // inizializzo il primo carousel
        ViewPager vp_carousel1 = fragment.findViewById(R.id.carousel_top);
        CarouselHomeViewPagerAdapter carousel1_adapter = new CarouselHomeViewPagerAdapter(wrapper);
        vp_carousel1.setAdapter(carousel1_adapter);
        TabLayout mIndicator = fragment.findViewById(R.id.carousel_top_dots);
        // The true flag makes the dot indicator refresh itself when the adapter's data changes.
        mIndicator.setupWithViewPager(vp_carousel1,true);

        // inizializzo altri caroselli
        this.placeholder_carousels = fragment.findViewById(R.id.placeholder_carousels);
        JSONArray caroselli = wrapper.getDatiApp().getHomeCarousel2();
        if (caroselli != null){
            // Each entry needs "titolo" and "data"; an entry missing either throws JSONException,
            // is logged and skipped, and the remaining carousels still load.
            for (int i = 0; i < caroselli.length(); i++) {
                try {
                    JSONObject corpo_carousel = caroselli.getJSONObject(i);
                    String titolo_carousel = corpo_carousel.getString("titolo");
                    JSONArray data_carousel = corpo_carousel.getJSONArray("data");

                    CarouselGeneric carousel = new CarouselGeneric(wrapper, titolo_carousel, data_carousel);

                    placeholder_carousels.addView(carousel);

                } catch (JSONException e) {
                    Log.i("BimbyLogTag", "Errore caroselli secondari", e);
                }
            }
        }

        // The ad is shown only when the remote flag enables it and the user is not premium.
        if (wrapper.getDatiApp().isAdsNat1Active() && !wrapper.getBillingManager().isPremiumUser()) {
            NativeAdView adView = NativeAdsHelper.inflateAd(placeholder_carousels);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins( 0,  getResources().getDimensionPixelOffset(R.dimen.default_padding_double), 0 , 0);
            adView.setLayoutParams(lp);

            int child_count = placeholder_carousels.getChildCount();
            // Places the ad before the last child. Example: three carousels give child_count 3 and
            // insert_index 2, so the ad sits between the second and third. With zero or one child
            // the index is not above 0 and the ad view is never added, though it is still
            // populated or loaded below.
            int insert_index = child_count - 1;
            if(insert_index > 0) {
                placeholder_carousels.addView(adView, insert_index);
            }

            // Reuses the cached ad if it was loaded at most 1,500,000 ms (25 minutes) ago.
            // Example: loaded 10 minutes earlier, 600,000 ≤ 1,500,000, so it is reused; after 30
            // minutes a new request is made.
            if (nativeAd != null && (nativeAdLoadTime == -1 || SystemClock.elapsedRealtime() - nativeAdLoadTime <= 1500000L) ){
                NativeAdsHelper.populateNativeAdView(nativeAd, adView);
            }else{
                loadNativeAd(adView);
            }
        }

        TextView txt_update = fragment.findViewById(R.id.txt_update);
        if (wrapper.getDatiApp().isNewAppversionAvailable()) {
            txt_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the analytics payload from a fixed string and the latest version
                    // reported by DatiApp.
                    String content = "2.6.4 -> " + wrapper.getDatiApp().getLastAppVersion();
                    Bundle params = new Bundle();
                    params.putString("content", content);
                    wrapper.trackEventFirebase("pgp_update_click", params);
                    wrapper.gotoPlayStore();
                }
            });
        } else {
            txt_update.setVisibility(View.GONE);
        }

        //pulsante attivazione notifiche
        box_pushdisabled = fragment.findViewById(R.id.box_pushdisabled);
        box_pushdisabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrapper.requestPushPermission(true);
            }
        });
        // Sets the initial state only; later permission changes arrive through
        // listener_pushpermission.
        if (!wrapper.isPushPermissionGranted()){
            box_pushdisabled.setVisibility(View.VISIBLE);
        }else{
            box_pushdisabled.setVisibility(View.GONE);
        }

        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (wrapper != null && wrapper.getDatiApp() != null){
                // Sized by the JSON carousel count, which is the most CarouselGeneric views
                // onCreateView can have added. Any exception in this block is only logged to
                // Crashlytics, and the view is still torn down.
                statoCaroselli = new Parcelable[wrapper.getDatiApp().getHomeCarousel2().length()];
                if (placeholder_carousels != null && placeholder_carousels.getChildCount() > 0){
                    final int numero = placeholder_carousels.getChildCount();
                    int index_state = 0;
                    for(int i = 0 ; i < numero; i++){
                        // Non-carousel children such as the ad view are skipped, so index_state
                        // counts carousels only and matches the order used when restoring.
                        if (placeholder_carousels.getChildAt(i) instanceof CarouselGeneric){
                            CarouselGeneric carousel = (CarouselGeneric) placeholder_carousels.getChildAt(i);
                            statoCaroselli[index_state] = carousel.saveState();
                            index_state++;
                        }
                    }
                }

            }
        }catch (Exception ex){
            FirebaseCrashlytics.getInstance().log("Errore durante il salvataggio dei caroselli home");
        }
        // Dropped so the fragment holds no reference to the destroyed view hierarchy; onCreateView
        // assigns it again.
        placeholder_carousels = null;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        try {
            // This runs after onCreateView, so placeholder_carousels already points at the newly
            // built carousels; statoCaroselli is null on first creation, so nothing is restored
            // then.
            if (statoCaroselli != null){
                if (placeholder_carousels != null && placeholder_carousels.getChildCount() > 0){
                    final int numero = placeholder_carousels.getChildCount();
                    int index_state = 0;
                    for(int i = 0 ; i < numero; i++){
                        if (placeholder_carousels.getChildAt(i) instanceof CarouselGeneric){
                            CarouselGeneric carousel = (CarouselGeneric) placeholder_carousels.getChildAt(i);
                            // If the new view has more carousels than saved states, the extra ones
                            // keep their default state.
                            if (statoCaroselli.length > index_state){
                                carousel.restoreState(statoCaroselli[index_state]);
                                index_state++;
                            }
                        }
                    }
                }

            }
        }catch (Exception ex){
            FirebaseCrashlytics.getInstance().log("Errore durante il restore dei caroselli home");
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each button id to the screen name passed to showFragment; unknown ids are ignored.
        int id = v.getId();
        if (id == R.id.btn_premium || id == R.id.btn_manage_premium){
            wrapper.showFragment("acquisti");
        }else if (id == R.id.btn_articoli){
            wrapper.showFragment("articoli");
        }else if (id == R.id.btn1){
            wrapper.showFragment("ultimericette");
        }else if (id == R.id.btn2){
            wrapper.showFragment("ultimicommenti");
        }else if (id == R.id.btn3){
            wrapper.showFragment("ricettario");
        }else if (id == R.id.btn4){
            wrapper.showFragment("cerca");
        }else if (id == R.id.btn5){
            wrapper.showFragment("inviaricetta0");
        }else if (id == R.id.btn6){
            wrapper.showFragment("ultimefoto");
        }else if (id == R.id.btn7){
            wrapper.showFragment("news");
        }else if (id == R.id.btn8){
            wrapper.showFragment("preferite");
        }else if (id == R.id.btn_home_cronologia){
            wrapper.showFragment("cronologia");
        }else if (id == R.id.btn_home_facebook){
            wrapper.openFacebookPage();
        }else if (id == R.id.btn_home_instagram){
            wrapper.openInstagramPage();
        }else if (id == R.id.btn_home_info){
            wrapper.showFragment("info");
        }
    }

    /**
     * Requests a new native ad for adView. On failure the slot is hidden, and -666 is logged
     * when no error object is given.
     */
    private void loadNativeAd(final NativeAdView adView) {
        // The ad unit comes from remote app data, the same source that enables the slot in
        // onCreateView.
        String adUnitId= wrapper.getDatiApp().getAdsNat1Code();
        AdListener adListener = new AdListener(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Hides the slot so an empty ad frame is not left on screen.
                adView.setVisibility(View.GONE);
                Log.i("BimbyLogTag", "ads nativa caricamento FALLITO, codice:" + (loadAdError != null?loadAdError.getCode() : -666));
            }
        };

        NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The load can finish after the activity is gone; the result is then discarded
                // without being stored.
                if(wrapper.isDestroyed()) {
                    return;
                }
                if (HomeFragment.this.nativeAd != null) {
                    // Only one ad is held at a time, so the previous one is released before being
                    // replaced.
                    HomeFragment.this.nativeAd.destroy();
                }
                HomeFragment.this.nativeAd = nativeAd;
                // Stamps the load so a later onCreateView can judge freshness.
                HomeFragment.this.nativeAdLoadTime = SystemClock.elapsedRealtime();


                // Makes the slot visible again in case a failure callback hid it.
                adView.setVisibility(View.VISIBLE);

                NativeAdsHelper.populateNativeAdView(HomeFragment.this.nativeAd, adView);


            }
        };

        NativeAdsHelper.loadAd(wrapper, adUnitId, NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE, onNativeAdLoadedListener, adListener);
    }

    private final BroadcastReceiver listener_pushpermission = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the permission from the activity instead of relying on any intent extras.
            boolean isPermitted = wrapper.isPushPermissionGranted();
            Log.d("BimbyLogTag", "HOME PushPermissionChanged" + ", isPermitted:" +isPermitted);
            if (isPermitted){
                box_pushdisabled.setVisibility(View.GONE);
            }else{
                box_pushdisabled.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onDestroy() {
        if (nativeAd != null){
            // Releases the last held ad; it is kept through view rebuilds but not past the
            // fragment's life.
            nativeAd.destroy();
        }
        statoCaroselli = null;
        placeholder_carousels = null;
        super.onDestroy();
    }
}
