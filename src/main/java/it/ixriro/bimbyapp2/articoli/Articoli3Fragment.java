/*
 * Loads one article by its idarticolo argument and shows the article's HTML body in a WebView. Two
 * buttons open a DialogCorrelati listing related recipes (mode 10) or Amazon items (mode 20). The
 * article JSON is kept in datiArticolo when the view is recreated, so onResume calls the API only
 * until it succeeds and afterwards just rebinds the new views through updateGUI. The last dialog
 * opened is held in a field: it is dismissed when the view is destroyed, shown again once a new
 * view exists, and dropped when the fragment itself is destroyed.
 */
package it.ixriro.bimbyapp2.articoli;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Articoli3Fragment extends BaseFragment {

    private WrapperActivity wrapper;
    private JSONObject datiArticolo = null;
    private Button btn_ricette;
    private Button btn_amazon;
    private WebView webView;
    private DialogCorrelati dialog;

    private String param_idarticolo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wrapper = (WrapperActivity) getActivity();

        Bundle bundle = getArguments();
        if(bundle!=null){
            param_idarticolo = bundle.getString("idarticolo");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper.trackView("articolo-"+param_idarticolo);
        wrapper.setTitle("ARTICOLO");

        View v = inflater.inflate(R.layout.fragment_articoli3,  container, false);

        webView = v.findViewById(R.id.webView);
        btn_ricette = v.findViewById(R.id.btn_ricette);
        btn_amazon = v.findViewById(R.id.btn_amazon);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // show again the dialog that was open before the view was recreated
        if(dialog!=null && wrapper!=null && !wrapper.isFinishing())
            dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers both the first entry and a previous failed load, since datiArticolo stays null
        // after an error.
        if(datiArticolo==null){
            loadJsonData();
        } else {
            updateGUI();
        }
    }


    /**
     * Needs datiArticolo to be set and the views from onCreateView to exist.
     */
    private void updateGUI(){

        String html = datiArticolo.optString("testoHtml");
        final JSONArray datiRicette = datiArticolo.optJSONArray("ricette");
        final JSONArray datiAmazon = datiArticolo.optJSONArray("amazon");

        // A button appears only when its array has at least one entry; a missing or empty array
        // hides it.
        if( datiRicette!=null && datiRicette.length() >0 ){
            btn_ricette.setVisibility(View.VISIBLE);
            btn_ricette.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap replaces the field with a new dialog, so the lifecycle methods
                    // always act on the one opened last.
                    dialog = new DialogCorrelati(wrapper, datiRicette, 10);
                    // Skips showing the dialog while the activity is finishing.
                    if (!wrapper.isFinishing()) {
                        dialog.show();
                    }
                }
            });
        }
        else {
            btn_ricette.setVisibility(View.GONE);
        }

        if( datiAmazon!=null && datiAmazon.length() >0 ){
            btn_amazon.setVisibility(View.VISIBLE);
            btn_amazon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = new DialogCorrelati(wrapper, datiAmazon, 20);
                    if (!wrapper.isFinishing()) {
                        dialog.show();
                    }
                }
            });
        }
        else {
            btn_amazon.setVisibility(View.GONE);
        }

        webView.getSettings().setJavaScriptEnabled(false);
        // Loads the HTML string directly with an empty base URL, so the page has no origin of its
        // own, and JavaScript is switched off just before.
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        dialog = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismissing here keeps the dialog from outliving the view, while the field stays set so
        // onViewCreated can show it again.
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    private void loadJsonData(){
        wrapper.showLoading();

        final RispostaBimbyAPI callback = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject r) {
                try {
                    // When "data" is missing or not an object, getJSONObject throws before the
                    // assignment. datiArticolo then stays null and errore only hides the loading
                    // indicator.
                    Articoli3Fragment.this.datiArticolo = r.getJSONObject("data");
                } catch (JSONException e) {
                    errore();
                    return;
                }
                updateGUI();
                // Hidden after the GUI update, so the indicator stays on screen while the content
                // is bound.
                wrapper.hideLoading();
            }

            @Override
            public void errore() {
                wrapper.hideLoading();
            }
        };

        HelperBimby.callAPI( false, false, wrapper, "get", "articolo", callback, param_idarticolo, null );

    }

}
