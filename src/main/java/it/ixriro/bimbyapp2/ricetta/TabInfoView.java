/*
 * Builds the information tab of a recipe from its JSON object. The constructor inflates the layout
 * and fills in title, image, rating, time, quantity, difficulty, storage and author. It then adds
 * category, subcategory and tag buttons, plus the optional step-by-step button and related-recipe
 * section. The favourite, vote and note buttons take their ON/OFF state from the shared DatiApp
 * through the update methods. Those methods run once during construction and again when a matching
 * local broadcast arrives while the view is attached. saveState and the constructor's bundle
 * argument carry the scroll offset across recreation.
 */
package it.ixriro.bimbyapp2.ricetta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.flexbox.FlexboxLayout;

import it.ixriro.bimbyapp2.DatiApp;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._componenti.CarouselGeneric;
import it.ixriro.bimbyapp2._componenti.IndeterminateButton;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabInfoView extends FrameLayout {
    /**
     * Recipe id, read once in the constructor; click handlers, update methods and broadcast action
     * names all key on it.
     */
    private int idricetta;
    private WrapperActivity wrapper;

    /**
     * Assigned in the constructor before each one's first update call; the update methods and
     * receivers use them without null checks, so they must be set first.
     */
    private IndeterminateButton btn_preferita, btn_vota, btn_note;

    public TabInfoView(final WrapperActivity wrapper, JSONObject ricetta, Bundle bundle){
        super(wrapper);
        this.wrapper = wrapper;
        LayoutInflater li = LayoutInflater.from(wrapper);
        li.inflate(R.layout.fragment_ricetta_pageinfo, this, true);

        final DatiApp datiApp = wrapper.getDatiApp();

        // optInt yields 0 when "id" is missing or not numeric, so such a recipe is handled as id 0
        // everywhere below.
        idricetta = ricetta.optInt("id");
        String stelle_media = ricetta.optString("stelle_media");
        int stelle_tot = ricetta.optInt("stelle_tot", 0);
        String nome = ricetta.optString("titolo");
        String tempo = ricetta.optString("tempo");
        String quantita = ricetta.optString("quantita");
        int difficolta = ricetta.optInt("difficolta", 2);
        // isNull is true both when the key is absent and when it holds JSON null, so either case
        // hides the storage row further down.
        String conservazione = ricetta.isNull("conservazione") ? null : ricetta.optString("conservazione");

        JSONObject autoreObj = ricetta.optJSONObject("autore");
        String avatarName = autoreObj != null ? autoreObj.optString("nickname") : null;
        String imgAvatarUrl = autoreObj != null ? autoreObj.optString("avatar") : null;
        // Joining the URL with the version counter means a raised avatar_version changes the Glide
        // cache key and forces a fresh load of the same URL; the fixed fallback applies only when
        // there is no author object.
        String imgAvatarSignature = autoreObj != null ?
                imgAvatarUrl + "v=" + autoreObj.optInt("avatar_version", 0)
                : "?v=0";

        String img_url = ricetta.optString("img");
        // Same cache-key scheme for the main image, with img_version taken as 0 when missing.
        String img_signature = img_url + "v=" + ricetta.optInt("img_version", 0);

        TextView txt_nome = findViewById(R.id.txt_titolo);
        ImageView img_full = findViewById(R.id.img_full);
        FlexboxLayout box_catTag = findViewById(R.id.box_categorie);
        TextView txt_stelle = findViewById(R.id.txt_rates);
        TextView txt_tempo = findViewById(R.id.txt_tempo);
        TextView txt_quantita = findViewById(R.id.txt_quantita);
        TextView txt_difficolta = findViewById(R.id.txt_difficolta);
        TextView txt_autore = findViewById(R.id.txt_autore);
        ImageView img_autore = findViewById(R.id.img_autore);

        txt_nome.setText(nome);
        GlideApp.with(wrapper)
                .load(img_url)
                .signature(new ObjectKey(img_signature))
                .into(img_full);

        // A count of zero or below shows the dedicated no-votes text. Otherwise the plural form is
        // chosen by the count and filled with average and count; for example, stelle_tot 1 selects
        // the singular form with stelle_media and 1 as arguments.
        if(stelle_tot <= 0) {
            txt_stelle.setText(wrapper.getResources().getString(R.string.lang_votistelle_zero));
        }else{
            txt_stelle.setText(wrapper.getResources().getQuantityString(R.plurals.lang_votistelle, stelle_tot, stelle_media, stelle_tot));
        }
        txt_tempo.setText(tempo);
        txt_quantita.setText(quantita);
        // Levels 1 to 3 map to their own labels. A missing value defaults to 2, and any other
        // number, such as 0 or 5, also shows the level-2 label.
        txt_difficolta.setText(
                difficolta == 1 ? getResources().getString(R.string.lang_ricetta_label_difficolta_1) :
                        difficolta == 2 ? getResources().getString(R.string.lang_ricetta_label_difficolta_2) :
                                difficolta == 3 ? getResources().getString(R.string.lang_ricetta_label_difficolta_3) :
                                        getResources().getString(R.string.lang_ricetta_label_difficolta_2)
        );

        TextView txt_conservazione = findViewById(R.id.txt_conservazione);
        if(conservazione != null){
            txt_conservazione.setText(conservazione);
        }else{
            TextView label_conservazione = findViewById(R.id.label_conservazione);
            ImageView icon_conservazione = findViewById(R.id.icon_conservazione);

            icon_conservazione.setVisibility(View.GONE);
            label_conservazione.setVisibility(View.GONE);
            txt_conservazione.setVisibility(View.GONE);
        }

        // avatarName is null only when there is no author object, so that case hides the whole
        // author box; otherwise the name is set and the avatar loaded circle-cropped.
        if(avatarName != null) {
            txt_autore.setText(avatarName);
            if(imgAvatarUrl != null) {
                GlideApp.with(wrapper)
                        .load(imgAvatarUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .signature(new ObjectKey(imgAvatarSignature))
                        .into(img_autore);
            }
        }else{
            findViewById(R.id.box_autore).setVisibility(View.GONE);
        }

        IndeterminateButton btn_segnala = findViewById(R.id.btn_segnala);
        btn_segnala.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogSegnalaRicetta(wrapper, idricetta).show();
            }
        });

        btn_preferita = findViewById(R.id.btn_preferita);
        // Draft recipes (is_bozza true) get no favourite button; for the others its state is set
        // now and toggled on click.
        boolean isBozza = ricetta.optBoolean("is_bozza", false);
        if(! isBozza) {
            updateButtonPreferita();
            btn_preferita.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current OFF state picks add, anything else picks remove. The change is
                    // stored through DatiApp and reported to the API. updateButtonPreferita then
                    // re-reads DatiApp, so label and state follow what was stored.
                    if (btn_preferita.isOff()) {
                        datiApp.addPreferita(wrapper, idricetta);
                        trackApiPreferita(true);
                    } else {
                        datiApp.removePreferita(wrapper, idricetta);
                        trackApiPreferita(false);
                    }
                    updateButtonPreferita();
                }
            });
        }else{
            btn_preferita.setVisibility(GONE);
        }


        btn_vota = findViewById(R.id.btn_vota);
        updateButtonRate();
        btn_vota.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a vote is pending the button is indeterminate and clicks are ignored,
                // which prevents a second dialog and a second submit.
                if(btn_vota.isIndeterminate())
                    return;
                if(datiApp.isLoggedIn()) {
                    RateRecipeListener listener = new RateRecipeListener() {
                        @Override
                        public void onRate(int rating) {
                            // The button stays indeterminate until updateButtonRate sets ON or OFF
                            // again, which this view does on the recipe's rate-change broadcast or
                            // on a login change.
                            btn_vota.setState(IndeterminateButton.ButtonState.INDETERMINATE);
                            datiApp.setRateRecipe(wrapper, idricetta, rating);
                        }
                    };
                    // The dialog receives the rating DatiApp currently holds for this recipe as
                    // its starting value.
                    new DialogRateRecipe(wrapper, datiApp.getRateRecipe(idricetta), listener).show();
                }else{
                    // Voting and notes both require login; without it the login dialog is shown
                    // instead.
                    wrapper.showLoginDialog();
                }
            }
        });

        btn_note = findViewById(R.id.btn_note);
        updateButtonNote();
        btn_note.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(datiApp.isLoggedIn()) {
                    new DialogNote(wrapper, idricetta).show();
                }else{
                    wrapper.showLoginDialog();
                }
            }
        });

        // Buttons are added in order: primary category first, then subcategory, then tags in JSON
        // order. Array entries that are not objects are skipped, as are tags that creaBottoneTag
        // rejects.
        final JSONObject categoria = ricetta.optJSONObject("categoria");
        if(categoria != null)
            box_catTag.addView(creaBottoneCategoria(categoria, true));
        final JSONObject sottocategoria = ricetta.optJSONObject("sottocategoria");
        if(sottocategoria != null)
            box_catTag.addView(creaBottoneCategoria(sottocategoria, false));
        JSONArray arrayTag = ricetta.optJSONArray("tags");
        if(arrayTag != null){
            for(int i = 0; i < arrayTag.length(); i++) {
                JSONObject obj = arrayTag.optJSONObject(i);
                if(obj != null) {
                    Button btnTag = creaBottoneTag(obj);
                    if(btnTag != null)
                        box_catTag.addView(btnTag);
                }
            }
        }

        //Ripristino stato della view
        if(bundle != null) {
            // Posted so the scroll runs after layout, when the ScrollView's content has its
            // height; an immediate scrollTo would be clamped against an unmeasured child.
            post(new Runnable() {
                @Override
                public void run() {
                    int scrollPosition = bundle.getInt("scroll", 0);
                    ((ScrollView) findViewById(R.id.scroll)).scrollTo(0, scrollPosition);
                }
            });
        }

        //Bottone Passopasso
        final ViewGroup btn_passopasso = findViewById(R.id.btn_passopasso);
        // The section shows only when passopasso is present and true; a missing key or a false
        // value hides it.
        if(ricetta.has("passopasso") && ricetta.optBoolean("passopasso", false)) {
            btn_passopasso.setVisibility(VISIBLE);
            btn_passopasso.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RicettaFragment.avviaPassopasso(wrapper, ricetta);
                }
            });
        }else{
            btn_passopasso.setVisibility(GONE);
        }

        //Carousel ricette correlate
        final ConstraintLayout box_correlate = findViewById(R.id.box_correlate);
        final CarouselGeneric carousel_correlate = findViewById(R.id.carousel_correlate);
        JSONArray arrayCarousel = ricetta.optJSONArray("ricette_correlate");
        // A missing or empty related-recipe array hides the whole carousel box.
        if(arrayCarousel != null && arrayCarousel.length() > 0){
            box_correlate.setVisibility(VISIBLE);
            carousel_correlate.setupData(wrapper, null, arrayCarousel);
        }else{
            box_correlate.setVisibility(GONE);
        }
    }

    private Button creaBottone(){
        // Passing 0 as default style attribute skips the theme's stock button style, so attribute
        // values come from the themed context built on the energized button style.
        final Button btn = new Button(new ContextThemeWrapper(wrapper, R.style.Bimbyapp_button_energized), null, 0);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int padding = wrapper.getResources().getDimensionPixelOffset(R.dimen.default_padding_half);
        // Half the default padding on every side spaces the buttons as they wrap inside the
        // flexbox.
        lp.setMargins(padding, padding, padding, padding);
        btn.setLayoutParams(lp);
        return btn;
    }

    /**
     * isPrimaria picks the target screen: the primary category opens categorie2 and the
     * subcategory opens categorie3. Each receives the category id and name in the bundle.
     */
    private Button creaBottoneCategoria(JSONObject categoria, final boolean isPrimaria){
        final Button btn;
        final String idcategoria = categoria.optString("idcategoria");
        final String nome = categoria.optString("nome");

        btn = creaBottone();
        btn.setText(nome);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle conData = new Bundle();
                conData.putString("idcategoria", idcategoria);
                conData.putString("nomecategoria", nome);
                if(isPrimaria)
                    wrapper.showFragment("categorie2", conData);
                else
                    wrapper.showFragment("categorie3", conData);
            }
        });

        return btn;
    }
    /**
     * optString with a null fallback gives null when idtag is missing; then no button is built and
     * null is returned, which the constructor skips.
     */
    private Button creaBottoneTag(JSONObject tag){
        final Button btn;
        final String idtag = tag.optString("idtag", null);
        final String nome = tag.optString("nome");

        if(idtag == null || nome == null)
            return null;

        btn = creaBottone();
        btn.setText(nome);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle conData = new Bundle();
                conData.putString("idtag", idtag);
                conData.putString("nometag", nome);
                wrapper.showFragment("tag2", conData);
            }
        });

        return btn;
    }

    /**
     * Captures only the vertical scroll offset under "scroll", the key the constructor reads back
     * when given this bundle.
     */
    public Bundle saveState(){
        int scroll = ((ScrollView) findViewById(R.id.scroll)).getScrollY();
        Bundle bundle = new Bundle();
        bundle.putInt("scroll", scroll);
        return bundle;
    }

    /**
     * ON with the remove label when DatiApp lists the recipe as a favourite, OFF with the add
     * label otherwise; unlike votes and notes, login is not checked.
     */
    private void updateButtonPreferita(){
        if(wrapper.getDatiApp().checkPreferita(idricetta)){
            btn_preferita.setState(IndeterminateButton.ButtonState.ON);
            btn_preferita.setText(wrapper.getString(R.string.lang_ricetta_btn_preferite_remove));
        }else{
            btn_preferita.setState(IndeterminateButton.ButtonState.OFF);
            btn_preferita.setText(wrapper.getString(R.string.lang_ricetta_btn_preferite_add));
        }
    }

    /**
     * ON requires both login and a stored rating, and the label is then the plural form for that
     * rating; for example, rating 4 selects the form for 4 and inserts 4. Every other case shows
     * OFF with the plain vote label.
     */
    private void updateButtonRate(){
        DatiApp datiApp = wrapper.getDatiApp();
        if(datiApp.isLoggedIn() && datiApp.checkRateRecipe(idricetta)){
            btn_vota.setState(IndeterminateButton.ButtonState.ON);
            int rate = datiApp.getRateRecipe(idricetta);
            btn_vota.setText(
                    wrapper.getResources().getQuantityString(R.plurals.lang_ricetta_btn_vota_rating, rate, rate)
            );
        }else{
            btn_vota.setState(IndeterminateButton.ButtonState.OFF);
            btn_vota.setText(wrapper.getString(R.string.lang_ricetta_btn_vota));
        }
    }

    private void updateButtonNote(){
        DatiApp datiApp = wrapper.getDatiApp();
        // Notes show no count or text, only ON when logged in with saved notes for this recipe,
        // OFF otherwise.
        if(datiApp.isLoggedIn() && datiApp.checkNote(idricetta)){
            btn_note.setState(IndeterminateButton.ButtonState.ON);
        }else{
            btn_note.setState(IndeterminateButton.ButtonState.OFF);
        }
    }

    private void trackApiPreferita(boolean preferita){
        // Sends action "set" with preferitoadd or preferitoremove and the recipe id as a string;
        // the remaining arguments are passed as they stand.
        String action = preferita ? "preferitoadd" : "preferitoremove";
        HelperBimby.callAPI(false,
                false,
                wrapper,
                "set",
                action,
                null,
                String.valueOf(idricetta),
                null);
    }

    /**
     * Refreshes the vote button when this recipe's rate-change broadcast arrives, which also
     * clears the indeterminate state set when a vote was submitted.
     */
    private BroadcastReceiver onRateChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateButtonRate();
        }
    };

    private BroadcastReceiver onNoteChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateButtonNote();
        }
    };

    /**
     * Login and logout both refresh votes and notes, since their ON state depends on isLoggedIn.
     */
    private BroadcastReceiver onLoginChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateButtonRate();
            updateButtonNote();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        // Receivers are registered on every attach and removed on every detach, so they are live
        // only while the view is in a window. The rate and note actions embed the recipe id, so
        // broadcasts for other recipes do not reach this view.
        super.onAttachedToWindow();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(wrapper);
        lbm.registerReceiver(onRateChange,
                new IntentFilter("BimbyApp_rate_change_" + idricetta));
        lbm.registerReceiver(onNoteChange,
                new IntentFilter("BimbyApp_note_change_" + idricetta));
        IntentFilter filter = new IntentFilter();
        filter.addAction("BimbyApp_IntentSocialLoginSuccess");
        filter.addAction("BimbyApp_IntentSocialLogout");
        lbm.registerReceiver(onLoginChange, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(wrapper);
        lbm.unregisterReceiver(onRateChange);
        lbm.unregisterReceiver(onNoteChange);
        lbm.unregisterReceiver(onLoginChange);
    }

    /**
     * Callback from the vote dialog carrying the chosen rating; the constructor's implementation
     * marks the button pending and stores the rating through DatiApp.
     */
    interface RateRecipeListener{
        void onRate(int rating);
    }
}
