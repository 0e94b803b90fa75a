/*
 * Shows a cancelable dialog that lists ingredients, categories or tags fetched from the server,
 * lets the user narrow them with a text box, and reports the tapped entry through
 * AdvancedSearchCallback before closing. onCreate builds the views and the adapter, then starts
 * the request, and the response fills the adapter. Each text change and each show() reruns the
 * adapter's filter, which also reads getSelectedItems() to hide entries already chosen. While the
 * window is attached, an adapter observer toggles an empty-list label. The mode picks the texts
 * and the request id, and through the adapter it decides whether rows show images.
 */
package it.ixriro.bimbyapp2.cercaAvanzato;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogAdvancedSearch extends Dialog implements View.OnClickListener {

    /**
     * Fixed at construction and read by the adapter; it decides the title, the request id and
     * whether the filter box is visible.
     */
    private Mode mode;
    /**
     * The filter drops any row whose id matches an element here; only ItemSearch elements can
     * match, since the lookup goes through ItemSearch.equals.
     */
    private HashSet selectedItems;
    private AdvancedSearchCallback callback;
    private WrapperActivity wrapper;
    private DialogAdvancedSearchAdapter adapter;
    private TextView txt_emptylist;
    private EditText edit_filter;

    /**
     * Shows txt_emptylist when the adapter reports zero rows after a full data change and hides it
     * otherwise; the null checks avoid failing if it fires before the views exist.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            if (txt_emptylist != null && adapter != null) {
                if (adapter.getItemCount() > 0) {
                    txt_emptylist.setVisibility(View.GONE);
                }else{
                    txt_emptylist.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    DialogAdvancedSearch(WrapperActivity wrapper, Mode mode, HashSet selectedItems, AdvancedSearchCallback callback){
        super(wrapper, R.style.BimbyApp_dialog);
        this.wrapper = wrapper;
        this.mode = mode;
        this.selectedItems = selectedItems;
        this.callback = callback;

        // The fade animation is set on the window attributes here, before the dialog is ever
        // shown.
        Window dialogWindow = getWindow();
        if(dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }
    }

    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advancedsearch);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        txt_emptylist = findViewById(R.id.txt_emptylist);

        // The adapter reads getMode() in its own constructor, so mode must already be assigned,
        // which the constructor ensures.
        adapter = new DialogAdvancedSearchAdapter(wrapper, this);

        RecyclerView rv = findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);

        this.edit_filter = findViewById(R.id.edit_filter);
        // Every edit reruns the filter, including the clearing done by btn_clearfilter.
        edit_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                performFilter();
            }
        });

        ImageView btn_clearfilter = findViewById(R.id.btn_clearfilter);
        btn_clearfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box fires afterTextChanged, so the list returns to every row except
                // the selected ones.
                edit_filter.setText(null);
            }
        });

        ImageView btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);

        TextView txt_title = findViewById(R.id.txt_title);
        TextView txt_message = findViewById(R.id.txt_message);

        // CATEGORIA hides the text filter, so its list is reduced only by the selected items.
        if(mode == Mode.INGREDIENTI){
            txt_title.setText(R.string.lang_advsearchdialog_ingredienti_title);
            txt_message.setText(R.string.lang_advsearchdialog_ingredienti_msg);
        }
        else if(mode == Mode.CATEGORIA){
            txt_title.setText(R.string.lang_advsearchdialog_categoria_title);
            txt_message.setText(R.string.lang_advsearchdialog_categoria_msg);

            edit_filter.setVisibility(View.GONE);
            btn_clearfilter.setVisibility(View.GONE);
        }

        if(mode == Mode.TAGS){
            txt_title.setText(R.string.lang_advsearchdialog_tags_title);
            txt_message.setText(R.string.lang_advsearchdialog_tags_msg);
        }

        // The request starts last because its success handler writes into the adapter created
        // above.
        loadJsonData();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registered only while attached, paired with the unregister in onDetachedFromWindow; the
        // adapter built in onCreate must already exist at this point.
        adapter.registerAdapterDataObserver(adapterDataObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        adapter.unregisterAdapterDataObserver(adapterDataObserver);
    }

    @Override
    public void show() {
        super.show();

        // super.show() runs onCreate on first display, so edit_filter and the adapter exist before
        // filtering; calling it on every show reapplies the current text and selection.
        performFilter();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private void loadJsonData(){
        // On success the "data" array replaces the adapter contents. A malformed response is only
        // logged, and errore does nothing, so in both cases the list stays empty.
        RispostaBimbyAPI risposta = new RispostaBimbyAPI() {
            @Override
            public void successo (JSONObject response){
                try {
                    JSONArray dati = response.getJSONArray("data");
                    adapter.setData(dati);
                } catch (JSONException e) {
                    Log.i("BimbyLogTag", "Errore nella lettura risposta dati advancedSearch", e);
                }
            }
            @Override
            public void errore(){
            }
        };

        // Maps each mode to the id sent with the request, for example TAGS gives "3"; a null mode
        // leaves it null.
        String idMode = null;
        if(mode == Mode.INGREDIENTI) idMode = "1";
        else if(mode == Mode.CATEGORIA) idMode = "2";
        else if (mode == Mode.TAGS) idMode = "3";

        HelperBimby.callAPI(true, true, wrapper, "get", "advsearchdata", risposta, idMode, null);
    }

    /**
     * Called from an adapter row click: the callback runs first, and then the dialog closes.
     */
    public void itemChoosed(int id, String text){
        callback.itemSelected(id, text);
        dismiss();
    }

    /**
     * The term is only trimmed here, and lowercasing happens in the filter; for example "  Pom "
     * is sent as "Pom".
     */
    private void performFilter(){
        String term = edit_filter.getText().toString().trim();
        adapter.getFilter().filter(term);
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Returns the caller's set itself, not a copy; the filter reads it from its worker thread.
     */
    public HashSet getSelectedItems() {
        return selectedItems;
    }

    /**
     * The kind of list the dialog shows; each value selects its own title, message and request id.
     */
    public static enum Mode{
        INGREDIENTI,
        CATEGORIA,
        TAGS
    }

    /**
     * Receives the id and name of the tapped row; the id is -1 when the row had no "id" field.
     */
    public static interface AdvancedSearchCallback{

        public void itemSelected(int id, String value);

    }

}
