/*
 * Feeds a ViewPager with one slide per recipe step taken from a JSON array, and adds an ad to each
 * slide for non-premium users when the app settings enable it. The constructor chooses between
 * native ads from the ad SDK and custom image ads fetched from the app's "ads" API, and starts
 * loading at once. setData must then supply the steps and size the per-position arrays.
 * instantiateItem builds each slide and either fills its ad placeholder from what has already
 * loaded or registers a local broadcast receiver that waits for the load-success or load-failure
 * action. destroyAll unregisters those receivers and destroys the buffered native ads.
 */
package it.ixriro.bimbyapp2.passopasso;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.signature.ObjectKey;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._componenti.TextBoxed;
import it.ixriro.bimbyapp2._utils.GlideApp;
import it.ixriro.bimbyapp2.adsnative.NativeAdsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class PassopassoAdapter extends PagerAdapter {

    //dati
    private JSONArray passi;
    private String timeIndeterminateStr; //sostituito quando tempo -1:-1
    /**
     * Slide views indexed by page position, filled in instantiateItem and cleared in destroyItem;
     * startAnimation and resetAnimation look the meters up here, so they do nothing for pages the
     * pager has not built or has already destroyed.
     */
    private View[] views;
    /**
     * Lets only the first slide built with any meter data animate its meters on creation; later
     * pages are animated through startAnimation.
     */
    private boolean isFirstAnimation = true;

    //flag ads
    private final boolean adUseImage = true;
    /**
     * Read once in the constructor; it chooses custom image ads over SDK native ads for both
     * loading and per-slide display.
     */
    private boolean useCustomAds = false;
    private WrapperActivity wrapper;

    // ---------------ads--------
    private List adsBuffer = new ArrayList<>(5); //max 5 ads
    /**
     * Every receiver registered by gestisciAd or gestisciAdCustom, kept so destroyListeners can
     * unregister them; receivers are not removed when they fire.
     */
    private List listenersAd;
    private Random randomGenerator = new Random();
    /**
     * Counts failed native loads; five are requested, so reaching five means none will arrive, and
     * that triggers the failure broadcast.
     */
    private int adsFail = 0;
    /**
     * Local broadcast actions that tell waiting slide receivers whether ads arrived or failed; the
     * native path and the custom path both send them.
     */
    private final String INTENT_AD_LOADED = "BimbyApp_Intent_Passopasso_AdLoaded";
    private final String INTENT_AD_FAIL = "BimbyApp_Intent_Passopasso_AdLoadFail";

    //------------customad-------
    private JSONArray adsCustom = null;
    /**
     * True only after a successful custom ads API response; it is reset to false on error.
     */
    private boolean isAdsCustomLoaded = false;
    /**
     * For each position, the id of the custom ad shown on that slide, or -1 when the entry has no
     * id; allocated in setData only in custom mode and cleared by destroyAll.
     */
    private int[] impressionTracker;

    /**
     * Ads are requested only when the app data marks the second native slot active and the billing
     * manager reports a non-premium user. With a null wrapper or missing app data nothing loads,
     * and useCustomAds stays false.
     */
    PassopassoAdapter(WrapperActivity wrapper) {
        this.wrapper = wrapper;
        if(wrapper != null && wrapper.getDatiApp() != null) {
            useCustomAds = wrapper.getDatiApp().isAdsNat2Custom();
            if (wrapper.getDatiApp().isAdsNat2Active() && !wrapper.getBillingManager().isPremiumUser()) {
                if(useCustomAds) {
                    avviaCaricamentoAdsCustom();
                } else {
                    avviaCaricamentoAds();
                }
            }
        }
    }

    /**
     * Must run before the pager asks for items. It sizes views, and impressionTracker in custom
     * mode, to the step count, replacing the earlier arrays and their references to built views.
     * passi must not be null, since its length is read here.
     */
    public void setData(JSONArray passi, String timeIndeterminateStr) {
        this.passi = passi;
        this.timeIndeterminateStr = timeIndeterminateStr;
        if(useCustomAds) {
            impressionTracker = new int[passi.length()];
        }
        views = new View[passi.length()];
        notifyDataSetChanged();
    }

    /**
     * Replays the temperature and speed meter animations on the page at index. Out-of-range
     * indices and unbuilt pages are ignored, and hidden meters are skipped.
     */
    void startAnimation(int index) {
        if(views == null) {return;}
        if(index < 0 || index >= views.length) {return;}
        if(views[index] != null){
            BimbyMeterProgressView gfx_temp = views[index].findViewById(R.id.gfx_temperatura);
            BimbyMeterProgressView gfx_vel = views[index].findViewById(R.id.gfx_velocita);
            if( gfx_temp != null && gfx_temp.getVisibility() == View.VISIBLE ){
                gfx_temp.startAnimation();
            }
            if( gfx_vel != null && gfx_vel.getVisibility() == View.VISIBLE ){
                gfx_vel.startAnimation();
            }
        }

    }

    /**
     * Counterpart of startAnimation with the same bounds and visibility checks; it puts the meters
     * back to their start state.
     */
    void resetAnimation(int index) {
        if(views == null) {return;}
        if(index < 0 || index >= views.length) {return;}
        if(views[index] != null){
            BimbyMeterProgressView gfx_temp = views[index].findViewById(R.id.gfx_temperatura);
            BimbyMeterProgressView gfx_vel = views[index].findViewById(R.id.gfx_velocita);
            if(gfx_temp != null && gfx_temp.getVisibility() == View.VISIBLE ){
                gfx_temp.resetAnimation();
            }
            if(gfx_vel != null && gfx_vel.getVisibility() == View.VISIBLE ){
                gfx_vel.resetAnimation();
            }
        }
    }

    @Override
    public int getCount() {
        if(passi != null) {
            return passi.length();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the boxed position as the page key, so the match looks up the
        // view stored for that position.
        int idx = (int) o;
        return view == views[idx];
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly below, after
        // being recorded in views.
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.passopasso_slide, container, false);

        BimbyMeterTimeView gfx_tempo = v.findViewById(R.id.gfx_tempo) ;
        BimbyMeterProgressView gfx_temp = v.findViewById(R.id.gfx_temperatura) ;
        BimbyMeterProgressView gfx_vel = v.findViewById(R.id.gfx_velocita) ;
        Group dati_strumenti = v.findViewById(R.id.group_strumenti);


        if(passi != null) {
            JSONObject singoloPasso = passi.optJSONObject(position);

            if (singoloPasso != null) {
                TextView txt_desc = v.findViewById(R.id.txt_desc);
                ViewGroup box_misc = v.findViewById(R.id.box_misc);

                //descrizione
                txt_desc.setText(singoloPasso.optString("testo", null));

                //misc
                JSONArray miscArr = singoloPasso.optJSONArray("misc");
                // Each non-empty entry becomes a boxed label, and isLast drops the right margin of
                // the final index: with three entries, only index 2 gets a zero right margin. Null
                // or empty strings are skipped but still count toward isLast.
                if (miscArr != null) {
                    for (int i = 0; i < miscArr.length(); i++) {
                        boolean isLast = ((miscArr.length() - 1) == i);
                        String miscStr = miscArr.optString(i, null);
                        if (miscStr != null && miscStr.length() > 0) {
                            View miscV = creaMisc(miscStr, isLast);
                            box_misc.addView(miscV);
                        }
                    }
                    box_misc.setVisibility(View.VISIBLE);
                } else {
                    box_misc.removeAllViews();
                    box_misc.setVisibility(View.GONE);
                }

                //strumenti
                boolean hasStrumento = false; //per settare dopo la visibilita del componente, serve impostare il passo e poi mostrare il componente
                //tempo
                if (!singoloPasso.isNull("tempo")) {
                    JSONObject t = singoloPasso.optJSONObject("tempo");
                    int min = t.optInt("min", 0);
                    int sec = t.optInt("sec", 0);
                    // For example, min -1 and sec -1 show the indeterminate text. Min 5 and sec 30
                    // show "05" and "30". A value of 0:0 writes "00":"00" without counting as a
                    // tool value.
                    if (min == -1 && sec == -1) {
                        gfx_tempo.setTime(timeIndeterminateStr);
                        hasStrumento = true;
                    } else if (min > 0 || sec > 0) {
                        String minStr = (min < 10 ? "0" + min : Integer.toString(min));
                        String secStr = (sec < 10 ? "0" + sec : Integer.toString(sec));
                        gfx_tempo.setTime(minStr, secStr);
                        hasStrumento = true;
                    } else {
                        gfx_tempo.setTime("00", "00");
                    }
                }
                //temperatura
                if (!singoloPasso.isNull("temperatura")) {
                    String temperaturaStr = singoloPasso.optString("temperatura", null);
                    // A temperature of "0" counts as no setting; any other string is passed
                    // unchanged to the meter. The same rule applies to speed below.
                    if (temperaturaStr != null && !("0".equalsIgnoreCase(temperaturaStr))) {
                        gfx_temp.setValue(temperaturaStr);
                        hasStrumento = true;
                    }
                }
                //velocita
                if (!singoloPasso.isNull("velocita")) {
                    String velocitaStr = singoloPasso.optString("velocita", null);
                    if (velocitaStr != null && !("0".equalsIgnoreCase(velocitaStr))) {
                        gfx_vel.setValue(velocitaStr);
                        hasStrumento = true;
                    }
                }


                // The meters group is shown only if at least one of time, temperature or speed set
                // a value.
                if (hasStrumento) {
                    dati_strumenti.setVisibility(View.VISIBLE);
                } else {
                    dati_strumenti.setVisibility(View.GONE);
                }

                // Meters animate on creation only for the first slide that has values. Pages
                // inflated later, such as neighbours the pager preloads, stay still until
                // startAnimation is called for them.
                if (hasStrumento && isFirstAnimation) {
                    gfx_temp.startAnimation();
                    gfx_vel.startAnimation();
                    isFirstAnimation = false;
                }
            }
        }

        // Requires setData to have sized views. The stored view is what isViewFromObject,
        // destroyItem and the animation methods look up.
        views[position] = v;
        container.addView(v);

        // Aggiorno la ad
        if((passi != null) && (wrapper != null) && (wrapper.getDatiApp() != null) && (wrapper.getDatiApp().isAdsNat2Active()) && !wrapper.getBillingManager().isPremiumUser()) {
            FrameLayout ad_placeholder = v.findViewById(R.id.ad_placeholder);
            if(useCustomAds) {
                gestisciAdCustom(ad_placeholder, position);
            } else {
                gestisciAd(ad_placeholder);
            }
        }
        return position;
    }

    /**
     * Builds one label for the misc flex box. Every label gets half the default padding as its top
     * margin, and every label except the last also gets that value as its right margin to space it
     * from its neighbour.
     */
    private View creaMisc(String miscStr, boolean isLast) {
        TextBoxed misc = new TextBoxed(wrapper);
        FlexboxLayout.LayoutParams miscLayoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int topMisc = wrapper.getResources().getDimensionPixelOffset(R.dimen.default_padding_half);
        if(isLast) {
            miscLayoutParams.setMargins(0, topMisc, 0,0);
        } else {
            miscLayoutParams.setMargins(0, topMisc, topMisc,0);
        }
        misc.setLayoutParams(miscLayoutParams);
        misc.setText(miscStr);
        return misc;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Custom ads only need their image view removed, while native slides destroy the inflated
        // NativeAdView if present. The slot is then set to null so the animation methods ignore
        // this position.
        if(views != null) { //escluso il caso in cui ancora non sono caricati i dati
            if (views[position] != null) {
                if (useCustomAds) {
                    FrameLayout ad_placeholder = views[position].findViewById(R.id.ad_placeholder);
                    ad_placeholder.removeAllViews();
                } else {
                    NativeAdView adView = views[position].findViewById(R.id.ad_passopasso_alt);
                    if (adView != null) {
                        adView.destroy();
                    }
                }
                container.removeView(views[position]);
                views[position] = null;
            }
            Log.d("BimbyLogTag", "destroyItem: " + position);
        }
    }

    //--------------ads------

    private synchronized void addAdToBuffer(NativeAd ad) {
        // Recreates the list if destroyAds has set it to null, so an ad arriving after destroyAll
        // is still kept.
        if (adsBuffer == null) {
            adsBuffer = new ArrayList(5);
        }
        adsBuffer.add(ad);
    }

    private synchronized NativeAd getRandomAdFromBuffer() {
        if (adsBuffer == null || adsBuffer.size() <= 0) {
            return (null);
        } else {
            // nextInt(size) yields 0 to size-1; for size 3 that is 0, 1 or 2. The ad stays in the
            // buffer, so it can be picked again for another slide.
            int generato = randomGenerator.nextInt(adsBuffer.size() );
            if (generato < adsBuffer.size()) {
                return (NativeAd) adsBuffer.get(generato);
            } else {
                Log.d("BimbyLogTag", "getRandomAdFromBuffer: indice errato:" + generato + "[" + adsBuffer.size() + "]");
                return null; //per sicurezza
            }
        }
    }

    private synchronized void updateAdFailCounter() {
        adsFail++;
        Log.d("BimbyLogTag", "updateAdFailCounter: valore counter " + adsFail);
        // Equality makes the broadcast fire once, on exactly the fifth failure; only
        // avviaCaricamentoAds resets the count.
        if (adsFail == 5) {
            //di sicuro sono tutte non caricate
            Log.d("BimbyLogTag", "updateAdFailCounter: segnato che TUTTI i caricamenti hanno fallito" );
            Intent in = new Intent(INTENT_AD_FAIL);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(wrapper);
            localBroadcastManager.sendBroadcast(in);
        }
    }

    private synchronized boolean isAllLoadsFailed() {
        return adsFail == 5;
    }

    /**
     * Requests native ads with the ad unit code from the app data. Each success is buffered and
     * announced with INTENT_AD_LOADED, and each failure goes through updateAdFailCounter.
     */
    private void avviaCaricamentoAds() {
        adsFail = 0;
        String codiceAd = wrapper.getDatiApp().getAdsNat2Code();
        AdLoader.Builder adb = new AdLoader.Builder(wrapper, codiceAd);
        adb.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // aggiungo l'ad al buffer
                addAdToBuffer(nativeAd);

                Intent in = new Intent(INTENT_AD_LOADED);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(wrapper);
                localBroadcastManager.sendBroadcast(in);

            }

        });
        //--------------------------------------

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        // Video starts muted, and a single landscape image is requested per ad.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setRequestMultipleImages(false)
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                .build();

        adb.withNativeAdOptions(adOptions);

        AdLoader adLoader = adb.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                updateAdFailCounter();
            }
        }).build();

        // The count of 5 matches the failure threshold used by updateAdFailCounter and
        // isAllLoadsFailed.
        adLoader.loadAds(new AdRequest.Builder().build(), 5);


    }

    /**
     * Inflates the native ad layout into the placeholder and fills it at once if the buffer holds
     * an ad. Otherwise a receiver waits unless every load has already failed: the first usable
     * INTENT_AD_LOADED fills the view, and a failure broadcast destroys it. If all loads have
     * failed, the view is destroyed immediately.
     */
    private void gestisciAd(ViewGroup ad_placeholder) {
        int layoutId = R.layout.ads_native_passopasso_alt;
        NativeAdView adView = (NativeAdView) LayoutInflater.from(ad_placeholder.getContext()).inflate(layoutId, ad_placeholder, false);
        ad_placeholder.addView(adView);
        // Ottengo ad dal buffer
        NativeAd r_ad = getRandomAdFromBuffer();
        if (r_ad != null) {
            popolaAd(r_ad, adView);
        } else {
            //se ancora mi devono mandare una ad lo faccio
            if (!isAllLoadsFailed()) {
                BroadcastReceiver listener = new BroadcastReceiver() {
                    // consumed keeps later load broadcasts from replacing an ad already shown on
                    // this slide; the receiver itself stays registered until destroyListeners.
                    private boolean consumed = false;

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (!consumed) {
                            if (INTENT_AD_LOADED.equals(intent.getAction())) {
                                NativeAd r_ad = getRandomAdFromBuffer();
                                if (r_ad != null) {
                                    popolaAd(r_ad, adView);
                                    consumed = true;
                                } else {
                                    adView.destroy();
                                }
                            } else {
                                adView.destroy();
                            }
                        }
                    }
                };

                if (listenersAd == null) {
                    listenersAd = new ArrayList();
                }
                listenersAd.add(listener);

                IntentFilter filter = new IntentFilter();
                filter.addAction(INTENT_AD_LOADED);
                filter.addAction(INTENT_AD_FAIL);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(wrapper);
                localBroadcastManager.registerReceiver(listener, filter);
            } else {
                adView.destroy();
            }


        }
    }

    /**
     * Population is skipped when the activity is finishing or destroyed, or when the view has left
     * the window, for example because the pager destroyed the slide before the ad arrived.
     */
    private void popolaAd(NativeAd r_ad, NativeAdView adView) {
        if (!wrapper.isFinishing() && !wrapper.isDestroyed()) {
            if(ViewCompat.isAttachedToWindow(adView)) { //è ancora sullo schermo
                NativeAdsHelper.populateNativeAdViewPassoPassoAlt(r_ad, adView);
            }
            else {
                Log.d("BimbyLogTag", "onUnifiedNativeAdLoaded: non visualizzo la ad perch\u00e8 non \u00e8 attaccata allo schermo" );
            }
        }
        else {
            Log.d("BimbyLogTag", "onUnifiedNativeAdLoaded: non visualizzo perch\u00e8 l'app \u00e8 finishing o destroyed");
        }
    }

    /**
     * Tears down ad state in order: it clears the impression array, unregisters the receivers so
     * no later broadcast reaches old views, then destroys the buffered native ads.
     */
    void destroyAll() {
        impressionTracker = null;
        destroyListeners();
        destroyAds();
    }

    private void destroyListeners() {
        if(listenersAd != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(wrapper);
            Iterator itr = listenersAd.iterator();
            while (itr.hasNext()) {
                BroadcastReceiver curr = (BroadcastReceiver) itr.next();
                if (listenersAd != null) { //lo controllo a ogni ciclo
                    localBroadcastManager.unregisterReceiver(curr);
                }
            }
            // Set to null after unregistering, so the next waiting slide starts a new list.
            listenersAd = null;
        }
    }

    private void destroyAds() {
        if(adsBuffer != null) {
            Iterator itr = adsBuffer.iterator();
            while (itr.hasNext()) {
                NativeAd next = (NativeAd) itr.next();
                if (next != null) {
                    next.destroy();
                }
            }
            adsBuffer = null;
        }
    }

    //-------------custom ads-----------------------

    private void avviaCaricamentoAdsCustom() {
        // On success, the response's "data" array becomes the pool of custom ads, and waiting
        // slides are notified. On error, the failure action is broadcast, and waiting custom
        // receivers only log it.
        RispostaBimbyAPI risposta = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject json) {
                adsCustom = json.optJSONArray("data");
                isAdsCustomLoaded = true;
                Intent in = new Intent(INTENT_AD_LOADED);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(wrapper);
                localBroadcastManager.sendBroadcast(in);
            }

            @Override
            public void errore() {
                isAdsCustomLoaded = false;
                Intent in = new Intent(INTENT_AD_FAIL);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(wrapper);
                localBroadcastManager.sendBroadcast(in);
                Log.d("BimbyLogTag", "errore caricamento ads");
            }
        };
        HelperBimby.callAPI(false, false, wrapper, "ads", "passopasso", risposta, null, null, false);
    }

    /**
     * When the pool is ready, one entry is picked at random over the array length and shown at
     * once; otherwise a receiver waits for the load broadcast. A missing or empty pool leaves the
     * placeholder empty, including a successful response without "data".
     */
    private void gestisciAdCustom(FrameLayout ad_placeholder, int position) {
        if (isAdsCustomLoaded && adsCustom != null && adsCustom.length() > 0) {
            // ho già le ads caricate
            int generato = randomGenerator.nextInt(adsCustom.length());
            JSONObject singoloAd = adsCustom.optJSONObject(generato);
            if (singoloAd != null) {
                popolaAdCustom(singoloAd, ad_placeholder, position);
            }
        }
        else {
            //aspetto il caricamento delle ads e poi carico il contenuto
            BroadcastReceiver listener = new BroadcastReceiver() {
                private boolean consumed = false;
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!consumed) {
                        if (INTENT_AD_LOADED.equals(intent.getAction())) {
                            if (adsCustom != null && adsCustom.length() > 0) {
                                int generato = randomGenerator.nextInt(adsCustom.length());
                                JSONObject singoloAd = adsCustom.optJSONObject(generato);
                                if (singoloAd != null) {
                                    popolaAdCustom(singoloAd, ad_placeholder, position);
                                    consumed = true; //per sicurezza
                                }
                            }
                        } else {
                            Log.i("BimbyLogTag", "broadcast receiver: caricamento ad custom fallito");
                        }
                    }
                }
            };

            if (listenersAd == null) {
                listenersAd = new ArrayList();
            }
            listenersAd.add(listener);

            IntentFilter filter = new IntentFilter();
            filter.addAction(INTENT_AD_LOADED);
            filter.addAction(INTENT_AD_FAIL);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(wrapper);
            localBroadcastManager.registerReceiver(listener, filter);
        }
    }


    /**
     * Each custom entry supplies id, img, ver and url. Glide loads the image with a cache
     * signature made of img, the text "v=" and ver, so a new ver forces a fresh fetch instead of a
     * cached one: img "a.png" with ver 3 gives the key "a.pngv=3". Tapping the image opens url
     * through the activity.
     */
    private void popolaAdCustom(JSONObject singoloAd, FrameLayout ad_placeholder, int position) {
        int idAd = singoloAd.optInt("id", -1);
        String img = singoloAd.optString("img");
        String imgVer = img + "v=" + singoloAd.optInt("ver", 0);
        String url = singoloAd.optString("url");
        ImageView imv = new ImageView(wrapper);
        imv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imv.setLayoutParams(adParams);
        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrapper.openWebUrl(url);
            }
        });
        ad_placeholder.addView(imv);
        // The bounds check keeps positions beyond the array sized in setData from throwing.
        if (impressionTracker != null && impressionTracker.length > position) {
            impressionTracker[position] = idAd;
        }
        GlideApp.with(wrapper)
                .load(img)
                .signature(new ObjectKey(imgVer))
                .into(imv);
    }

    /**
     * Returns the custom ad id recorded for position. It returns -1 outside custom mode, after
     * destroyAll or past the end of the array, and 0 for a slide that has no ad recorded yet.
     */
    public int getImpressionTracker(int position) {
        if (impressionTracker != null && impressionTracker.length > position) {
            return impressionTracker[position];
        }
        return -1;
    }


    /**
     * Returns the array passed to setData, or null before the first call.
     */
    public JSONArray getData() {
        return passi;
    }
}
