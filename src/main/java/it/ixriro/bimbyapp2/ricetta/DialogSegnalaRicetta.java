/*
 * Collects an email and a message to report a problem with a recipe, then sends them with the
 * recipe id in a "segnala" request. The email is prefilled from the stored user email. One text
 * watcher revalidates both fields on each edit, showing an error label for an email that fails the
 * platform pattern or for a blank message. Sending happens only when both fields are valid. The
 * activity's loading indicator covers the request, and the dialog closes on success and on error
 * alike.
 */
package it.ixriro.bimbyapp2.ricetta;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import it.ixriro.bimbyapp2.DatiApp;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogSegnalaRicetta extends Dialog {

    private WrapperActivity wrapper;
    private DatiApp datiApp;
    private int idricetta;

    private EditText edit_email;
    private EditText edit_testo;

    private TextView error_email;
    private TextView error_testo;

    /**
     * Shared by both edit fields; the null guard keeps updateError from running before all four
     * views are looked up.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (edit_email!=null && edit_testo!=null && error_email!=null && error_testo!=null){
                updateError();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    DialogSegnalaRicetta(WrapperActivity wrapper, int idricetta){
        super(wrapper, R.style.BimbyApp_dialog);
        this.wrapper = wrapper;
        this.idricetta = idricetta;
        this.datiApp = wrapper.getDatiApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_segnala_ricetta);
        setCancelable(true);
        // Unlike the note dialog, an outside tap closes this one and discards what was typed.
        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        if (w!=null) {
            WindowManager.LayoutParams wlp = w.getAttributes();
            wlp.gravity = Gravity.TOP;
            wlp.windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }

        edit_email = findViewById(R.id.edit_email);
        edit_testo = findViewById(R.id.edit_testo);

        error_email = findViewById(R.id.txt_email_error);
        error_testo = findViewById(R.id.txt_testo_error);

        Button btn_chiudi = findViewById(R.id.btn_chiudi);
        Button btn_invia = findViewById(R.id.btn_invia);

        // The email is prefilled before the watcher is attached, so no error label changes until
        // the user edits a field.
        if (datiApp.getUser_email()!=null){
            edit_email.setText(datiApp.getUser_email());
        }

        edit_email.addTextChangedListener(textWatcher);
        edit_testo.addTextChangedListener(textWatcher);

        btn_chiudi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_invia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invia();
            }
        });
    }

    private void updateError(){
        String email = edit_email.getText().toString().trim();
        String testo = edit_testo.getText().toString().trim();

        // The trimmed text is matched, so surrounding spaces cause no error, while an empty field
        // does show the email error.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            error_email.setVisibility(View.VISIBLE);
        }else{
            error_email.setVisibility(View.GONE);
        }

        // A message made only of whitespace trims to length 0 and counts as missing.
        if (testo.length()>0){
            error_testo.setVisibility(View.GONE);
        }else{
            error_testo.setVisibility(View.VISIBLE);
        }
    }

    private void invia(){
        String email = edit_email.getText().toString().trim();
        String testo = edit_testo.getText().toString().trim();

        // These are the same checks as updateError. If either fails, a tap on send only reveals
        // the errors and makes no request.
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches() && testo.length()>0){
            JSONObject params = new JSONObject();
            try {
                params.put("idricetta", idricetta);
                params.put("email",email);
                params.put("testo",testo);
            } catch (JSONException e) {}
            // Both outcomes close the dialog and hide the activity's loader; the user is shown
            // nothing about success or failure.
            RispostaBimbyAPI callback = new RispostaBimbyAPI() {
                @Override
                public void successo(JSONObject result) {
                    dismiss();
                    wrapper.hideLoading();
                }
                @Override
                public void errore() {
                    dismiss();
                    wrapper.hideLoading();
                }
            };
            // The loader belongs to the activity, not this dialog, so it stays visible until a
            // callback hides it after dismissing.
            wrapper.showLoading();
            HelperBimby.callAPI(false,false,wrapper,"set","segnala",callback,null,params,false);

        }else{
            updateError();
        }
    }
}
