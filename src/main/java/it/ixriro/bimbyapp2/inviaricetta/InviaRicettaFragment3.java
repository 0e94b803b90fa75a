/*
 * Procedure step of the submission flow. The text field is filled from the stored procedure. Every
 * edit writes the trimmed text back into the same DatiRicetta, guarded in case that object is
 * null. Prev calls the activity's back handling. Next checks that the trimmed field text is not
 * empty, then hides the keyboard and shows the fragment named "inviaricetta4".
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
import it.ixriro.bimbyapp2.DatiRicetta;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

public class InviaRicettaFragment3 extends BaseFragment {

    private WrapperActivity wrapper;
    private EditText edit_procedimento;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        wrapper = (WrapperActivity) getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        wrapper.trackView("inviaricetta3");
        wrapper.setTitle("INVIA RICETTA 3");

        View v = inflater.inflate(R.layout.fragment_inviaricetta3, container, false);

        //prendo dati
        final DatiRicetta datiRicetta = wrapper.getDatiRicetta();
        edit_procedimento=v.findViewById(R.id.edit_procedimento);
        if (datiRicetta!=null) {
            // The text is restored before the watcher is attached, so the restore itself does not
            // write back to DatiRicetta.
            edit_procedimento.setText(datiRicetta.getProcedimento());
        }
        edit_procedimento.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (datiRicetta!=null) {
                    // Stored trimmed, e.g. "  Mescolare  " is saved as "Mescolare" while the field
                    // keeps the spaces.
                    datiRicetta.setProcedimento(editable.toString().trim());
                }
            }
        });

        Button btn_prev = v.findViewById(R.id.btn_prev);
        Button btn_next = v.findViewById(R.id.btn_next);
        //previous
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back relies on the activity's back handling rather than naming the
                // previous fragment.
                wrapper.onBackPressed();
            }
        });
        //next
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateFields()) {
                    HelperBimby.showDialogInfo(wrapper, getString(R.string.lang_inviaricetta_validate_title), getString(R.string.lang_inviaricetta_validate_message));
                } else {
                    wrapper.hideKeyboard();
                    wrapper.showFragment("inviaricetta4");
                }
            }
        });

        return v;
    }

    private boolean validateFields() {
        // Validation reads the field rather than DatiRicetta, so a field holding only spaces or
        // line breaks trims to length 0 and fails.
        String procedimento = edit_procedimento.getText().toString().trim();

        return (procedimento.length() > 0);
    }

}
