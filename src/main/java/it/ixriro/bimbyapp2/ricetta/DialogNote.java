/*
 * Shows an editable note for one recipe in a dialog. The editor is filled from the note cached in
 * datiApp, or from the server when the cache says a note exists but holds no text. The server
 * fetch runs only after a social login token arrives. Saving sends the trimmed text with a fresh
 * token, unless the text is unchanged and no earlier save failed. A failed save is recorded in
 * datiApp, and every close path ends in dismiss, which broadcasts a per-recipe local intent. While
 * a request runs, showLoading and hideLoading swap the spinner for the editor and its buttons.
 */
package it.ixriro.bimbyapp2.ricetta;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.ixriro.bimbyapp2.DatiApp;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogNote extends Dialog {

    private WrapperActivity wrapper;
    private DatiApp datiApp;
    /**
     * Recipe id used as the key for every datiApp note lookup, in the request params and in the
     * broadcast action name.
     */
    private int idricetta;

    private ProgressBar loading;
    private EditText edit;
    private Button btn_close;
    private Button btn_save;

    DialogNote(WrapperActivity wrapper, int idricetta){
        super(wrapper, R.style.BimbyApp_dialog);
        this.wrapper = wrapper;
        this.idricetta = idricetta;
        this.datiApp = wrapper.getDatiApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_note);
        setCancelable(true);
        // An outside tap does not close the dialog, but back still cancels it because
        // setCancelable is true.
        setCanceledOnTouchOutside(false);
        Window w = getWindow();
        if (w!=null) {
            // The returned LayoutParams object is edited in place to pin the dialog to the top and
            // set the fade animation.
            WindowManager.LayoutParams wlp = w.getAttributes();
            wlp.gravity = Gravity.TOP;
            wlp.windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }

        loading = findViewById(R.id.loading);
        edit = findViewById(R.id.edit_note);
        btn_close = findViewById(R.id.btn_close);
        btn_save = findViewById(R.id.btn_save);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salva();
            }
        });

        // the note exists on the server but has not been downloaded yet
        if (datiApp.checkNote(idricetta) && datiApp.getNote(idricetta)==null){
            // The download is asynchronous, and the spinner hides the editor until a callback
            // calls hideLoading.
            loadJsonData();
        }else{
            // When no note exists the cache returns null, and TextView treats null text as empty,
            // so the field starts blank.
            edit.setText(datiApp.getNote(idricetta));
            hideLoading();
        }

        // Focus plus SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open as soon as the dialog
        // appears.
        edit.requestFocus();
        if (w!=null) {
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void loadJsonData(){
        showLoading();
        // The note request is built only inside onTokenReceived, so it is never sent without a
        // token.
        wrapper.getSocialToken(new WrapperActivity.onSocialTokenRequest() {
            @Override
            public void onTokenReceived(String token) {
                JSONObject params = new JSONObject();
                try {
                    params.put("idricetta", idricetta);
                    params.put("provider",datiApp.getSocial_service());
                    params.put("token",token);
                } catch (JSONException e) {}
                RispostaBimbyAPI callback = new RispostaBimbyAPI() {
                    @Override
                    public void successo(JSONObject result) {
                        try {
                            // The text is cached before it is shown, so reopening the dialog for
                            // this recipe skips the download.
                            String nota = result.getString("data");
                            datiApp.updateNote(idricetta,nota);
                            edit.setText(nota);
                        } catch (JSONException e) {
                            Log.i("BimbyLogTag", "Errore nella lettura delle note", e);
                        }
                        hideLoading();
                    }
                    @Override
                    public void errore() {
                        Log.i("BimbyLogTag", "errore caricamento note");
                        hideLoading();
                        // Closing here also sends the change broadcast, and then an error dialog
                        // opens on the activity.
                        dismiss();
                        HelperBimby.showDialogError(wrapper,"Impossibile recuperare la nota, riprova più tardi");
                    }
                };
                HelperBimby.callAPI(false,false,wrapper,"social","getnotericetta",callback,null,params,false);
            }

            @Override
            public void onTokenFail() {
                hideLoading();
                dismiss();
                HelperBimby.showDialogError(wrapper, wrapper.getString(R.string.lang_error_social_tokenfail));
            }
        });
    }

    private void salva(){
        // The text is trimmed, so surrounding spaces never count as a change.
        final String newNota = edit.getText().toString().trim();
        // Example: cache "sale" and input " sale " with no recorded failure closes without a
        // request. A null cache never equals the input, so even an empty first note is sent. A
        // recorded failure forces a send even when the text matches.
        if (newNota.equals(datiApp.getNote(idricetta))  && !datiApp.checkNoteFail(idricetta)){
            Log.i("BimbyLogTag", "non è cambiato nulla... non salvo");
            dismiss();
        }else{
            showLoading();
            wrapper.getSocialToken(new WrapperActivity.onSocialTokenRequest() {
                @Override
                public void onTokenReceived(String token) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("idricetta", idricetta);
                        params.put("provider",datiApp.getSocial_service());
                        params.put("token",token);
                        params.put("testo",newNota);
                    } catch (JSONException e) {}
                    RispostaBimbyAPI callback = new RispostaBimbyAPI() {
                        @Override
                        public void successo(JSONObject result) {
                            // The cache is updated and the failure mark cleared only on success,
                            // so the next dialog opens with the saved text.
                            datiApp.updateNote(idricetta,newNota);
                            datiApp.removeNoteFail(idricetta);
                            dismiss();
                        }
                        @Override
                        public void errore() {
                            // The cache keeps its old text, and the mark makes the next salva send
                            // even if the text equals the cache.
                            datiApp.addNoteFail(idricetta);
                            hideLoading();
                            dismiss();
                            HelperBimby.showDialogError(wrapper,"Impossibile memorizzare la nota, riprova più tardi");
                        }
                    };
                    HelperBimby.callAPI(false,false,wrapper,"set","setnotericetta",callback,null,params,false);
                }

                @Override
                public void onTokenFail() {
                    hideLoading();
                    dismiss();
                    HelperBimby.showDialogError(wrapper, wrapper.getString(R.string.lang_error_social_tokenfail));
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Dialog.cancel also ends here, so back, close, save and error all broadcast. The action
        // embeds the id, e.g. BimbyApp_note_change_42 for recipe 42, so only that recipe's
        // receivers hear it.
        super.dismiss();
        Intent intent = new Intent("BimbyApp_note_change_"+idricetta);
        LocalBroadcastManager.getInstance(wrapper).sendBroadcast(intent);
    }

    private void showLoading(){
        loading.setVisibility(View.VISIBLE);
        // The buttons are hidden while loading so save cannot be tapped twice. INVISIBLE keeps
        // their space, so the layout does not jump.
        btn_save.setVisibility(View.INVISIBLE);
        btn_close.setVisibility(View.INVISIBLE);
        edit.setVisibility(View.INVISIBLE);
    }

    private void hideLoading(){
        loading.setVisibility(View.INVISIBLE);
        btn_save.setVisibility(View.VISIBLE);
        btn_close.setVisibility(View.VISIBLE);
        edit.setVisibility(View.VISIBLE);
    }
}
