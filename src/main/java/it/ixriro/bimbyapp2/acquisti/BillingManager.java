/*
 * Wraps the Play Billing client for one subscription product and keeps a single connection and a
 * cached premium flag. Each store operation (startup check, product lookup, purchase, restore)
 * goes through checkConnectionLoop, which runs the work at once when a connected client exists, or
 * rebuilds the client and runs it after setup succeeds, and otherwise runs a failure runnable.
 * Purchase tokens found in the store, or produced by a completed purchase, are posted to the
 * backend "checkbilling" call through callAPI, and the backend's isPremiumUser answer overwrites
 * the cached flag. Results of the purchase flow arrive asynchronously in onPurchasesUpdated,
 * because this object is registered as the client's listener; destroy ends the connection.
 */
package it.ixriro.bimbyapp2.acquisti;

import static it.ixriro.bimbyapp2.HelperBimby.callAPI;
import static it.ixriro.bimbyapp2.HelperBimby.showDialogError;
import static it.ixriro.bimbyapp2.HelperBimby.showDialogInfo;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager implements PurchasesUpdatedListener {
    private static final String BimbyLogTag = "BimbyLogTag";

    /**
     * Replaced on every reconnect and set to null by destroy; while null, the routines below
     * report failure, an empty result or just run their finish callback.
     */
    private BillingClient billingClient = null;
    private WrapperActivity wrapper = null;
    /**
     * Set true only when setup finishes with OK, and false on disconnect or when the client is
     * rebuilt; checkConnectionLoop reads it to decide whether to reconnect.
     */
    private boolean isServiceConnected = false;
    /**
     * Holds the last backend validation answer; it starts false, is forced false on validation
     * errors, and only restorePremiumState sets it true without the backend.
     */
    private boolean isPremiumUser = false;


    /**
     * No connection is made here; the first operation that goes through checkConnectionLoop builds
     * and connects the client.
     */
    public BillingManager(WrapperActivity _wrapper){
        this.wrapper = _wrapper;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(BimbyLogTag, "onPurchasesUpdated started...");

        String s1;

        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // The formatted time and the SKU list built below are used only in the log line.
                s1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ITALIAN).format(new Date(purchase.getPurchaseTime()));

                // Joins the SKUs with a trailing separator, e.g. one SKU "a" gives "a;".
                StringBuilder saccoprodotti = new StringBuilder();
                if (purchase.getSkus().size() > 0){
                    for (String sku : purchase.getSkus()){
                        saccoprodotti.append(sku).append(";");
                    }
                }

                Log.d(BimbyLogTag, "onPurchasesUpdated: acquisto prodotto <"+saccoprodotti+"> completato con successo alle ore "+ s1 + " stato acquisto:"+purchase.getPurchaseState());

                // Because pending purchases are enabled, entries in other states can arrive here;
                // only PURCHASED ones are validated, and each one starts its own backend call.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                    String purchaseToken = purchase.getPurchaseToken();
                    processPurchase(purchaseToken);
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(BimbyLogTag, "onPurchasesUpdated: flusso cancellato dall'utente");
        } else {
            // Handle any other error codes
            Log.d(BimbyLogTag, "onPurchasesUpdated: ERRORE CODICE "+responseCode);
            // The dialog is skipped when the activity is gone or closing, so no dialog is attached
            // to a dead window.
            if (wrapper != null && !wrapper.isFinishing()){
                showDialogError(wrapper, wrapper.getString(R.string.lang_error_acquisti_buyerrorgeneric,responseCode));
            }
        }
    }

    /**
     * Shows the loading indicator, then posts the token with mode "validation"; both callbacks
     * hide the indicator and broadcast the end of the flow, so receivers are notified whatever the
     * result.
     */
    private void processPurchase(@NonNull String purchaseToken){

        Log.d(BimbyLogTag, "valido il token dell'acquisto appena effettuato...");
        wrapper.showLoading();

        JSONObject postdata = new JSONObject();
        try {
            postdata.put("purchaseToken",purchaseToken);
            postdata.put("mode","validation");
        } catch (JSONException ignored) {}

        RispostaBimbyAPI callback = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject response) {
                // A missing "isPremiumUser" key counts as not premium.
                isPremiumUser = response.optBoolean("isPremiumUser",false);
                if (isPremiumUser){
                    wrapper.destroyBannerAds();
                    if (wrapper != null && !wrapper.isFinishing()){
                        showDialogInfo(wrapper, wrapper.getString(R.string.lang_acquisti_dialogtitle_successo), wrapper.getString(R.string.lang_acquisti_buysuccess));
                    }
                    Log.d(BimbyLogTag, "acquisto validato con successo");
                } else {
                    if (wrapper != null && !wrapper.isFinishing()) {
                        showDialogError(wrapper, wrapper.getString(R.string.lang_error_acquisti_validationproblem));
                    }
                    Log.d(BimbyLogTag, "da backend il token di acquisto risulta non valido");
                }
                // Sent after either branch so local receivers can refresh their state once
                // validation is over.
                Intent intent2 = new Intent("BimbyApp_purchaseflow_ended");
                LocalBroadcastManager.getInstance(wrapper).sendBroadcast(intent2);
                wrapper.hideLoading();
            }

            @Override
            public void errore() {
                // A communication failure also clears the premium flag, not only a negative
                // answer.
                isPremiumUser = false;
                Log.d(BimbyLogTag, "errore di comunicazione col backend per la validazione dell'acquisto");
                showDialogError(wrapper, wrapper.getString(R.string.lang_error_acquisti_validationconnectionfail));
                Intent intent2 = new Intent("BimbyApp_purchaseflow_ended");
                LocalBroadcastManager.getInstance(wrapper).sendBroadcast(intent2);
                wrapper.hideLoading();
            }
        };

        callAPI( false, false, wrapper, "set", "checkbilling", callback, null, postdata);
    }

    /**
     * Makes a single attempt and does not retry: run_ok runs synchronously when connected,
     * otherwise run_ok or run_err runs later from the setup callback.
     */
    private void checkConnectionLoop(Runnable run_ok, Runnable run_err){
        if (isServiceConnected && billingClient != null){
            run_ok.run();
        } else {
            startServiceConnection(run_ok, run_err);
        }
    }

    /**
     * Ends any previous client first so only one connection is live, then builds a new client that
     * reports purchase results to this object.
     */
    private void startServiceConnection(Runnable execute_success, Runnable execute_Fail){

        Log.d(BimbyLogTag, "connessione al servizio google-billing in corso...");

        if (billingClient != null){
            billingClient.endConnection();
            isServiceConnected = false;
        }

        billingClient = BillingClient.newBuilder(wrapper)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            // Guards against the setup callback firing more than once for the same connection, so
            // the success routine runs at most once per attempt; the failure path does not check
            // it.
            private boolean setupConsumed = false;

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                // Only recorded in the Crashlytics log together with the app state flags.
                boolean isBillingClientNull = billingClient == null;
                int responseCode = billingResult.getResponseCode();
                FirebaseCrashlytics.getInstance().log("onBillingSetupFinished, isAppRunning:" + WrapperActivity.isAppRunning + " isAppBackground:" + WrapperActivity.isAppBackground + " isBillingClientNull:" + isBillingClientNull);

                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(BimbyLogTag, "connessione al servizio google-billing riuscita, setupConsumed:" + setupConsumed);
                    // Set before the success routine runs, so a nested checkConnectionLoop call
                    // inside it reuses this client instead of rebuilding it.
                    isServiceConnected = true;
                    //esegue la routine specificata
                    if (execute_success != null) {
                        if (!setupConsumed) {
                            execute_success.run();
                            setupConsumed = true;
                        } else {
                            Log.d(BimbyLogTag, "onBillingSetupFinished: setup già consumato, non lo rieseguo");
                        }
                    }
                } else {
                    //fallisce
                    Log.d(BimbyLogTag, "impossibile connettersi al billing client");
                    if (execute_Fail != null){
                        execute_Fail.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(BimbyLogTag, "connessione al servizio google-billing PERSA");
                // The next checkConnectionLoop call then builds a fresh client instead of reusing
                // this one.
                isServiceConnected = false;
            }
        });
    }

    /**
     * Runs callback_after_check in every outcome: no matching purchase, validation success or
     * error, a missing client, or a failed connection.
     */
    public void checkPremiumUserStartup(Runnable callback_after_check) {

        Runnable ok = () -> {
            Log.d(BimbyLogTag, "inizio Routine di check utente premium");
            if (billingClient != null) {
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build(),
                        (billingResult, purchases) -> {

                            // The outer label stops at the first PURCHASED entry for the product;
                            // otherwise the token of the last matching entry in another state is
                            // kept and still validated. E.g. [pending A, purchased B] gives B,
                            // while [pending A] alone gives A.
                            String finalPurchaseToken = null;
                            //mi fermo al primo acquisto completato che trovo
                            purchaseLoop:
                            for (Purchase p : purchases) {
                                for (String s : p.getSkus()) {
                                    if ("bimbyapp_premium_7".equals(s)) {
                                        String data_acquisto = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ITALIAN).format(new Date(p.getPurchaseTime()));
                                        finalPurchaseToken = p.getPurchaseToken();
                                        if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                                            Log.d(BimbyLogTag, "acquisto bimbyapp_premium_7 trovato , acquistato il " + data_acquisto + " procedo con la validazione sever-side");
                                            break purchaseLoop;
                                        }
                                        Log.d(BimbyLogTag, "acquisto NON TERMINATO bimbyapp_premium_7 trovato , acquistato il " + data_acquisto + " il suo stato è:" + p.getPurchaseState());
                                    }
                                }
                            }

                            // Without any matching SKU the user is marked not premium locally,
                            // with no backend call.
                            if (finalPurchaseToken == null) {
                                //non ho trovato nessun acquisto -> L'UTENTE NON E' PREMIUM
                                isPremiumUser = false;
                                Log.d(BimbyLogTag, "Nessun acquisto trovato");

                                if (callback_after_check != null) {
                                    callback_after_check.run();
                                }
                            } else {
                                //ho trovato un acquisto -> Procedo con la validazione server-side
                                JSONObject postData = new JSONObject();
                                try {
                                    // Unlike processPurchase, no "mode" field is sent.
                                    postData.put("purchaseToken", finalPurchaseToken);
                                } catch (JSONException ignored) {
                                }
                                RispostaBimbyAPI call = new RispostaBimbyAPI() {
                                    @Override
                                    public void successo(JSONObject response) {
                                        isPremiumUser = response.optBoolean("isPremiumUser", false);
                                        Log.d(BimbyLogTag, "validazione terminata, isPremiumUser:" + isPremiumUser);

                                        if (callback_after_check != null) {
                                            callback_after_check.run();
                                        }
                                    }

                                    @Override
                                    public void errore() {
                                        Log.d(BimbyLogTag, "errore nella risposta server-side della validazione dell'acquisto");
                                        isPremiumUser = false;
                                        if (callback_after_check != null) {
                                            callback_after_check.run();
                                        }
                                    }
                                };

                                callAPI(false, false, wrapper, "set", "checkbilling", call, null, postData, false);
                            }
                        }
                );
            } else{
                Log.d(BimbyLogTag, "caso impossibile, non ho potuto controllare se l'utente è premium");
                // Reached when destroy cleared the client between connecting and running this
                // routine; the caller still continues.
                callback_after_check.run();
            }
        };

        // callback_after_check also serves as the connection failure handler, so startup continues
        // even when billing cannot connect.
        checkConnectionLoop(ok, callback_after_check);
    }

    /**
     * Three outcomes: onSkuDetails with the details or with null, on_request_fail when the query
     * returns a non-OK code, and on_connection_fail when setup fails.
     */
    public void getSkuInfo(SkuResponse callback_success, Runnable on_connection_fail, Runnable on_request_fail){

        checkConnectionLoop(new Runnable() {

            @Override
            public void run() {
                String skuAbb = "bimbyapp_premium_7";

                List<String> skuList = new ArrayList<> ();
                skuList.add(skuAbb);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.ProductType.SUBS);
                // A missing client is reported as null details, the same as an unknown product.
                if (billingClient == null) {
                    callback_success.onSkuDetails(null);
                    return;
                }
                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                                    if (skuDetailsList != null){
                                        for (SkuDetails skuDetails : skuDetailsList) {
                                            String sku = skuDetails.getSku();
                                            String price = skuDetails.getPrice();
                                            Log.d(BimbyLogTag, "sku->"+sku + " price->"+price);
                                            // Stops at the first entry for the requested SKU; any
                                            // other entries are only logged.
                                            if (skuAbb.equals(sku)) {
                                                callback_success.onSkuDetails(skuDetails);
                                                return;
                                            }
                                        }
                                    }
                                    //sku non deve dare nessun dettaglio
                                    callback_success.onSkuDetails(null);
                                } else {
                                    on_request_fail.run();
                                }
                            }
                        });
            }

        }, on_connection_fail);
    }

    /**
     * Returns nothing; after the flow is launched, the result arrives in onPurchasesUpdated, which
     * validates through processPurchase.
     */
    void purchaseSubscription(SkuDetails choosen_sku){

        checkConnectionLoop(new Runnable() {
            @Override
            public void run() {
                BillingResult subscriptionSupportedResult =
                        billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);

                // A null SKU only logs, with no dialog for the user.
                if (choosen_sku == null) {
                    Log.d(BimbyLogTag, "l'abbonamento non è al momento disponibile");
                } else if (subscriptionSupportedResult != null && subscriptionSupportedResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //lancia il flusso di acquisto se le subscription sono supportate
                    final BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(choosen_sku).build();

                    billingClient.launchBillingFlow(wrapper, purchaseParams);
                    //l'esito viene segnalato globalmente dall'altra funzione di callback.
                } else {
                    // Shown when the device's store reports subscriptions as unsupported or the
                    // check returns null.
                    showDialogError(wrapper, wrapper.getString(R.string.lang_error_acquisti_notsupported));
                }
            }

        }, new Runnable() {
            @Override
            public void run() {
                // Connection failures during a purchase only show a dialog; nothing else is
                // notified.
                showDialogError(wrapper, wrapper.getString(R.string.lang_error_acquisti_connectionfail));
            }
        });
    }

    /**
     * Reads the purchase history rather than the current purchases, so past subscription records
     * are found too; every path shows a dialog and then runs onRoutineFinish once.
     */
    void RestorePurchase(Runnable onRoutineFinish) {

        String target_sku = "bimbyapp_premium_7";

        Runnable checkConnError = new Runnable() {
            @Override
            public void run() {
                showDialogError(wrapper, wrapper.getString(R.string.lang_error_acquisti_connectionfail));
                onRoutineFinish.run();
            }
        };

        checkConnectionLoop(new Runnable() {
            @Override
            public void run() {
                Log.d(BimbyLogTag, "inizio Routine di restore acquisti");
                billingClient.queryPurchaseHistoryAsync(
                        BillingClient.SkuType.SUBS,
                        (billingResult, purchaseHistoryRecordList) -> {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // The inner break leaves only the SKU loop and the record loop
                                // continues, so the last record holding target_sku wins: records
                                // [R1, R2] both matching give R2's token.
                                String finalPurchaseToken = null;
                                if (purchaseHistoryRecordList != null){
                                    //ciclo tutti i record di acquisto
                                    for (PurchaseHistoryRecord p : purchaseHistoryRecordList){
                                        for (String s : p.getSkus()) {
                                            if (target_sku.equals(s)) {
                                                String data_acquisto = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ITALIAN).format(new Date(p.getPurchaseTime()));
                                                finalPurchaseToken = p.getPurchaseToken();
                                                Log.d(BimbyLogTag, "ripristino acquisto bimbyapp_premium_7 trovato , acquistato il " + data_acquisto + " procedo con la validazione sever-side");
                                                //esco dal ciclo degli sku del record non appena trovo quello cercato
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (finalPurchaseToken != null){
                                    //ho trovato un acquisto valido -> Procedo con la validazione server-side
                                    JSONObject postData = new JSONObject();
                                    try {
                                        postData.put("purchaseToken", finalPurchaseToken);
                                    } catch (JSONException ignored) {
                                    }
                                    RispostaBimbyAPI callback = new RispostaBimbyAPI() {
                                        @Override
                                        public void successo(JSONObject response) {
                                            // Validation decides the flag here too; a negative
                                            // answer clears it, while a communication error
                                            // (errore below) leaves it unchanged.
                                            isPremiumUser = response.optBoolean("isPremiumUser", false);
                                            if (isPremiumUser){
                                                //acquisto ripristinato correttamente
                                                if (wrapper != null) {
                                                    wrapper.destroyBannerAds();
                                                    String title = wrapper.getString(R.string.lang_acquisti_dialogtitle_successo);
                                                    String msg = wrapper.getString(R.string.lang_acquisti_restoresuccess);
                                                    HelperBimby.showDialogInfo(wrapper, title, msg);
                                                }
                                            } else{
                                                //acquisto ripristinato, ma il server ha detto che l'acquisto NON è valido
                                                showDialogError(wrapper, wrapper.getString(R.string.lang_error_acquisti_restorenotfoundinvalid));
                                            }
                                            onRoutineFinish.run();
                                        }

                                        @Override
                                        public void errore() {
                                            showDialogError(wrapper, wrapper.getString(R.string.lang_error_acquisti_validationproblem));
                                            onRoutineFinish.run();
                                        }
                                    };

                                    callAPI(false, false, wrapper, "set", "checkbilling", callback, null, postData, false);
                                } else {
                                    //non ho trovato nessun acquisto
                                    showDialogError(wrapper, wrapper.getString(R.string.lang_error_acquisti_restorenotfound));
                                    onRoutineFinish.run();
                                }
                            } else {
                                // A non-OK history query is reported as a connection error,
                                // separately from the not-found case.
                                showDialogError(wrapper, wrapper.getString(R.string.lang_error_acquisti_connectionerror));
                                onRoutineFinish.run();
                            }
                        }
                );
            }
        }, checkConnError);
    }

    /**
     * isServiceConnected is not reset here, but checkConnectionLoop also requires a non-null
     * client, so the next operation reconnects.
     */
    public void destroy(){
        FirebaseCrashlytics.getInstance().log("BillingManager destroyed");
        if (billingClient != null){
            billingClient.endConnection();
        }
        this.billingClient = null;
    }

    /**
     * Returns the cached value without querying the store or the backend.
     */
    public boolean isPremiumUser(){
        return isPremiumUser;
    }

    /**
     * Marks the user premium locally only; a later startup check or validation can overwrite it.
     */
    public void restorePremiumState(){
        isPremiumUser = true;
    }

}
