/*
 * Builds the advanced recipe search form, sends it to the API, and opens the results screen. Three
 * selection sets (ingredients, tags, category) live in fields created in onCreate, so they outlive
 * the view. onCreateView rebuilds their removable buttons from those sets through populateBox.
 * Picker dialogs are created lazily on the first tap and feed picks back through createButtonItem
 * into a set and its flex box. doAdvancedSearch validates the input, turns the sets, text and
 * author switch into JSON, logs an analytics event, calls "advancedSearch", and passes a non-empty
 * "data" array to the "cercaAvanzato2" fragment as a string.
 */
package it.ixriro.bimbyapp2.cercaAvanzato;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.flexbox.FlexboxLayout;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CercaAvanzato1Fragment extends BaseFragment {
    private WrapperActivity wrapper;

    /**
     * Raw sets of ItemSearch objects; each element is the value removed again when its button is
     * tapped.
     */
    private HashSet selected_ingredienti;
    private HashSet selected_tags;
    /**
     * Created with capacity 1; createButtonItem clears it before each add, so it holds one
     * category at most.
     */
    private HashSet selected_categoria;

    /**
     * Built on first use and dropped in onDestroyView, because each dialog's callback holds the
     * flex box of the view that created it.
     */
    private Dialog dialog_ingredienti;
    private Dialog dialog_tags;
    private Dialog dialog_categoria;

    /**
     * Updated only by the switch listener; read by doAdvancedSearch to add the "autorestaff"
     * parameter.
     */
    private boolean isSwitchAutoreActive = false;
    private EditText edit_search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment assumes its host is a WrapperActivity; the cast throws for any other
        // activity.
        wrapper = (WrapperActivity) getActivity();
        // The sets are created here rather than in onCreateView, so selections survive when the
        // view is destroyed and rebuilt, for example after returning from the results screen.
        selected_ingredienti = new HashSet();
        selected_tags = new HashSet();
        selected_categoria = new HashSet(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper.trackView("cercaAvanzato");
        wrapper.setTitle("CERCA AVANZATO");
        View fragmentView = inflater.inflate(R.layout.fragment_cercaavanzato, container, false);

        final Button btn_ingredienti = fragmentView.findViewById(R.id.btn_ingredienti);
        final Button btn_categoria = fragmentView.findViewById(R.id.btn_categoria);
        final Button btn_tags = fragmentView.findViewById(R.id.btn_tags);
        final Button btn_cerca = fragmentView.findViewById(R.id.btn_cerca);
        final Button btn_help = fragmentView.findViewById(R.id.btn_help);
        edit_search = fragmentView.findViewById(R.id.edit_search);

        final TextView label_ingredienti = fragmentView.findViewById(R.id.label_ingredienti);
        final TextView label_categoria = fragmentView.findViewById(R.id.label_categoria);
        final TextView label_tags = fragmentView.findViewById(R.id.label_tags);

        final ViewGroup box_ingredienti = fragmentView.findViewById(R.id.fb_ingredienti);
        final ViewGroup box_categoria = fragmentView.findViewById(R.id.fb_categoria);
        final ViewGroup box_tags = fragmentView.findViewById(R.id.fb_tags);

        btn_cerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doAdvancedSearch();
            }
        });

        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCercaAvanzatoHelp(wrapper).show();
            }
        });

        final ImageView btn_titolo_clear = fragmentView.findViewById(R.id.btn_titolo_clear);
        btn_titolo_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_search.setText(null);
            }
        });


        /**
         *
         * INGREDIENTI
         *
         */
        View.OnClickListener onClickIngredienti = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same dialog is reused on later taps, so it keeps the same selected set
                // between openings.
                if (dialog_ingredienti==null){
                    DialogAdvancedSearch.AdvancedSearchCallback cb = new DialogAdvancedSearch.AdvancedSearchCallback() {
                        @Override
                        public void itemSelected(int id, String text) {
                            createButtonItem(id, text, selected_ingredienti, box_ingredienti);
                        }
                    };
                    // The dialog gets the live selected set plus a callback; each pick adds a
                    // removable button to box_ingredienti through createButtonItem.
                    dialog_ingredienti = new DialogAdvancedSearch(wrapper, DialogAdvancedSearch.Mode.INGREDIENTI, selected_ingredienti, cb);
                }
                dialog_ingredienti.show();
            }
        };
        label_ingredienti.setOnClickListener(onClickIngredienti);
        btn_ingredienti.setOnClickListener(onClickIngredienti);

        /**
         *
         * CATEGORIA
         *
         */
        View.OnClickListener onClickCategoria = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog_categoria==null){
                    DialogAdvancedSearch.AdvancedSearchCallback cb = new DialogAdvancedSearch.AdvancedSearchCallback() {
                        @Override
                        public void itemSelected(int id, String text) {
                            createButtonItem(id, text, selected_categoria, box_categoria);
                        }
                    };
                    // Category uses the same dialog type, but createButtonItem treats
                    // selected_categoria as single choice, so a new pick replaces the old one.
                    dialog_categoria = new DialogAdvancedSearch(wrapper, DialogAdvancedSearch.Mode.CATEGORIA, selected_categoria, cb);
                }
                dialog_categoria.show();
            }
        };
        label_categoria.setOnClickListener(onClickCategoria);
        btn_categoria.setOnClickListener(onClickCategoria);

        /**
         *
         * TAGS
         *
         */
        View.OnClickListener onClickTags = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog_tags==null){
                    DialogAdvancedSearch.AdvancedSearchCallback cb = new DialogAdvancedSearch.AdvancedSearchCallback() {
                        @Override
                        public void itemSelected(int id, String text) {
                            createButtonItem(id, text, selected_tags, box_tags);
                        }
                    };
                    dialog_tags = new DialogAdvancedSearch(wrapper, DialogAdvancedSearch.Mode.TAGS, selected_tags, cb);
                }
                dialog_tags.show();
            }
        };
        label_tags.setOnClickListener(onClickTags);
        btn_tags.setOnClickListener(onClickTags);

        /**
         *
         * SWITCH AUTORE
         *
         */
        SwitchCompat switchAutore = fragmentView.findViewById(R.id.switch_autore);
        switchAutore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the flag changes here; the search reads it when the search button is
                // pressed.
                isSwitchAutoreActive = isChecked;
                Log.d("BimbyLogTag", "onCheckedChanged: "+ isSwitchAutoreActive);
            }
        });


        // Redraws buttons for selections made before this view existed. On first creation the sets
        // are empty and nothing is added.
        populateBox(selected_categoria, box_categoria);
        populateBox(selected_ingredienti, box_ingredienti);
        populateBox(selected_tags, box_tags);

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the dialogs forces the next tap to build new ones whose callbacks point at this
        // view's boxes, not the destroyed ones.
        dialog_categoria = null;
        dialog_ingredienti = null;
        dialog_tags = null;
    }

    /**
     * Adds one removable button per element of lista to box; tapping a button removes that element
     * from the set and the button from the box.
     */
    private void populateBox(final HashSet lista, final ViewGroup box){
        if (lista==null) return;

        for (final Object item : lista){
            // Elements are cast to ItemSearch, so the sets must hold only ItemSearch objects.
            final Button b = createButton(((ItemSearch) item).getItemName());
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lista.remove(item);
                    box.removeView(b);
                }
            });
            box.addView(b);
        }
    }
    /**
     * Builds a button styled by Bimbyapp_button_removable through a ContextThemeWrapper, with
     * right and bottom margins of half the default padding for spacing inside the flexbox.
     */
    private Button createButton(String text){
        Button b = new Button(new ContextThemeWrapper(wrapper, R.style.Bimbyapp_button_removable), null, 0);
        b.setText(text);

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = wrapper.getResources().getDimensionPixelOffset(R.dimen.default_padding_half);
        params.setMargins(0,0,margin,margin);
        b.setLayoutParams(params);

        return b;
    }
    /**
     * Crea un button e lo aggiunge al box
     */
    private void createButtonItem(int itemId, String text, final HashSet lista, final ViewGroup box){
        final Button b = createButton(text);
        final ItemSearch item = new ItemSearch(itemId, text);

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lista.remove(item);
                box.removeView(b);
            }
        });

        // The check is by reference, so only the category set gets single-choice handling;
        // ingredients and tags keep adding.
        if (lista == selected_categoria){
            //scelta singola
            selected_categoria.clear();
            selected_categoria.add(item);
            // All old views are removed so the box matches the set, which now holds only the new
            // item.
            box.removeAllViews();
            box.addView(b);
        }else{
            //scelta multipla
            lista.add(item);
            box.addView(b);
        }
        // The focus request travels up from the box, so an enclosing scrolling parent can bring
        // the new button into view.
        b.getParent().requestChildFocus(b,b);
    }


    /**
     * Checks the input, builds the request JSON, logs the analytics event, shows the loading state
     * and calls the API. The response is handled in callbackRBA.
     */
    private void doAdvancedSearch(){
        String testo = edit_search.getText().toString().trim();
        JSONObject params = new JSONObject();
        Log.i("BimbyLogTag", "testo:"+testo+" categoria:"+selected_categoria.toString()+" tags:"+selected_tags.toString()+" ingredienti:"+selected_ingredienti.toString());
        // Text is required only when no category, tag or ingredient is selected. Example: "ab"
        // alone gives error2, but "ab" with one tag is sent as is.
        if (selected_categoria.isEmpty() && selected_tags.isEmpty() && selected_ingredienti.isEmpty()) {
            if (testo.length()==0) {
                HelperBimby.showDialogError(wrapper, getString(R.string.lang_advsearch_error1));
                return;
            } else if (testo.length()<3) {
                HelperBimby.showDialogError(wrapper, getString(R.string.lang_advsearch_error2));
                return;
            }
        }
        try {
            if (testo.length()>0) params.put("testo", testo);
            // Only the category id is sent, as a single value; tags and ingredients are sent as
            // arrays of ids.
            if (!selected_categoria.isEmpty()) params.put("idcategoria", ((ItemSearch) selected_categoria.iterator().next()).getItemId());
            if (!selected_tags.isEmpty()){
                JSONArray data = new JSONArray();
                for (Object item : selected_tags){
                    data.put(((ItemSearch) item).getItemId());
                }
                params.put("idtag", data);
            }
            if (!selected_ingredienti.isEmpty()){
                JSONArray data = new JSONArray();
                for (Object item : selected_ingredienti){
                    data.put(((ItemSearch) item).getItemId());
                }
                params.put("idingredienti", data);
            }
            if (isSwitchAutoreActive) {
                params.put("autorestaff", "1");
            }
        } catch (JSONException e){
            ;
        }

        try {
            // Firebase tracking

            String fbNomeRicerca = params.optString("testo", null);
            // optString turns the numeric category id into text, for example 5 becomes "5"; null
            // comes back when the key is absent.
            String fbCategoria = params.optString("idcategoria", null);
            String fbTag = (params.optJSONArray("idtag")==null) ? null : params.optJSONArray("idtag").toString();
            String fbIngredienti = (params.optJSONArray("idingredienti")==null) ? null : params.optJSONArray("idingredienti").toString();

            // Absent values print as "null". Example: text "pasta" and category 5 give
            // "testo:[pasta] idcategoria:5 idtag:null idingredienti:null".
            String ricerca = String.format("testo:[%s] idcategoria:%s idtag:%s idingredienti:%s", fbNomeRicerca, fbCategoria, fbTag, fbIngredienti);

            Bundle bundleFB = new Bundle();
            if (fbNomeRicerca!=null) bundleFB.putString("search_adv_text", fbNomeRicerca.trim().toLowerCase());
            if (fbCategoria!=null) bundleFB.putString("search_adv_category", fbCategoria);
            if (fbTag!=null) bundleFB.putString("search_adv_tag", fbTag);
            if (fbIngredienti!=null) bundleFB.putString("search_adv_ingredients", fbIngredienti);
            bundleFB.putString("search_term", ricerca);
            wrapper.trackEventFirebase("search_advanced", bundleFB);
        } catch (Exception e){
            Log.i("BimbyLogTag", "Errore nel tracking evento ricerca avanzata",e);
        }

        // Each path of callbackRBA calls hideLoading, so the loading state started here always
        // ends.
        wrapper.showLoading();
        RispostaBimbyAPI callbackRBA = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject result) {
                try {
                    // getJSONArray throws when "data" is missing or not an array. That path goes
                    // to the catch, which logs the error and shows no dialog.
                    JSONArray data = result.getJSONArray("data");
                    if (data!=null && data.length()>0){
                        Bundle dataMessage = new Bundle();
                        // The array goes as a JSON string because a Bundle can't hold a JSONArray.
                        // CercaAvanzato2Fragment parses it back from the same "dataSerialized"
                        // key.
                        dataMessage.putString("dataSerialized", data.toString());
                        wrapper.showFragment("cercaAvanzato2", dataMessage);
                    } else {
                        // "Nessun risultato"
                        HelperBimby.showDialogInfo(wrapper, "NESSUN RISULTATO",
                                getString(R.string.lang_advsearch_noresults));
                    }
                } catch (JSONException e){
                    Log.i("BimbyLogTag", "errore lettura risposta ricerca avanzata", e);
                } finally {
                    wrapper.hideLoading();
                }

            }
            @Override
            public void errore() {
                wrapper.hideLoading();
            }
        };

        HelperBimby.callAPI(false, false, wrapper, "get", "advancedSearch", callbackRBA, null, params);
    }
}
