/*
 * Runs the fourth step of a recipe-submission wizard, where the author's first name, surname and
 * email are entered. When the view is built, the three fields are filled from the shared recipe
 * that the wrapper activity supplies. Any value still empty there is taken from the logged-in
 * user's data. From then on, each field's watcher copies its trimmed text back into that recipe as
 * the user types. The next button moves on to the inviaricetta5 step only when all three fields
 * are non-blank.
 */
package it.ixriro.bimbyapp2.inviaricetta;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.DatiApp;
import it.ixriro.bimbyapp2.DatiRicetta;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

public class InviaRicettaFragment4 extends BaseFragment {

    /**
     * Host activity, captured in onCreate; it supplies the shared recipe and app data and handles
     * navigation, dialogs, keyboard and tracking for this step.
     */
    private WrapperActivity wrapper;

    private EditText edit_nome;
    private EditText edit_cognome;
    private EditText edit_email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        wrapper = (WrapperActivity)getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        wrapper.trackView("inviaricetta4");
        wrapper.setTitle("INVIA RICETTA 4");

        View layout = inflater.inflate(R.layout.fragment_inviaricetta4, container, false);

        edit_nome = layout.findViewById(R.id.edit_nome);
        edit_cognome = layout.findViewById(R.id.edit_cognome);
        edit_email = layout.findViewById(R.id.edit_email);

        // Preparo
        DatiRicetta ricetta = wrapper.getDatiRicetta();
        if (ricetta != null) {

            String n = ricetta.getNome();
            String c = ricetta.getCognome();
            String e = ricetta.getEmail();

            DatiApp app = wrapper.getDatiApp();
            // Prefill applies only to a field the recipe still holds empty and only when app data
            // reports a logged-in user, so a value entered earlier is never overwritten.
            if ((n == null || n.length() <= 0) && app != null && app.isLoggedIn()) {
                n = app.getUser_firstname();
                // Written back explicitly because the watchers are attached only after setText, so
                // filling the field alone would not update the recipe.
                ricetta.setNome(n);
            }
            if ((c == null || c.length() <= 0) && app != null && app.isLoggedIn()) {
                c = app.getUser_surname();
                ricetta.setCognome(c);
            }
            if ((e == null || e.length() <= 0) && app != null && app.isLoggedIn()) {
                e = app.getUser_email();
                ricetta.setEmail(e);
            }

            edit_nome.setText(n);
            edit_cognome.setText(c);
            edit_email.setText(e);
        }

        // set listeners
        edit_nome.addTextChangedListener(new GenericTextWatcher(edit_nome));
        edit_cognome.addTextChangedListener(new GenericTextWatcher(edit_cognome));
        edit_email.addTextChangedListener(new GenericTextWatcher(edit_email));

        Button btn_prev = layout.findViewById(R.id.btn_prev);
        Button btn_next = layout.findViewById(R.id.btn_next);

        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrapper.onBackPressed();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure the user stays on this step and sees a dialog; whatever was typed is
                // already stored in the recipe.
                if (validateFields() == false) {
                    // errore
                    String title = getString(R.string.lang_inviaricetta_validate_title);
                    String msg = getString(R.string.lang_inviaricetta_validate_message);
                    HelperBimby.showDialogInfo(wrapper, title, msg);
                } else {
                    wrapper.hideKeyboard();
                    wrapper.showFragment("inviaricetta5");
                }
            }
        });

        return layout;
    }

    /**
     * Requires all three fields to be non-blank after trimming; a field holding only spaces, e.g.
     * "  ", trims to length 0 and fails. The email's format is not checked.
     */
    private boolean validateFields() {

        boolean isValid = true;

        if (edit_nome.getText().toString().trim().length() <= 0) {
            isValid = false;
        }
        if (edit_cognome.getText().toString().trim().length() <= 0) {
            isValid = false;
        }
        if (edit_email.getText().toString().trim().length() <= 0) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * One watcher class serves all three fields, choosing the recipe setter by the id of the view
     * it was built with.
     */
    private class GenericTextWatcher implements TextWatcher {

        private View view;
        private GenericTextWatcher(View view) { this.view = view; }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // Stored trimmed, so typing "Mario " saves "Mario" while the field still shows the
            // trailing space.
            String s = editable.toString().trim();

            DatiRicetta ricetta = wrapper.getDatiRicetta();
            int vid = view.getId();
            if (vid == R.id.edit_nome) {
                ricetta.setNome(s);
            } else if (vid == R.id.edit_cognome) {
                ricetta.setCognome(s);
            } else if (vid == R.id.edit_email) {
                ricetta.setEmail(s);
            }
        }
    }
}
