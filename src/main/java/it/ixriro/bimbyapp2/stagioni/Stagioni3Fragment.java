/*
 * Lists the recipes that use one ingredient, fetched with "ricetteingrediente" for the ingredient
 * id read from the arguments. A resume load passes true as the first callAPI flag and a swipe
 * passes false. The adapter lives as long as the fragment, so only a null getData() triggers the
 * resume load. The callback then shows the list, an empty message or an error message in txt_info.
 */
package it.ixriro.bimbyapp2.stagioni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.BorderItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stagioni3Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private WrapperActivity wrapper;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView recyclerView;
    private TextView txt_info;
    /**
     * A null getData() is the sign that no load has set data yet.
     */
    private StagioniAdapter3 adapter = null;
    /**
     * Both are null without arguments. With arguments but no name key, the title falls back to
     * "RICETTE".
     */
    private String param_idingrediente, param_nomeingrediente;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper = (WrapperActivity) getActivity();
        adapter = new StagioniAdapter3(wrapper);

        Bundle bundle = getArguments();

        if (bundle != null) {
            param_idingrediente = bundle.getString("idingrediente");
            param_nomeingrediente = bundle.getString("nomeingrediente", "RICETTE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper.trackView("stagioni3-" + param_idingrediente);
        wrapper.setTitle(param_nomeingrediente);

        //INFLATE LAYOUT
        View root = inflater.inflate(R.layout.generic_recyclerview_swiperefresh, container, false);

        //CERCO GLI ELEMENTI
        txt_info = root.findViewById(R.id.txt_info);
        swipeContainer = root.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        //SETTO GLI ELEMENTI DEL RECYCLER VIEW
        recyclerView = root.findViewById(R.id.recyclerView);
        LinearLayoutManager lastRowLayoutManager = new LinearLayoutManager(wrapper);
        recyclerView.setLayoutManager(lastRowLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));

        return root;
    }

    /**
     * A pull gesture always passes false, unlike the resume load, which passes true.
     */
    @Override
    public void onRefresh() {
        //RIESEGUO L'API
        loadJsonData(false);
    }

    @Override
    public void onResume() {
        // An empty array from an earlier success is non-null, so it is not requested again. An
        // error, or a response missing "data", leaves null and retries on the next resume.
        super.onResume();

        //CARICO NUOVAMENTE I DATI SE ADAPTER E' VUOTO
        if (adapter.getData() == null)
            loadJsonData(true);
    }

    /**
     * useCache is passed straight through as the first argument of callAPI.
     */
    private void loadJsonData(final boolean useCache) {
        //RISPOSTA ALL'INVOCAZIONE
        final RispostaBimbyAPI risposta = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject json) {
                //CARICO L'ARRAY DEI DATI
                JSONArray data = null;
                // A missing "data" array leaves data null; the adapter gets null, reports zero
                // rows, and the empty message follows.
                try {
                    data = json.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //PASSO I DATI ALL'ADAPTER
                adapter.setData(data);

                //FERMO SE PREVISTA LA SWIPE
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);

                //GESTISCO I MESSAGGI DI AVVISO AI DATI
                if (data != null && data.length() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    txt_info.setText(R.string.lang_listview_empty);
                }
            }

            // The adapter's data is left unchanged, and the list remains hidden from the request
            // step.
            @Override
            public void errore() {
                //FERMO LA SWIPE
                swipeContainer.setRefreshing(false);

                //SCRIVO IL MESSAGGIO DI ERRORE
                txt_info.setText(R.string.lang_listview_error);
            }

        };

        //EFFETTUO L'INVOCAZIONE
        txt_info.setVisibility(View.VISIBLE);
        // The list is hidden and the loading text shown until a callback replaces them.
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);
        // The ingredient id takes the argument slot that Stagioni2Fragment uses for the season id;
        // no extra parameters are sent.
        HelperBimby.callAPI(useCache, true, wrapper, "get", "ricetteingrediente", risposta, param_idingrediente, null);
    }
}
