package it.ixriro.bimbyapp2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.ixriro.bimbyapp2.cronologia.CronologiaItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds app state in memory. Only some fields are mirrored in the SharedPreferences
 * files "BimbyApp_general", "BimbyApp_favorites", "BimbyApp_cronologia" and
 * "BimbyApp_blockeduser". Ad, consent-mode and user-profile fields are kept in memory only.
 */
public class DatiApp implements Serializable {

    private boolean isFirstOpen = true;

    private String social_service = null;
    private String user_name;
    private String user_surname;
    private String user_firstname;
    private String user_email;
    private String user_img;

    private boolean policyAtStart = false;

    /**
     * -1 means no version is known.
     */
    private int policyLastVersion = -1;
    private int policyAcceptedVersion = -1;

    private boolean inappPurchaseStatus = true;
    private int euConsentMode = 0;
    private int euConsentRepromptDays = 0;
    /**
     * Momento dell'ultima richiesta del form di consenso
     */
    private long euConsentFormPromptTimestamp = 0L;
    private int adSource = 0;
    /**
     * ID applicazione
     */
    private String adsAppId;
    /**
     * Stato interstitial (int1)
     */
    private boolean isAdsInt1Active;
    /**
     * Codice interstitial (int1)
     */
    private String adsInt1Code;

    /**
     * Stato del banner 1
     */
    private boolean isAdsBanner1Active;
    /**
     * Codice del banner 1
     */
    private String adsBanner1Code;
    /**
     * Se l'adaptive banner deve essere caricato (1) o no (0)
     */
    private int adsBanner1Adaptive;

    /**
     * Codice del native ads 1
     */
    private String adsNat1Code;
    /**
     * Codice del native ads 2
     */
    private String adsNat2Code;
    /**
     * Se il native ads 2 è custom
     */
    private boolean adsNat2Custom;
    /**
     * Stato di visualizzazione del native ads 1
     */
    private boolean isAdsNat1Active;

    private boolean isAdsNat2Active;
    /**
     * Delay timer int1
     */
    private int timerInt1 = -1;

    private int int1_pausefixdelay = 0;
    /**
     * Se il database deve fare il debug delle query.
     */
    private boolean isDebugDB;

    /**
     * Momento in cui le preferite sono state sincronizzate l'ultima volta
     */
    private long lastSynchPreferite = -1;
    /**
     * Momento in cui le ricette preferite sono state salvate l'ultima volta sul cloud
     */
    private String preferiteLastCloudSave = null;
    /**
     * Token per le notifiche push
     */
    private String pushToken;
    /**
     * Totale ricette preferite salvate sul cloud, recuperate dal database al momento dell'accesso. Da usare per vedere se ci sono
     * aggiornamenti.
     */
    private int preferiteTotCloud = 0;
    /**
     * Se i wizard guida sono attivi
     */
    private boolean isWizardRecipeActive = true;
    private boolean isWizardCercaActive = true;
    /**
     * Se il controllo staff sui commenti è attivo
     */
    private boolean isStaffCheckOn = false;
    /**
     * Se lo schermo deve restare acceso
     */
    private boolean isKeepAwakeOn = false;
    /**
     * Numero di volte che una ricetta è stata visualizzata, salvato nelle preferenze
     */
    private int recipe_viewcount = 0;
    /**
     * Stato del processo per far valutare l'applicazione all'utente. [null] se mai valutata
     */
    private String appreview_state = null;
    /**
     * Ultima versione dell'applicazione
     */
    private String lastAppVersion;
    /**
     * Versione dei termini e condizioni accettati
     */
    private int appterm_acceptedversion = -1;
    /**
     * Versione corrente dei termini e condizioni
     */
    private int appterm_currentversion = -1;
    /**
     * Preferite dell'utente mantenute in memoria
     */
    private ArrayList preferite;
    /**
     * Cronologia dell'utente mantenuta in memoria
     */
    private ArrayList cronologia;
    /**
     * Ricette votate
     */
    private ArrayList voti;
    /**
     * Voti dell'utente per ricetta. {@code idricetta:voto}
     */
    private HashMap rates;
    /**
     * Ricette con una nota salvata in locale
     */
    private HashMap note;
    /**
     * Id ricette che notificano un errore di salvataggio
     */
    private HashSet noteFail;
    /**
     * Notifiche push topics cloud
     */
    private HashSet pushTopics;

    /**
     * Carousels are held as JSON text and parsed again on every read.
     */
    private String homeCarousel;
    private String homeCarousel2;

    private String[] appText;
    /**
     * Accounts bloccati da visualizzare nei commenti
     */
    private HashSet user_blocked_accounts;

    /**
     * Every collection starts non-empty-capable and non-null, so the lookups work before
     * caricaPreferenze runs. appText has exactly 10 slots, which bounds the indexes accepted by
     * setAppText and getAppText.
     */
    DatiApp() {
        preferite = new ArrayList(10);
        cronologia = new ArrayList(10);
        voti = new ArrayList(10);
        rates = new HashMap(10);
        pushTopics = new HashSet(10);
        note = new HashMap(10);
        noteFail = new HashSet(1);
        appText = new String[10];
        user_blocked_accounts = new HashSet(2);
    }

    /**
     * Aggiorna e salva nelle SharedPreferences lo stato di primo avvio
     */
    public boolean setFirstOpen(Context context, boolean first) {
        isFirstOpen = first;
        SharedPreferences.Editor sharedPrefEditor = getSharedPrefEditor(context, "BimbyApp_general");
        sharedPrefEditor.putBoolean("isFirstOpen", first);
        // Unlike the other setters, this uses commit(), which writes synchronously and reports
        // whether the write succeeded. The others use apply(), which returns before the write
        // reaches disk.
        return sharedPrefEditor.commit();
    }

    public void setEuConsentFormPromptTimestamp(Context context, long euConsentFormPromptTimestamp) {
        this.euConsentFormPromptTimestamp = euConsentFormPromptTimestamp;
        SharedPreferences.Editor sharedPrefEditor = getSharedPrefEditor(context, "BimbyApp_general");
        sharedPrefEditor.putLong("consentPromptTimestamp", euConsentFormPromptTimestamp);
        // apply() writes asynchronously. The in-memory value is updated first, so reads in this
        // process see it at once.
        sharedPrefEditor.apply();
        Log.d("BimbyLogTag", "setEuConsentFormPromptTimestamp: " + euConsentFormPromptTimestamp);
    }

    private SharedPreferences.Editor getSharedPrefEditor(Context context, String folder) {
        return context.getSharedPreferences(folder, Context.MODE_PRIVATE).edit();
    }

    /**
     * Carica nella classe i dati salvati nelle preferences
     */
    public void caricaPreferenze(WrapperActivity context) {
        // Only the values written by the setters here are read back. Defaults match the field
        // initialisers, for example true for isFirstOpen and -1 for versions.
        SharedPreferences prefs = context.getSharedPreferences("BimbyApp_general", Context.MODE_PRIVATE);
        SharedPreferences prefsFavorites = context.getSharedPreferences("BimbyApp_favorites", Context.MODE_PRIVATE);
        SharedPreferences prefsCronologia = context.getSharedPreferences("BimbyApp_cronologia", Context.MODE_PRIVATE);
        SharedPreferences prefsBlockedUser = context.getSharedPreferences("BimbyApp_blockeduser", Context.MODE_PRIVATE);

        isFirstOpen = prefs.getBoolean("isFirstOpen", true);

        social_service = prefs.getString("social_service", null);

        recipe_viewcount = prefs.getInt("recipe_viewcount", 0);
        appreview_state = prefs.getString("appreview_state", null);
        policyAcceptedVersion = prefs.getInt("policy_accepted_version", -1);
        isWizardRecipeActive = prefs.getBoolean("isWizardRecipeActive", true);
        isWizardCercaActive = prefs.getBoolean("isWizardCercaActive", true);
        // The default of 0 means no consent prompt is recorded yet.
        euConsentFormPromptTimestamp = prefs.getLong("consentPromptTimestamp", 0);

        //Carica preferiti memorizzati
        preferite = new ArrayList(10);
        String prefar_str = prefsFavorites.getString("pref_arr", null);
        if (prefar_str != null) {
            try {
                JSONArray jsonArray = new JSONArray(prefar_str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    int idricetta = jsonArray.getInt(i);
                    preferite.add(idricetta);
                }
            } catch (JSONException e) {
                // The dialog is the reason this method needs a WrapperActivity rather than a plain
                // Context.
                HelperBimby.showDialogError(context, "Errore durante la decodifica dei preferiti dalla memoria del cellulare");
                Log.i("BimbyLogTag", "Errore durante la decodifica dei preferiti dalla memoria del cellulare", e);
                // A corrupt favourites string resets the list to empty and shows a dialog. The
                // cronologia and blocked-user loaders below only log, and they keep whatever
                // entries were read before the failure.
                preferite = new ArrayList(10);
            }
        }
        //Carica cronologia caricata
        cronologia = new ArrayList(10);
        String cronologia_str = prefsCronologia.getString("cron_arr", null);
        if (cronologia_str != null) {
            try {
                JSONArray jsonArray = new JSONArray(cronologia_str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject cronologiaItem_obj = jsonArray.getJSONObject(i);
                    int idricetta = cronologiaItem_obj.getInt("idricetta");
                    String data = cronologiaItem_obj.getString("data");
                    cronologia.add(new CronologiaItem(idricetta, data));
                }
            } catch (JSONException e) {
                // Entries parsed before the bad element stay in the list, because the list is not
                // reset here.
                Log.i("BimbyLogTag", "Errore nel caricamento cronologia", e);
            }
        }
        appterm_acceptedversion = prefs.getInt("appterm_accepted_version", -1);

        user_blocked_accounts = new HashSet(2);
        String blockedUser_str = prefsBlockedUser.getString("blockeduser_arr", null);
        if (blockedUser_str != null) {
            try {
                JSONArray jsonArray = new JSONArray(blockedUser_str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String user = jsonArray.getString(i);
                    user_blocked_accounts.add(user);
                }
            } catch (JSONException e) {
                Log.w("BimbyLogTag", "Errore nel caricamento utenti bloccati", e);
            }
        }

        isKeepAwakeOn = prefs.getBoolean("keepawake", false);
        isStaffCheckOn = prefs.getBoolean("StaffCheckFindComments", false);
    }

    /**
     * Aggiorna lo stato di visualizzazione del wizard nella schermata di ricetta
     */
    public void setWizardRecipeActive(Context context, boolean isWizardRecipeActive) {
        this.isWizardRecipeActive = isWizardRecipeActive;
        SharedPreferences.Editor sharedPrefEditor = getSharedPrefEditor(context, "BimbyApp_general");

        sharedPrefEditor.putBoolean("isWizardRecipeActive", this.isWizardRecipeActive);
        sharedPrefEditor.apply();
    }

    /**
     * Aggiorna lo stato di visualizzazione del wizard nella schermata di cerca
     */
    public void setWizardCercaActive(Context context, boolean isWizardCercaActive) {
        this.isWizardCercaActive = isWizardCercaActive;
        SharedPreferences.Editor sharedPrefEditor = getSharedPrefEditor(context, "BimbyApp_general");

        sharedPrefEditor.putBoolean("isWizardCercaActive", this.isWizardCercaActive);
        sharedPrefEditor.apply();
    }

    /**
     * Restituisce il carosello della home
     */
    public JSONArray getHomeCarousel() {
        if (homeCarousel != null) {
            try {
                // A missing or malformed carousel yields null here, while getHomeCarousel2 yields
                // an empty array, so callers of this method must handle null. Each call parses the
                // stored text again and returns a new array, so editing the result does not change
                // the stored value.
                return new JSONArray(homeCarousel);
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    /**
     * Salva il carosello della home in forma serializzata
     */
    public void setHomeCarousel(JSONArray homeCarousel) {
        // The carousel is kept as JSON text so that the field stays a String in this Serializable
        // class.
        this.homeCarousel = homeCarousel.toString();
    }

    /**
     * Restituisce il carosello della home
     */
    public JSONArray getHomeCarousel2() {
        if (homeCarousel2 != null) {
            try {
                return new JSONArray(homeCarousel2);
            } catch (JSONException ignored) {
            }
        }
        return new JSONArray();
    }

    /**
     * Salva il carosello della home in forma serializzata
     */
    public void setHomeCarousel2(JSONArray homeCarousel2) {
        this.homeCarousel2 = homeCarousel2.toString();
    }

    /**
     * Salva una stringa da utilizzare nei valori di testo dell'app
     *
     * @param nTesto numero del testo da impostare
     */
    public void setAppText(int nTesto, String testo) {
        // Indexes outside 0..9 are silently ignored, because appText always has 10 slots.
        if (appText != null && nTesto >= 0 && nTesto < appText.length) {
            appText[nTesto] = testo;
        }

    }

    /**
     * Restituisce la stringa impostata
     */
    public String getAppText(int nTesto) {
        if (appText != null && nTesto >= 0 && nTesto < appText.length) {
            return appText[nTesto];
        }
        Log.e("BimbyLogTag", "testo app non trovato:" + nTesto);
        // Only out-of-range indexes return "". A valid slot that was never set returns null.
        return "";
    }

    /**
     * Imposta tutti i dati del login a null. Non tiene conto di se l'user è loggato o no
     */
    public void resetLoginData(Context context) {
        // Only social_service is written to preferences. Email, name and image are cleared in
        // memory only, and first name and surname are not touched.
        this.setSocial_service(context, null);
        setUser_email(null);
        setUser_name(null);
        setUser_img(null);
    }

    /**
     * Se l'ultimo utente ha proceduto al login
     */
    public boolean isLoggedIn() {
        String social = getSocial_service();
        // Only the exact values "google" and "facebook" count as logged in. Null or any other
        // stored provider gives false.
        return "google".equals(social) || "facebook".equals(social);
    }

    /**
     * Inizializza le valutazioni
     */
    public void initRates(HashMap rates) {
        // A null map becomes an empty one, so the rate lookups below never see a null map.
        if (rates != null)
            this.rates = rates;
        else
            this.rates = new HashMap(10);
    }

    /**
     * Controlla se questa ricetta è stata votata dall'utente
     */
    public boolean checkRateRecipe(int id) {
        // Keys are looked up as boxed Integer, so a map passed to initRates must use Integer keys,
        // or every lookup misses.
        return rates.containsKey(id);
    }

    /**
     * Restituisce il rate di una ricetta con un id specifico
     */
    public int getRateRecipe(int id) {
        if (rates.containsKey(id)) {
            // Values must be Integer, or this cast throws ClassCastException.
            Integer voto = (Integer) rates.get(id);
            if (voto != null)
                return voto;
        }
        return 0;
    }

    /**
     * Imposta il rate di una ricetta
     *
     * @param idricetta id della ricetta
     * @param rate      valore del rate
     */
    public void setRateRecipe(final WrapperActivity wrapper, final int idricetta, final int rate) {
        wrapper.getSocialToken(new WrapperActivity.onSocialTokenRequest() {
            @Override
            public void onTokenReceived(String token) {
                JSONObject datapost = new JSONObject();
                try {
                    datapost.put("idricetta", idricetta);
                    datapost.put("rate", rate);
                    datapost.put("provider", getSocial_service());
                    datapost.put("token", token);
                } catch (JSONException ignored) {
                }

                RispostaBimbyAPI risposta = new RispostaBimbyAPI() {
                    @Override
                    public void successo(JSONObject response) {
                        // The vote is stored locally only after the server confirms it. On error
                        // the local map keeps the previous value.
                        rates.put(idricetta, rate);
                        wrapper.showToast(wrapper.getString(R.string.lang_dialograterecipe_success_toast));
                        // The same per-recipe action is broadcast on success and on error, so
                        // listeners registered for that recipe always hear back once the call
                        // ends. For recipe 42 the action is "BimbyApp_rate_change_42". If the
                        // token request fails, no broadcast is sent.
                        Intent intent = new Intent("BimbyApp_rate_change_" + idricetta);
                        LocalBroadcastManager.getInstance(wrapper).sendBroadcast(intent);
                    }

                    @Override
                    public void errore() {
                        Intent intent = new Intent("BimbyApp_rate_change_" + idricetta);
                        LocalBroadcastManager.getInstance(wrapper).sendBroadcast(intent);

                        HelperBimby.showDialogError(wrapper, "Impossibile registrare il voto, riprova più tardi");
                        Log.i("BimbyLogTag", "errore rate");
                    }
                };

                HelperBimby.callAPI(false, false, wrapper, "set", "addratericetta", risposta, null, datapost, false);
            }

            @Override
            public void onTokenFail() {
                HelperBimby.showDialogError(wrapper, wrapper.getString(R.string.lang_error_social_tokenfail));
            }
        });
    }

    /**
     * Aggiunge un id di una ricetta alla lista delle ricette preferite
     */
    public void addPreferita(Context context, int idricetta) {
        // The id is boxed to Integer, which matches the boxed values in the list, so contains
        // finds it. Adding an id that is already present does nothing and does not save.
        if (!preferite.contains(idricetta)) {
            preferite.add(idricetta);
            synchPreferiti(context);
        }
    }

    /**
     * Rimuove un id di una ricetta dalla lista delle ricette preferite
     */
    public void removePreferita(Context context, int idricetta) {
        if (preferite.contains(idricetta)) {
            // Removing by index is deliberate: remove(idricetta) with an int would pick
            // List.remove(int index) and delete whatever sits at that position, while indexOf
            // boxes the id and finds the element itself.
            preferite.remove(preferite.indexOf(idricetta));
            synchPreferiti(context);
        }
    }

    /**
     * Imposta gli id delle ricette preferite basandosi
     * sulla lista cloud passata come parametro
     */
    public void setPreferiteFromCloud(Context context, String cloudlist) {
        try {
            JSONArray cloudlist_arr = new JSONArray(cloudlist);
            // The local list is replaced before the loop runs. If getInt fails partway through,
            // the in-memory favourites hold only the ids read so far and are not saved, so memory
            // and the stored "pref_arr" differ until the next save. If the string itself does not
            // parse, the previous list stays untouched.
            preferite = new ArrayList(cloudlist_arr.length());
            //Aggiungiamo solo se non già inserito
            for (int i = 0; i < cloudlist_arr.length(); i++) {
                int idricetta = cloudlist_arr.getInt(i);
                // Duplicates in the cloud list are dropped and the cloud order is kept. For
                // example, [5,3,5,8] becomes [5,3,8].
                if (!preferite.contains(idricetta)) {
                    preferite.add(idricetta);
                }
            }
            synchPreferiti(context);
        } catch (JSONException e) {
            Log.i("BimbyLogTag", "errore durante setPreferiteFromCloud", e);
        }

    }

    /**
     * Salva localmente i preferiti di un utente
     */
    private void synchPreferiti(Context context) {

        SharedPreferences.Editor sharedPrefEditor = getSharedPrefEditor(context, "BimbyApp_favorites");

        JSONArray arr_tmp = new JSONArray(preferite);

        sharedPrefEditor.putString("pref_arr", arr_tmp.toString());
        sharedPrefEditor.apply();
        // This is milliseconds since boot from SystemClock.elapsedRealtime, not wall-clock time.
        // It restarts at every reboot and must only be compared with other elapsedRealtime values.
        // -1 means no local save has happened since the object was created or loaded.
        lastSynchPreferite = SystemClock.elapsedRealtime();
    }

    /**
     * Controlla se la ricetta è già stata salvata come preferita
     *
     * @param idricetta id della ricetta
     * @return {@code true} se è già salvata fra le preferite, {@code false} se non lo è
     */
    public boolean checkPreferita(int idricetta) {
        return preferite.contains(idricetta);
    }

    /**
     * Restituisce il totale di ricette preferite
     *
     * @return int con la quantità di preferite
     */
    public int getTotPreferiti() {
        if (preferite != null)
            return preferite.size();
        else
            return 0;
    }

    /**
     * Restituisce un JSONArray delle ricette aggiunte ai preferiti
     *
     * @return JSONArray delle ricette aggiunte ai preferiti
     */
    public JSONArray getPreferitiJSONArray() {
        // The array is built from the current contents, so later changes to the favourites do not
        // show up in it.
        return new JSONArray(preferite);
    }

    /**
     * Restituisce un JSONArray con i preferiti in ordine inverso
     */
    public JSONArray getPreferitiReversedJSONArray() {
        // Favourites are appended on add, so the reversed array lists the most recently added
        // first. For example, [3,7,9] becomes [9,7,3].
        ArrayList reversed = new ArrayList();
        for (int i = preferite.size() - 1; i >= 0; i--) {
            reversed.add(preferite.get(i));
        }
        return new JSONArray(reversed);
    }

    /**
     * Aggiunge un id di una ricetta alla cronologia.
     * <br>
     * La lista cronologica è costituita da un massimo di 10 oggetti {@link CronologiaItem}.
     *
     * @param idricetta id della ricetta
     */
    public void addCronologia(Context context, int idricetta) {

        CronologiaItem cronologiaItem = new CronologiaItem(idricetta);

        // Finding an existing entry depends on how CronologiaItem defines equality. A fresh item
        // built from the id alone must match the stored one for move-to-end to work.
        if (cronologia.contains(cronologiaItem)) {
            // When the recipe is already the newest entry, nothing changes and nothing is written,
            // so the stored entry keeps its earlier data value.
            if (cronologia.indexOf(cronologiaItem) == cronologia.size() - 1) {
                //Cronologia già aggiornata (ultima è uguale)
                return;
            } else {
                //Cronologia da aggiornare (presente ma non ultima)
                cronologia.remove(cronologiaItem);
            }
        }

        //Elimina se troppo lungo
        if (cronologia.size() >= 10) {
            // The list is ordered oldest to newest, so index 0 is the oldest entry. One add
            // removes at most one entry, which keeps the cap at 10 only as long as the list never
            // starts above 10.
            cronologia.remove(0);
        }
        //Aggiungi nuova cronologia
        cronologia.add(cronologiaItem);

        synchCronologia(context);
    }

    public JSONArray getCronologiaIds() {
        JSONArray array = new JSONArray();

        for (int i = 0; i < cronologia.size(); i++) {
            CronologiaItem cronologiaItem = (CronologiaItem) cronologia.get(i);
            // Ids come out oldest first, in the same order as the history list.
            array.put(cronologiaItem.getIdricetta());
        }

        return array;
    }

    /**
     * Salva localmente la cronologia di un utente
     */
    private void synchCronologia(Context context) {

        SharedPreferences.Editor sharedPrefEditor = getSharedPrefEditor(context, "BimbyApp_cronologia");

        JSONArray arr_tmp = new JSONArray();
        for (int i = 0; i < cronologia.size(); i++) {
            CronologiaItem cronologiaItemTmp = (CronologiaItem) cronologia.get(i);
            JSONObject obj_tmp = new JSONObject();
            try {
                obj_tmp.put("idricetta", cronologiaItemTmp.getIdricetta());
                // JSONObject.put with a null value removes the key. If getData() returns null, the
                // saved object has no "data", and the loader's getString("data") then stops
                // reading the history at that entry.
                obj_tmp.put("data", cronologiaItemTmp.getData());
            } catch (JSONException ignored) {
            }
            arr_tmp.put(obj_tmp);
        }

        sharedPrefEditor.putString("cron_arr", arr_tmp.toString());
        sharedPrefEditor.apply();
    }

    /**
     * Aggiunge un topic a quelli in memoria
     */
    public void addPushTopics(String topic) {
        if (pushTopics != null)
            pushTopics.add(topic);
    }

    /**
     * Rimuove un topic da quelli in memoria
     */
    public void removePushTopics(String topic) {
        if (pushTopics != null)
            pushTopics.remove(topic);
    }

    /**
     * Controlla se esiste il topic in memoria
     */
    public boolean checkPushTopics(String topic) {
        return (pushTopics != null) && pushTopics.contains(topic);
    }

    /**
     * Restituisce un JSONArray con gli id delle ricette che hanno al momento notifiche
     */
    public JSONArray getPushTopicsIdRicette() {
        JSONArray ret = new JSONArray();
        for (Object o : pushTopics) {
            String str = (String) o;
            if (str.contains("commenti-")) {
                // A topic such as "commenti-123" yields 123. Any topic containing the text is
                // matched, and every occurrence of it is stripped. A remainder that is not a
                // number makes Integer.valueOf throw NumberFormatException, which is not caught
                // here.
                ret.put(Integer.valueOf(str.replaceAll("commenti-", "")).intValue());
            }
        }
        return ret;
    }

    public String getSocial_service() {
        return social_service;
    }

    /**
     * Aggiorna il tipo di social_service in memoria e salva sulle shared preferences
     */
    public void setSocial_service(Context context, String social_service) {

        this.social_service = social_service;

        SharedPreferences.Editor sharedPrefEditor = getSharedPrefEditor(context, "BimbyApp_general");
        sharedPrefEditor.putString("social_service", social_service);
        sharedPrefEditor.apply();
    }

    public boolean isApptermAccepted() {
        // Both versions default to -1, so the terms count as accepted until a current version
        // higher than the stored one is set. For example, accepted 2 and current 3 gives false,
        // and accepted 3 and current 3 gives true.
        boolean accepted = appterm_acceptedversion >= appterm_currentversion;
        Log.w("BimbyLogTag", "isApptermAccepted: " + appterm_acceptedversion + " >= " + appterm_currentversion + " : " + accepted);
        return accepted;
    }

    public void setCurrentApptermAccepted(Context context) {
        // This copies whatever current version is set at the time. If setApptermCurrentVersion has
        // not run yet, -1 is stored.
        appterm_acceptedversion = appterm_currentversion;

        SharedPreferences.Editor sharedPrefEditor = getSharedPrefEditor(context, "BimbyApp_general");
        sharedPrefEditor.putInt("appterm_accepted_version", appterm_currentversion);
        sharedPrefEditor.apply();
    }

    /**
     * Aggiunge l'account {@code user_id} alla lista degli utenti bloccati in modo persistente nelle preferenze
     *
     * @param user_id User Id da aggiungere alla lista
     */
    public void addUserBlockedAccounts(Context context, String user_id) {
        // Blocking an account that is already blocked leaves the set unchanged but still rewrites
        // the preferences.
        user_blocked_accounts.add(user_id);
        synchBlockedAccounts(context);
    }

    /**
     * Controlla se esiste l'id nella lista degli utenti bloccati
     *
     * @param user_id User Id da cercare nella lista
     * @return {@code Boolean} se esiste è a true
     */
    public boolean checkIfAccountIsBlocked(String user_id) {
        return user_blocked_accounts.contains(user_id);
    }

    /**
     * Conta la quantità di user bloccati
     *
     * @return int
     */
    public int countBlockedUsers() {
        if (user_blocked_accounts != null)
            return user_blocked_accounts.size();
        else
            return 0;
    }

    /**
     * Svuota la lista degli utenti bloccati
     */
    public void emptyBlockedUsersList(Context context) {
        user_blocked_accounts.clear();
        synchBlockedAccounts(context);
    }

    /**
     * Salva sulle preferenze le persone bloccate
     */
    private void synchBlockedAccounts(Context context) {

        SharedPreferences.Editor sharedPrefEditor = getSharedPrefEditor(context, "BimbyApp_blockeduser");

        // The set has no defined order, so the saved array order can differ from the order in
        // which accounts were blocked.
        JSONArray arr_tmp = new JSONArray(user_blocked_accounts);
        sharedPrefEditor.putString("blockeduser_arr", arr_tmp.toString());
        sharedPrefEditor.apply();
    }

    /**
     * Incrementa e salva il numero di ricette visualizzate
     *
     * @return int del numero di visualizzazioni effettuate
     */
    public int incrementRecipeViewCount(Context context) {
        // The counter is saved on every call, so it survives restarts. caricaPreferenze reads it
        // back with a default of 0.
        recipe_viewcount++;
        SharedPreferences.Editor sharedPrefEditor = getSharedPrefEditor(context, "BimbyApp_general");
        sharedPrefEditor.putInt("recipe_viewcount", recipe_viewcount);
        sharedPrefEditor.apply();
        return recipe_viewcount;
    }

    /**
     * Aggiorna lo stato di completamento della valutazione
     */
    public void setAppreviewState(Context context, String appreview_state) {
        this.appreview_state = appreview_state;

        SharedPreferences.Editor sharedPrefEditor = getSharedPrefEditor(context, "BimbyApp_general");
        sharedPrefEditor.putString("appreview_state", appreview_state);
        sharedPrefEditor.apply();
    }

    /**
     * Controlla se è disponibile una nuova versione dell'applicazione
     *
     * @return true if update is available
     */
    public boolean isNewAppversionAvailable() {
        // This is true only when HelperBimby.versionCompare ranks lastAppVersion above the fixed
        // "2.6.4".
        return HelperBimby.versionCompare(lastAppVersion, "2.6.4") > 0;
    }

    /**
     * Aggiorna la nota per una ricetta specifica
     */
    public void updateNote(int idricetta, String testo) {
        // Null or empty text deletes the note instead of storing an empty one. Notes and noteFail
        // live only in memory, and this class never writes them to preferences.
        if (testo != null && testo.length() > 0)
            this.note.put(idricetta, testo);
        else
            this.note.remove(idricetta);
    }

    /**
     * Controlla se la ricetta ha una nota
     */
    public boolean checkNote(int idricetta) {
        return this.note.containsKey(idricetta);
    }

    /**
     * Restituisce la nota
     */
    public String getNote(int idricetta) {
        return (String) this.note.get(idricetta);
    }

    /**
     * Controlla se ha l'id ricetta nell'elenco delle ricette con errori durante il salvataggio delle note
     */
    public boolean checkNoteFail(int id) {
        return this.noteFail.contains(id);
    }

    /**
     * Aggiunge un idricetta all'elenco delle note da sincronizzare
     */
    public void addNoteFail(int id) {
        this.noteFail.add(id);
    }

    /**
     * Rimuove un idricetta dall'elenco delle note da sincronizzare
     */
    public void removeNoteFail(int id) {
        this.noteFail.remove(id);
    }

    public void setKeepAwakeOn(Context context, boolean keepawake) {
        this.isKeepAwakeOn = keepawake;
        SharedPreferences.Editor sharedPrefEditor = getSharedPrefEditor(context, "BimbyApp_general");
        sharedPrefEditor.putBoolean("keepawake", isKeepAwakeOn);
        sharedPrefEditor.apply();
    }

    public void setStaffCheckOn(Context context, boolean staffCheck) {
        this.isStaffCheckOn = staffCheck;
        SharedPreferences.Editor sharedPrefEditor = getSharedPrefEditor(context, "BimbyApp_general");
        sharedPrefEditor.putBoolean("StaffCheckFindComments", isStaffCheckOn);
        sharedPrefEditor.apply();
    }

    public int getAdSource() {
        return adSource;
    }

    public int getAdsBanner1Adaptive() {
        return adsBanner1Adaptive;
    }

    public String getAdsBanner1Code() {
        return adsBanner1Code;
    }

    public String getAdsInt1Code() {
        return adsInt1Code;
    }

    public String getAdsNat1Code() {
        return adsNat1Code;
    }

    public String getAdsNat2Code() {
        return adsNat2Code;
    }

    public String getAppreviewState() {
        return appreview_state;
    }

    public ArrayList getCronologia() {
        return cronologia;
    }

    public long getEuConsentFormPromptTimestamp() {
        return euConsentFormPromptTimestamp;
    }

    public int getEuConsentMode() {
        return euConsentMode;
    }

    public int getEuConsentRepromptDays() {
        return euConsentRepromptDays;
    }

    public boolean getInappPurchaseStatus() {
        return inappPurchaseStatus;
    }

    public int getInt1PauseFixDelay() {
        return int1_pausefixdelay;
    }

    public String getLastAppVersion() {
        return lastAppVersion;
    }

    public long getLastSynchPreferite() {
        return lastSynchPreferite;
    }

    public String getPreferiteLastCloudSave() {
        return preferiteLastCloudSave;
    }

    public int getPreferiteTotCloud() {
        return preferiteTotCloud;
    }

    public String getPushToken() {
        return pushToken;
    }

    public int getTimerInt1() {
        return timerInt1;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getUser_firstname() {
        return user_firstname;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_surname() {
        return user_surname;
    }

    public boolean isAdsBanner1Active() {
        return isAdsBanner1Active;
    }

    public boolean isAdsInt1Active() {
        return isAdsInt1Active;
    }

    public boolean isAdsNat1Active() {
        return isAdsNat1Active;
    }

    public boolean isAdsNat2Active() {
        return isAdsNat2Active;
    }

    public boolean isAdsNat2Custom() {
        return adsNat2Custom;
    }

    public boolean isFirstOpen() {
        return isFirstOpen;
    }

    public boolean isKeepAwakeOn() {
        return isKeepAwakeOn;
    }

    public boolean isStaffCheckOn() {
        return isStaffCheckOn;
    }

    public boolean isWizardCercaActive() {
        return isWizardCercaActive;
    }

    public boolean isWizardRecipeActive() {
        return isWizardRecipeActive;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setAdsAppId(String adsAppId) {
        this.adsAppId = adsAppId;
    }

    public void setAdsBanner1Active(boolean adsBanner1Active) {
        isAdsBanner1Active = adsBanner1Active;
    }

    public void setAdsBanner1Adaptive(int adsBanner1Adaptive) {
        this.adsBanner1Adaptive = adsBanner1Adaptive;
    }

    public void setAdsBanner1Code(String adsBanner1Code) {
        this.adsBanner1Code = adsBanner1Code;
    }

    public void setAdsInt1Active(boolean adsInt1Active) {
        isAdsInt1Active = adsInt1Active;
    }

    public void setAdsInt1Code(String adsInt1Code) {
        this.adsInt1Code = adsInt1Code;
    }

    public void setAdsNat1Active(boolean adsNat1Active) {
        isAdsNat1Active = adsNat1Active;
    }

    public void setAdsNat1Code(String adsNat1Code) {
        this.adsNat1Code = adsNat1Code;
    }

    public void setAdsNat2Active(boolean adsNat2Active) {
        isAdsNat2Active = adsNat2Active;
    }

    public void setAdsNat2Code(String adsNat2Code) {
        this.adsNat2Code = adsNat2Code;
    }

    public void setAdsNat2Custom(boolean adsNat2Custom) {
        this.adsNat2Custom = adsNat2Custom;
    }

    public void setApptermCurrentVersion(int apptermCurrentVersion) {
        this.appterm_currentversion = apptermCurrentVersion;
    }

    public void setDebugDB(boolean debugDB) {
        isDebugDB = debugDB;
    }

    public void setEuConsentMode(int euConsentMode) {
        this.euConsentMode = euConsentMode;
    }

    public void setEuConsentRepromptDays(int euConsentRepromptDays) {
        this.euConsentRepromptDays = euConsentRepromptDays;
    }

    public void setInappPurchaseStatus(boolean inappPurchaseStatus) {
        this.inappPurchaseStatus = inappPurchaseStatus;
    }

    public void setInt1PauseFixDelay(int delay) {
        this.int1_pausefixdelay = delay;
    }

    public void setLastAppVersion(String lastAppVersion) {
        this.lastAppVersion = lastAppVersion;
    }

    public void setNote(HashMap note) {
        this.note = note;
    }

    public void setPolicyAtStart(boolean policyAtStart) {
        this.policyAtStart = policyAtStart;
    }

    public void setPolicyLastVersion(int policyLastVersion) {
        this.policyLastVersion = policyLastVersion;
    }

    public void setPreferiteLastCloudSave(String preferiteLastCloudSave) {
        this.preferiteLastCloudSave = preferiteLastCloudSave;
    }

    public void setPreferiteTotCloud(int preferiteTotCloud) {
        this.preferiteTotCloud = preferiteTotCloud;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setTimerInt1(int timerInt1) {
        this.timerInt1 = timerInt1;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public void setUser_firstname(String user_firstname) {
        this.user_firstname = user_firstname;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_surname(String user_surname) {
        this.user_surname = user_surname;
    }

    public void setVoti(ArrayList voti) {
        this.voti = voti;
    }
}
