/*
 * Shows the ingredients of one season in two types (1 and 2), which the user switches with the
 * btn_frutta and btn_verdura StateButtons. Data comes from the "ingredientistagionetipo" call,
 * keyed by the season id from the arguments and by a "tipo" parameter. lastTipo holds the type of
 * the latest request and drives the swipe refresh, the resume reload, the button highlight after
 * view recreation, and the guard that ignores a tap on the type already selected. Messages follow
 * the same order as the season list: loading text first, then the list, the empty text or the
 * error text.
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
import it.ixriro.bimbyapp2._componenti.StateButton;
import it.ixriro.bimbyapp2._utils.BorderItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stagioni2Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private WrapperActivity wrapper;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView recyclerView;
    private TextView txt_info;
    /**
     * Starts at 1, so the first load and the first highlight use type 1. This class only ever
     * assigns 1 or 2.
     */
    private int lastTipo = 1;
    private StagioniAdapter2 adapter = null;
    /**
     * Both stay null when the fragment has no arguments; the title is then null and the tracking
     * key becomes "stagioni2-null".
     */
    private String param_idstagione, param_nomestagione;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper = (WrapperActivity) getActivity();
        adapter = new StagioniAdapter2(wrapper);

        Bundle bundle = getArguments();

        if (bundle != null) {
            param_idstagione = bundle.getString("idstagione");
            // The two-argument getString returns "STAGIONI" when the key is absent or mapped to
            // null. The name set by StagioniAdapter1 can include the "(Mese corrente)" suffix.
            param_nomestagione = bundle.getString("nomestagione", "STAGIONI");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper.trackView("stagioni2-" + param_idstagione);
        wrapper.setTitle(param_nomestagione);

        //INFLATE LAYOUT
        View root = inflater.inflate(R.layout.fragment_stagioni2, container, false);

        //CERCO GLI ELEMENTI
        txt_info = root.findViewById(R.id.txt_info);
        // Declared final so both anonymous listeners can toggle the two buttons together.
        final StateButton btn_frutta = root.findViewById(R.id.btn_frutta);
        final StateButton btn_verdura = root.findViewById(R.id.btn_verdura);
        btn_frutta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With lastTipo at 1, a tap on btn_frutta makes no request. A tap on btn_verdura
                // moves the highlight and loads type 2, which sets lastTipo to 2.
                if (lastTipo != 1) {
                    btn_frutta.setActive(true);
                    btn_verdura.setActive(false);
                    loadJsonData(1);
                }
            }
        });

        btn_verdura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastTipo != 2) {
                    btn_frutta.setActive(false);
                    btn_verdura.setActive(true);
                    loadJsonData(2);
                }
            }
        });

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

        //IMPOSTO I BOTTONI SE RIAPRO LA VIEW
        if (lastTipo == 1) {
            btn_frutta.setActive(true);
            btn_verdura.setActive(false);
        } else if (lastTipo == 2) {
            btn_frutta.setActive(false);
            btn_verdura.setActive(true);
        }

        return root;
    }

    @Override
    public void onRefresh() {
        //RIESEGUO L'API
        loadJsonData(lastTipo);
    }

    @Override
    public void onResume() {
        // When the adapter has no data yet, the last requested type is loaded (1 at first).
        super.onResume();

        //CARICO NUOVAMENTE I DATI SE ADAPTER E' VUOTO
        if (adapter.getData() == null)
            loadJsonData(lastTipo);
    }

    private void loadJsonData(final int tipo) {
        //SETTO L'ULTIMO TIPO PER LO SWIPE
        lastTipo = tipo;

        //RISPOSTA ALL'INVOCAZIONE
        final RispostaBimbyAPI risposta = new RispostaBimbyAPI() {
            // On success the list is also scrolled back to position 0, so switching type shows the
            // new list from the top rather than at the old offset.
            @Override
            public void successo(JSONObject json) {
                //CARICO L'ARRAY DEI DATI
                JSONArray data = null;
                try {
                    data = json.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //PASSO I DATI ALL'ADAPTER
                adapter.setData(data);

                //RIPORTO IL SCROLL IN ALTO
                recyclerView.scrollToPosition(0);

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

            // The adapter keeps its previous rows; the list stays hidden because the request step
            // hid it.
            @Override
            public void errore() {
                //FERMO LA SWIPE
                swipeContainer.setRefreshing(false);

                //SCRIVO IL MESSAGGIO DI ERRORE
                txt_info.setText(R.string.lang_listview_error);
            }

        };

        //PREPARO I PARAMETRI CON IL TIPO
        JSONObject hash = new JSONObject();
        // Any exception while adding "tipo" is swallowed, and the call still goes out with the
        // hash as built so far.
        try {
            hash.put("tipo", tipo);
        } catch (Exception e) {
        }

        //EFFETTUO L'INVOCAZIONE
        txt_info.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);
        // The season id is passed as its own argument, apart from the hash; it is null when the
        // fragment got no arguments.
        HelperBimby.callAPI(true, true, wrapper, "get", "ingredientistagionetipo", risposta, param_idstagione, hash);
    }
}
