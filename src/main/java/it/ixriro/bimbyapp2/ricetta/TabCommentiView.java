/*
 * Shows one recipe's comments as a paged, pull-to-refresh list and lets the user post a comment,
 * optionally with a photo. The constructor either rebuilds the list from a Bundle produced by
 * saveState or calls loadMore(true). After that, the scroll listener asks for further pages with
 * loadMore(false), and each API response fills the adapter and updates the comment box. The
 * isLoading flag keeps requests from overlapping, tempImageFile holds the photo to attach, and
 * commentiAperti, taken from the server's "stato", controls whether the box is shown and whether
 * sending is allowed. Login changes and chosen pictures arrive through local broadcasts, which are
 * received only while the view is attached to a window.
 */
package it.ixriro.bimbyapp2.ricetta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import it.ixriro.bimbyapp2.DatiApp;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._dialogs.DialogReportContent;
import it.ixriro.bimbyapp2._utils.BorderItemDecoration;
import it.ixriro.bimbyapp2._utils.GlideApp;
import it.ixriro.bimbyapp2._utils.ImagePicker;
import it.ixriro.bimbyapp2._utils.ImagePickerFileToBase64Task;
import it.ixriro.bimbyapp2._utils.ImagePickerToFileTask;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is built with this view as its listener, so reply, OnErrorRetry and promptModeration
 * are the view's answers to actions taken inside list rows.
 */
public class TabCommentiView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, CommentiListener {
    private WrapperActivity wrapper;
    private int idricetta;
    /**
     * Id of a comment to scroll to after the first page loads; only positive values trigger a
     * search, and both refresh and a completed scroll set it to -1.
     */
    private int idcommentoscroll;
    /**
     * Starts as true, is overwritten by the server's "stato" on every successful load, and is
     * carried through saveState.
     */
    private boolean commentiAperti = true;

    private DatiApp datiApp;

    private Button btn_cercacommenti;
    private ConstraintLayout box_commento;
    private EditText edit_commento;
    private Button btn_logincommenta;
    private SwitchCompat switch_segui;

    private SwipeRefreshLayout swipeContainer;
    private AdapterCommenti adapter;
    private RecyclerView recyclerView;
    private ImageView btn_foto;

    /**
     * A null value means no photo is attached; every assignment goes through setTempImageFile, so
     * the photo button always matches this field.
     */
    private File tempImageFile = null;

    public TabCommentiView(final WrapperActivity wrapper, int idricetta, int idcommentoscroll, Bundle savedInstanceState) {
        super(wrapper);

        this.wrapper = wrapper;
        this.idricetta = idricetta;
        this.idcommentoscroll = idcommentoscroll;

        LayoutInflater.from(wrapper).inflate(R.layout.fragment_ricetta_pagecommenti, this, true);

        this.datiApp = wrapper.getDatiApp();

        btn_cercacommenti = findViewById(R.id.btn_cercacommenti);
        box_commento = findViewById(R.id.box_commento);
        edit_commento = findViewById(R.id.edit_commento);
        btn_foto = findViewById(R.id.btn_foto_tabcommenti);

        btn_logincommenta = findViewById(R.id.btn_logincommenta);
        btn_logincommenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrapper.showLoginDialog();
            }
        });

        btn_cercacommenti.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("idricetta",String.valueOf(idricetta));
                wrapper.showFragment("cercacommenti",args);
            }
        });

        // Each recipe has its own topic, e.g. idricetta 42 gives "commenti-42"; the switch's
        // starting state comes from the locally stored topic list.
        final String pushTopicName = "commenti-"+idricetta;
        switch_segui = findViewById(R.id.switch_segui);
        switch_segui.setChecked( datiApp.checkPushTopics(pushTopicName) );
        // The listener is attached after setChecked, so setting the initial state does not
        // subscribe or unsubscribe anything.
        switch_segui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    datiApp.addPushTopics(pushTopicName);
                    FirebaseMessaging.getInstance().subscribeToTopic(pushTopicName);
                } else {
                    datiApp.removePushTopics(pushTopicName);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(pushTopicName);
                }
            }
        });

        btn_foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clearing runnable is built only when a photo is already chosen; otherwise
                // null is passed to choosePictureSource.
                Runnable onDefaultClickAction=null;
                if (TabCommentiView.this.isPictureChosen()){
                    onDefaultClickAction=new Runnable() {
                        @Override
                        public void run() {
                            setTempImageFile(null);
                        }
                    };
                }
                ImagePicker.choosePictureSource(wrapper,onDefaultClickAction);
            }
        });

        ImageView btn_invia = findViewById(R.id.btn_invia);
        btn_invia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                preparaInviaCommento();
            }
        });

        swipeContainer = findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        adapter = new AdapterCommenti(wrapper, this);
        recyclerView = findViewById(R.id.lista_commenti);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(wrapper);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));

        // Restore order: the compose state (open flag, photo) comes first, then the list data,
        // then the child view state; any failure while restoring the list falls back to a fresh
        // first load.
        if (savedInstanceState != null) {
            Log.d("BimbyLogTag", "TabCommentiView: inizio restore da bundle");
            commentiAperti = savedInstanceState.getBoolean("commentiAperti", true);
            if (savedInstanceState.containsKey("tempImageFile")){
                Log.i("BimbyLogTag","ripristino tempImageFile");
                String tempImageFile_path=savedInstanceState.getString("tempImageFile");
                if (tempImageFile_path!=null){
                    this.setTempImageFile(new File(tempImageFile_path));
                }
            }
            // Uses the restored commentiAperti, so the box is correct before any server response
            // arrives.
            updateBoxCommento();

            String savedCommenti = savedInstanceState.getString("commenti", null);
            // A Bundle without "hasMore" counts as having more pages, which at worst costs one
            // extra request.
            boolean hasMore = savedInstanceState.getBoolean("hasMore",true);
            if (savedCommenti != null) {
                try {
                    JSONArray commenti = new JSONArray(savedCommenti);
                    adapter.setData(commenti,hasMore);

                    if (commenti.length() > 0) {
                        btn_cercacommenti.setVisibility(VISIBLE);
                    } else {
                        btn_cercacommenti.setVisibility(GONE);
                    }

                    // Paging is turned on only when more pages exist and something was restored;
                    // otherwise the list stays as it is until a pull-to-refresh.
                    if (hasMore && commenti.length()>0){
                        recyclerView.clearOnScrollListeners();
                        recyclerView.addOnScrollListener(scroll_listener);
                        Log.d("BimbyLogTag", "TabCommentiView: collego scroll listener");
                    }

                    // Done after the adapter has its data, so child views such as the comment text
                    // field get their saved state back.
                    SparseArray<Parcelable> sparseParcelableArray = savedInstanceState.getSparseParcelableArray("viewState");
                    if (sparseParcelableArray!=null) {
                        restoreHierarchyState(sparseParcelableArray);
                    }

                    Log.d("BimbyLogTag", "TabCommentiView: restore OK");
                } catch (Exception err) {
                    Log.i("BimbyLogTag", "errore nel ripristino di stato del tab commenti", err);
                    loadMore(true);
                }
            } else {
                Log.d("BimbyLogTag", "TabCommentiView: array commenti del bundle è NULL");
                loadMore(true);
            }
        } else {
            loadMore(true);
        }
    }
    @Override
    public void onRefresh() {
        // While a load is running the refresh does nothing, and that load's own callback stops the
        // spinner; otherwise the list is emptied and reloaded as a first load.
        if (!isLoading && recyclerView!=null && adapter!=null) {
            recyclerView.clearOnScrollListeners();
            idcommentoscroll = -1;
            adapter.emptyData();
            loadMore(true);
        }
    }
    @Override
    public void reply(String testo_corpo) {
        // A logged-in user gets the text put into the field with the cursor at its end and the
        // keyboard shown; anyone else gets the login dialog instead.
        if (datiApp.isLoggedIn()) {
            edit_commento.setText(testo_corpo);
            edit_commento.requestFocus();
            edit_commento.setSelection(edit_commento.getText().length());

            InputMethodManager imm = (InputMethodManager) wrapper.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(edit_commento, InputMethodManager.SHOW_IMPLICIT);
            }

        } else {
            wrapper.showLoginDialog();
        }
    }
    @Override
    public void OnErrorRetry() {
        // With nothing loaded yet the retry is a first load; otherwise items already shown are kept.
        loadMore(adapter.getLastId() == -1);
        // This runs after loadMore has already set isLoading, so clearing the error flag cannot
        // let the scroll listener start a second request.
        adapter.setOnError(false);
    }

    @Override
    public void promptModeration(String idcommentoS, String idutenteS) {
        // After the report dialog completes, every row is rebound so that any moderation change
        // made to the shared comment data shows up.
        Runnable onCompleteCallback = new Runnable() {
            @Override
            public void run() {
                if (adapter!=null) {
                    adapter.notifyDataSetChanged();
                    Log.w("BimbyLogTag", "segnalo il dataset come cambiato così ricomputo tutti i commenti");
                }
            }
        };
        new DialogReportContent(wrapper, 0, idcommentoS, idutenteS, onCompleteCallback).show();
    }

    /**
     * Receives what the image receivers pass, the picker's file or a parsed Uri. Non-null data is
     * copied into the comment temp file in the background while a loading overlay is shown; null
     * clears the chosen photo.
     */
    private void onPictureAvailable(Object data) {
        if (data != null) {
            ImagePickerToFileTask.ImageSaved imageSaved = new ImagePickerToFileTask.ImageSaved() {
                @Override
                public void onSuccess(File saved_image) {
                    TabCommentiView.this.setTempImageFile(saved_image);
                    wrapper.hideLoading();
                }

                @Override
                public void onError() {
                    TabCommentiView.this.setTempImageFile(null);
                    HelperBimby.showDialogError(wrapper, "errore nell'elaborazione immagine scelta");
                    wrapper.hideLoading();
                }
            };

            wrapper.showLoading();
            // The target file depends only on the activity; both task callbacks update the photo
            // button and hide the overlay.
            final ImagePickerToFileTask task = new ImagePickerToFileTask(data, ImagePicker.getTempImageFileCommento(wrapper), imageSaved);
            task.execute(wrapper);
        } else {
            this.setTempImageFile(null);
        }
    }
    private void setTempImageFile(File newVal){
        this.tempImageFile=newVal;
        updateButtonFoto();
    }
    /**
     * Sizes the button with the image dimension when a photo is chosen and the icon dimension
     * otherwise, and changes its content to match; if the button is missing it logs to Crashlytics
     * and returns.
     */
    private void updateButtonFoto(){
        if (this.btn_foto==null){
            FirebaseCrashlytics.getInstance().log("btn_foto è null nel tab commentiView");
            return;
        }
        if (isPictureChosen()){
            int dim= getResources().getDimensionPixelSize(R.dimen.btn_foto_size_image);
            ConstraintLayout.LayoutParams params_btnfoto = (ConstraintLayout.LayoutParams) btn_foto.getLayoutParams();
            params_btnfoto.width = dim;
            params_btnfoto.height = dim;

            // Both Glide caches are skipped, so a new picture saved to a path used before is read
            // again from disk and not served from cache.
            btn_foto.setImageDrawable(null);
            GlideApp.with(wrapper)
                    .load(this.tempImageFile)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(btn_foto);
        } else {
            int dim= getResources().getDimensionPixelSize(R.dimen.btn_foto_size_icon);
            ConstraintLayout.LayoutParams params_btnfoto = (ConstraintLayout.LayoutParams) btn_foto.getLayoutParams();
            params_btnfoto.width = dim;
            params_btnfoto.height = dim;

            btn_foto.setImageResource(R.drawable.icon_photo_add_dark);
        }
    }
    /**
     * The box is visible only while comments are open; the login button appears only when they are
     * open and the user is logged out.
     */
    private void updateBoxCommento() {
        if (commentiAperti) {
            box_commento.setVisibility(VISIBLE);
            if (!datiApp.isLoggedIn()) {
                btn_logincommenta.setVisibility(VISIBLE);
            } else {
                btn_logincommenta.setVisibility(GONE);
            }
        } else {
            box_commento.setVisibility(GONE);
            btn_logincommenta.setVisibility(GONE);
        }
    }

    /**
     * Login-success and logout broadcasts re-run updateBoxCommento so the login button follows the
     * session.
     */
    private final BroadcastReceiver onLoginChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBoxCommento();
        }
    };
    private final BroadcastReceiver onImageTaken = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TabCommentiView.this.onPictureAvailable(wrapper.getImagePickerFile());
        }
    };
    private final BroadcastReceiver onImagePicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are ignored; the "imageUri" extra is parsed and handled
            // the same way as a taken picture.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String imageUri_str = extras.getString("imageUri",null);
                Uri imageUri = Uri.parse(imageUri_str);
                TabCommentiView.this.onPictureAvailable(imageUri);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Receivers registered here are unregistered in onDetachedFromWindow, so each attach
        // registers them exactly once, and a detached view gets no picture or login events.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(wrapper);

        IntentFilter filter = new IntentFilter();
        filter.addAction("BimbyApp_IntentSocialLoginSuccess");
        filter.addAction("BimbyApp_IntentSocialLogout");
        manager.registerReceiver(onLoginChange, filter);

        manager.registerReceiver(onImageTaken,  new IntentFilter("BimbyApp_takeimage_success"));
        manager.registerReceiver(onImagePicked, new IntentFilter("BimbyApp_pickimage_success"));
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(wrapper);

        manager.unregisterReceiver(onLoginChange);
        manager.unregisterReceiver(onImageTaken);
        manager.unregisterReceiver(onImagePicked);
    }

    /**
     * Set just before the API call and cleared in both callbacks; onRefresh, the scroll listener
     * and loadMore itself all check it.
     */
    private boolean isLoading=false;
    /**
     * With isFirstLoading true the adapter is emptied before the new page is added, and the scroll
     * listener, comment box, search button and pending scroll are set up again; a false value only
     * appends.
     */
    private void loadMore(final boolean isFirstLoading) {
        if (isLoading) {
            Log.d("BimbyLogTag", "loadMore: sto già caricando");
            return;
        }

        // When the adapter has no more pages, paging stops with no request sent.
        if (!adapter.hasMore()) {
            recyclerView.clearOnScrollListeners();
            isLoading=false;
            return;
        }

        RispostaBimbyAPI callback = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject response) {
                if (adapter!=null) {
                    adapter.setOnError(false);
                }

                JSONArray commenti = null;
                int dimensione_pagina = -1;
                // Starts as the caller's flag, but a server reply with "isFirstCall": true also
                // empties the list before adding, even during paging.
                boolean isFirstCall = isFirstLoading;

                // A parse failure keeps whatever was read before it: e.g. "stato" read but
                // "commenti" missing leaves commenti null and the page size -1, and addData still
                // receives them.
                try {
                    JSONObject dati = response.getJSONObject("data");
                    commentiAperti = dati.getBoolean("stato");
                    commenti = dati.getJSONArray("commenti");
                    dimensione_pagina = dati.optInt("dimensione_pagina", -1);
                    isFirstCall = dati.optBoolean("isFirstCall", isFirstLoading);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d("BimbyLogTag", "successo: pageSize:" + dimensione_pagina);

                if (isFirstLoading || isFirstCall){
                    adapter.emptyData();
                }

                adapter.addData(commenti,dimensione_pagina);

                isLoading=false;
                // The spinner is stopped only here and in errore, so a pull-to-refresh ends when
                // this load finishes.
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }

                if (isFirstLoading) {
                    recyclerView.clearOnScrollListeners();
                    recyclerView.addOnScrollListener(scroll_listener);

                    updateBoxCommento();

                    if (commenti != null && commenti.length() > 0) {
                        btn_cercacommenti.setVisibility(VISIBLE);
                        // The target is searched only among the rows loaded so far; if it isn't
                        // found, nothing scrolls.
                        if (idcommentoscroll > 0) {
                            scrollToComment(idcommentoscroll);
                        }
                    } else {
                        btn_cercacommenti.setVisibility(GONE);
                    }
                }
            }
            @Override
            public void errore() {
                if (adapter!=null) {
                    adapter.setOnError(true);
                }
                // A failed first load still attaches the scroll listener, but the listener returns
                // while adapter.isOnError() is true, so paging waits for OnErrorRetry.
                if (isFirstLoading) {
                    recyclerView.clearOnScrollListeners();
                    recyclerView.addOnScrollListener(scroll_listener);
                }

                swipeContainer.setRefreshing(false);
                isLoading=false;
            }
        };

        // Cursor paging: lastId is sent only when the adapter reports something other than -1,
        // e.g. 1234 gives {"lastId":1234}; otherwise the payload is empty.
        int last_id = adapter.getLastId();
        JSONObject values = new JSONObject();
        if (last_id != -1) {
            try {
                values.put("lastId", last_id);
            } catch (JSONException e) { }
        }

        isLoading=true;
        // The recipe id goes as a string argument and the cursor payload in values; the response
        // is handled by the callback above.
        HelperBimby.callAPI(false, false, wrapper, "get", "commenti2", callback, String.valueOf(idricetta), values, false);
    }
    /**
     * Searches the adapter's rows in order for a matching "idcommento"; rows without one read as
     * -1 and so never match a positive id.
     */
    private void scrollToComment(int idcommento) {
        Log.i("BimbyLogTag", "scroll to comment:" + idcommento);

        final List<JSONObject> dati = adapter.getData();

        int scrollpos = -1;
        for (int i = 0; i < dati.size(); i++) {
            int current_id = dati.get(i).optInt("idcommento", -1);
            if (current_id == idcommento) {
                scrollpos = i;
                break;
            }
        }

        if (scrollpos != -1) {
            final int finalScrollpos = scrollpos;
            // Posted so the scroll runs after the RecyclerView has taken in the new data; the
            // target is cleared only once the scroll has actually started.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(finalScrollpos);
                    Log.i("BimbyLogTag", "scroll to position");
                    idcommentoscroll = -1;
                }
            });
        }
    }
    /**
     * Asks for the next page when the last fully visible position reaches itemCount - 2, e.g. with
     * 20 items it fires once position 18 is fully visible. It does nothing while a load is running
     * or while the adapter is in its error state.
     */
    private final RecyclerView.OnScrollListener scroll_listener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recycler, int dx, int dy) {
            super.onScrolled(recycler, dx, dy);

            if (isLoading || adapter==null || adapter.isOnError()) { return; }

            LinearLayoutManager manager = (LinearLayoutManager) recycler.getLayoutManager();
            if (manager != null) {
                if (manager.findLastCompletelyVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    Log.d("BimbyLogTag", "onScrolled: carico altri commenti");
                    loadMore(false);
                }
            }
        }
    };

    public Bundle saveState() {
        Bundle output = new Bundle();

        if (adapter!=null && adapter.getData()!=null) {
            // List.toString joins each JSONObject's JSON text with commas inside brackets, and the
            // constructor reads that text back with new JSONArray.
            output.putString("commenti", adapter.getData().toString());
            output.putBoolean("hasMore", adapter.hasMore());
        } else {
            // A null list makes the next restore skip the saved data and load from the server.
            output.putString("commenti", null);
        }

        output.putBoolean("commentiAperti", commentiAperti);

        // Only the path is saved, and the constructor rebuilds the File from it; the file's
        // content is not part of the Bundle.
        if (tempImageFile!=null){
            output.putString("tempImageFile",tempImageFile.toString());
        }

        SparseArray<Parcelable> mViewState = new SparseArray<>();
        saveHierarchyState(mViewState);
        output.putSparseParcelableArray("viewState", mViewState);
        Log.d("BimbyLogTag", "saveState: processo di salvataggio OK");

        return output;
    }

    private void preparaInviaCommento() {
        // Text is trimmed first, so input made only of whitespace counts as empty and is refused
        // with a dialog before any request.
        final String testo = edit_commento.getText().toString().trim();

        if (testo.length()<=0) {
            HelperBimby.showDialogError(wrapper, "Non puoi inviare un commento con testo vuoto");
            return;
        }

        // The loading overlay is shown before the possibly asynchronous encoding, and every
        // outcome after this point hides it: encoding error, comments closed, token failure, API
        // success or API error.
        wrapper.showLoading();
        // A chosen photo is encoded to Base64 in the background and then sent; without one the
        // comment is sent at once with null.
        if (isPictureChosen()){
            ImagePickerFileToBase64Task.ImageCompressEnded compressEnded = new ImagePickerFileToBase64Task.ImageCompressEnded() {
                @Override
                public void onSuccess(String fileBase64) {
                    inviaCommento(testo,fileBase64);
                }

                @Override
                public void onError() {
                    wrapper.hideLoading();
                    HelperBimby.showDialogError(wrapper, "errore nell'elaborazione dell'immagine");
                }
            };

            ImagePickerFileToBase64Task task = new ImagePickerFileToBase64Task(this.tempImageFile,compressEnded);
            task.execute();
        } else {
            inviaCommento(testo,null);
        }
    }
    private void inviaCommento(final String testo,final String fileBase64) {
        // Checks the last known open state (from the server or from restore) before asking for a
        // token, so closed comments never reach the API.
        if (!commentiAperti) {
            HelperBimby.showDialogError(wrapper, wrapper.getString(R.string.lang_ricetta_error_commentichiusi));
            wrapper.hideLoading();
            return;
        }

        WrapperActivity.onSocialTokenRequest cb = new WrapperActivity.onSocialTokenRequest() {
            @Override
            public void onTokenReceived(String socialAccessToken) {
                DatiApp datiApp = wrapper.getDatiApp();

                JSONObject values = new JSONObject();
                try {
                    values.put("idricetta", idricetta);
                    values.put("testo", testo);

                    // The "foto" key is added only when a photo was encoded.
                    if (fileBase64!=null){
                        values.put("foto",fileBase64);
                    }

                    if (wrapper!=null) {
                        boolean isPremium = wrapper.isPremiumUser();
                        values.put("is_premium",isPremium?1:0);
                    }

                    // "sender" is the HelperBimby.md5 of the push token, not the token itself.
                    String sender = HelperBimby.md5(datiApp.getPushToken());
                    values.put("accessToken", socialAccessToken);
                    values.put("provider", datiApp.getSocial_service());
                    values.put("sender", sender);
                } catch (JSONException ignored) {}

                RispostaBimbyAPI callback = new RispostaBimbyAPI() {
                    @Override
                    public void successo(JSONObject response) {
                        wrapper.hideLoading();

                        // After success the photo, text, focus and keyboard are cleared whether or
                        // not the response includes the new comment.
                        TabCommentiView.this.setTempImageFile(null);
                        edit_commento.setText("");
                        edit_commento.clearFocus();
                        wrapper.hideKeyboard();

                        if (response.has("data")) {
                            JSONObject jsonObject = response.optJSONObject("data");
                            if (jsonObject != null && jsonObject.has("commento")) {
                                JSONObject nuovo_commento = jsonObject.optJSONObject("commento");
                                if (nuovo_commento != null) {
                                    // When the response carries the saved comment, it is added
                                    // through addSingle and the list is then scrolled to position
                                    // 0, posted so the insert is handled first.
                                    adapter.addSingle(nuovo_commento);
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.smoothScrollToPosition(0);
                                        }
                                    });
                                }
                            }
                        }
                        Log.i("BimbyLogTag", "commento pubblicato");
                    }
                    @Override
                    public void errore() {
                        wrapper.hideLoading();

                        HelperBimby.showDialogError(wrapper, "Errore durante il caricamento del commento");
                        Log.i("BimbyLogTag", "commento NON pubblicato");
                    }
                };

                // The comment is posted as a "social" "commenta" call with no path parameter;
                // unlike the list request, this call passes no final argument.
                HelperBimby.callAPI(false, false, wrapper, "social", "commenta", callback, null, values);
            }

            @Override
            public void onTokenFail() {
                wrapper.hideLoading();

                HelperBimby.showDialogError(wrapper, wrapper.getString(R.string.lang_error_social_tokenfail));
            }
        };
        wrapper.getSocialToken(cb);
    }

    /**
     * A photo counts as chosen exactly when tempImageFile is non-null.
     */
    private boolean isPictureChosen(){
        return this.tempImageFile!=null;
    }
}
