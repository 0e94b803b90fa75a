/*
 * Shows the final review step of the recipe-submission wizard and sends the recipe. The view is
 * built from the shared recipe held by the wrapper activity: photo, title, one text row per
 * ingredient, procedure and author details. Buttons pop the back stack to an earlier step. On
 * resume, until one call succeeds, it asks the API for a featured contest. If one comes back, a
 * switch stores or clears that contest's id on the recipe. Sending first turns any photo file into
 * base64 through a task that reports back by callback, then posts every field, and on success
 * resets the recipe and goes home.
 */
package it.ixriro.bimbyapp2.inviaricetta;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.DatiRicetta;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;
import it.ixriro.bimbyapp2._utils.ImagePickerFileToBase64Task;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class InviaRicettaFragment5 extends BaseFragment {

    private WrapperActivity wrapper;

    // boolean per eseguire json di controllo contest una volta
    private boolean doJsonCheckContest = true;
    // the contest found by that check, kept to set up the view again after recreation
    private JSONObject datiContest;

    /**
     * Kept as fields because the contest callback, which can arrive after onCreateView has
     * returned, fills them through setSwitchContestData.
     */
    private ConstraintLayout box_contest;
    private SwitchCompat switch_contest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper = (WrapperActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        wrapper.trackView("inviaricetta5");
        wrapper.setTitle("INVIA RICETTA 5");

        View layout = inflater.inflate(R.layout.fragment_inviaricetta5, container, false);

        DatiRicetta ricetta = wrapper.getDatiRicetta();
        if (ricetta != null) {

            // Immagine
            final ImageView img = layout.findViewById(R.id.img1);
            final File f = ricetta.getPhotoFile();
            // The preview needs both a file reference and an existing file, otherwise the image
            // view is removed from the layout. Glide's disk and memory caches are both bypassed,
            // so the image is decoded from the file's current contents rather than from a copy
            // cached for the same path.
            if (f != null && f.exists()) {
                img.setVisibility(View.VISIBLE);
                // carica img in modo asincrono
                GlideApp.with(wrapper)
                        .load(f)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(img);
            } else {
                img.setVisibility(View.GONE);
            }

            // Titolo
            TextView txt_titolo = layout.findViewById(R.id.txt_titolo);
            txt_titolo.setText(ricetta.getTitolo());

            // Ingredienti
            LinearLayout ll_in = layout.findViewById(R.id.group_ingredienti);
            // Rows go into a freshly inflated container on each view creation, so returning to
            // this step does not duplicate them.
            for (String s : (Iterable<String>) ricetta.getIngredienti()) {
                TextView tv = getTextViewIngrediente(s);
                ll_in.addView(tv);
            }

            // Procedimento
            TextView txt_procedimento = layout.findViewById(R.id.txt_procedimento);
            txt_procedimento.setText(ricetta.getProcedimento());

            // Nome
            TextView txt_nome = layout.findViewById(R.id.txt_nome);
            txt_nome.setText(ricetta.getNome());

            // Cognome
            TextView txt_cognome = layout.findViewById(R.id.txt_cognome);
            txt_cognome.setText(ricetta.getCognome());

            // Email
            TextView txt_email = layout.findViewById(R.id.txt_email);
            txt_email.setText(ricetta.getEmail());
        }

        // Switch Contest
        box_contest = layout.findViewById(R.id.box_contest);
        switch_contest = layout.findViewById(R.id.switch_contest);

        // The flag is restored after recreation so a contest check that already succeeded is not
        // repeated; its contest sets up the new view instead. If the key is missing it defaults to
        // true.
        if (savedInstanceState != null) {
            doJsonCheckContest = savedInstanceState.getBoolean("doJsonCheckContest", true);
            // A missing saved string sets datiContest to null and an unparsable one skips the
            // assignment. With no contest data, setSwitchContestData hides the box, the same
            // outcome as a check that found no contest.
            try {
                String contest = savedInstanceState.getString("datiContest");
                datiContest = contest != null ? new JSONObject(contest) : null;
            } catch (JSONException ignored) {
            }
            if (!doJsonCheckContest) {
                setSwitchContestData(datiContest);
            }
        }

        layout.findViewById(R.id.btn_goback1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackTo(1);
            }
        });
        layout.findViewById(R.id.btn_goback2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackTo(2);
            }
        });
        layout.findViewById(R.id.btn_goback3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackTo(3);
            }
        });
        layout.findViewById(R.id.btn_goback4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackTo(4);
            }
        });

        Button btn_prev = layout.findViewById(R.id.btn_prev);
        Button btn_invia = layout.findViewById(R.id.btn_invia);
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrapper.onBackPressed();
            }
        });
        btn_invia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preparaInvioRicetta();
            }
        });

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats on each resume while no check has succeeded; an error leaves the flag true, so
        // the next resume tries again.
        if (doJsonCheckContest) {
            loadJsonData();
        }
    }

    /**
     * Fetches the featured contest and hides the loading indicator in both callbacks. The flag is
     * cleared only on success. A success whose response has no data object stores null, marks the
     * check done and hides the contest box.
     */
    private void loadJsonData() {

        wrapper.showLoading();

        RispostaBimbyAPI ris = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject response) {

                JSONObject data = response.optJSONObject("data");

                datiContest = data;
                setSwitchContestData(data);
                doJsonCheckContest = false;
                wrapper.hideLoading();
            }

            @Override
            public void errore() {
                wrapper.hideLoading();
            }
        };
        HelperBimby.callAPI(false, false, wrapper, "get", "getfeaturedcontest", ris, null, null);
    }

    /**
     * Shows the switch for a non-null contest and hides the box otherwise. The switch starts
     * checked only when the recipe already carries this contest's id, which restores an earlier
     * choice when the view is rebuilt. The listener is attached after setChecked, so that
     * preselection does not rewrite the recipe.
     */
    private void setSwitchContestData(JSONObject data) {

        if (data != null) {

            final DatiRicetta ricetta = wrapper.getDatiRicetta();

            // optString with a null fallback yields null when the key is absent; the switch is
            // then not preselected, and checking it stores a null id. "nome" falls back to empty
            // text instead.
            final String idcontest = data.optString("idcontest", null);
            String nome = data.optString("nome");

            // costruzione layout
            box_contest.setVisibility(View.VISIBLE);
            switch_contest.setText(nome);

            // pre-selezione stato
            if (idcontest != null) {
                boolean isSuggested_new = idcontest.equals(ricetta.getIdContest());
                switch_contest.setChecked(isSuggested_new);
            }

            switch_contest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (ricetta != null) {
                        if (isChecked) {
                            ricetta.setIdContest(idcontest);
                        } else {
                            ricetta.setIdContest(null);
                        }
                    }
                }
            });
        } else {
            // o non è stato trovato un contest o la chiamata è andata male
            box_contest.setVisibility(View.GONE);
        }
    }

    private void goBackTo(int stepIndex) {
        // Flags 0 pops every entry above the one named, e.g. inviaricetta2, leaving that step on
        // top; if no entry has that name, nothing is popped.
        wrapper.getSupportFragmentManager().popBackStack("inviaricetta" + stepIndex, 0);
    }

    /**
     * Builds one ingredient row in the default text style with the marker drawable at its left.
     * The bounds are set to dot_size_ingrediente because setCompoundDrawables draws with the
     * drawable's own bounds rather than its intrinsic size.
     */
    private TextView getTextViewIngrediente(String ingr) {

        Drawable marker =  ContextCompat.getDrawable(wrapper, R.drawable.shape_circle_yellow);
        int ingr_pad = getResources().getDimensionPixelSize(R.dimen.default_padding);
        int marker_size = getResources().getDimensionPixelSize(R.dimen.dot_size_ingrediente);

        // creo un textview per l'ingredienti
        TextView tv = new TextView(wrapper);
        TextViewCompat.setTextAppearance(tv, R.style.Bimbyapp_text_default);
        tv.setText(ingr);
        if (marker != null) {
            marker.setBounds(0, 0, marker_size, marker_size);
            tv.setCompoundDrawables(marker, null, null, null);
            tv.setCompoundDrawablePadding(ingr_pad);
        }
        return tv;
    }

    /**
     * Shows loading up front; it is hidden later by the compression error handler or by
     * inviaRicetta's API callbacks.
     */
    private void preparaInvioRicetta() {
        wrapper.showLoading();

        DatiRicetta ricetta = wrapper.getDatiRicetta();
        File file = ricetta.getPhotoFile();

        // With a photo, the post waits for the task's callback, and the base64 string it reports
        // becomes the foto field.
        if (file != null) {
            // se c'è un'immagine allego procedo

            ImagePickerFileToBase64Task.ImageCompressEnded listener = new ImagePickerFileToBase64Task.ImageCompressEnded() {
                @Override
                public void onSuccess(String base64) {
                    inviaRicetta(base64);
                }

                @Override
                public void onError() {
                    wrapper.hideLoading();
                    HelperBimby.showDialogError(wrapper, "Errore durante il processo di compressione immagine");
                }
            };

            // transform file to base64
            ImagePickerFileToBase64Task task = new ImagePickerFileToBase64Task(file, listener);
            task.execute();
        } else {
            // altrimenti chiamo funzione di invio
            inviaRicetta(null);
        }
    }

    private void inviaRicetta(String base64Img) {

        DatiRicetta ricetta = wrapper.getDatiRicetta();

        JSONObject postParams = null;
        try {
            postParams = new JSONObject();
            postParams.put("titolo", ricetta.getTitolo());
            if (base64Img != null) {
                postParams.put("foto", base64Img);
            }
            postParams.put("ingredienti", ricetta.getIngredientiSerialized());
            postParams.put("procedimento", ricetta.getProcedimento());
            postParams.put("nome", ricetta.getNome());
            postParams.put("cognome", ricetta.getCognome());
            postParams.put("email", ricetta.getEmail());
            // org.json's put removes the key for a null value, so a recipe not entered in the
            // contest sends no idcontest key.
            postParams.put("idcontest", ricetta.getIdContest());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RispostaBimbyAPI ris = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject response) {

                // Loading is hidden before the confirmation dialog is shown on the activity, and
                // then the wizard data is cleared so the next submission starts empty.
                wrapper.hideLoading();

                String title = getString(R.string.lang_inviaricetta5_dialogsucess_title);
                String msg = getString(R.string.lang_inviaricetta5_dialogsucess_message);
                HelperBimby.showDialogInfo(wrapper, title, msg);

                // resetto la ricetta interna
                DatiRicetta ricetta = wrapper.getDatiRicetta();
                ricetta.reset();

                // e torno al menù
                wrapper.showFragment("home");
            }

            @Override
            public void errore() {
                // On error only loading is hidden; the recipe is kept, so sending can be tried
                // again from this step.
                wrapper.hideLoading();
            }
        };

        HelperBimby.callAPI(false, false, wrapper, "set", "inviaricetta", ris, null, postParams);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keeps the contest-check flag and its contest across recreation; they are read back in
        // onCreateView.
        savedInstanceState.putBoolean("doJsonCheckContest", doJsonCheckContest);
        // Written only when present; a missing key reads back as null in onCreateView, which means
        // no contest.
        if (datiContest != null) {
            savedInstanceState.putString("datiContest", datiContest.toString());
        }
    }
}
