/*
 * Lists seasons from the "stagioni" API call in a pull-to-refresh list; tapping a row (handled in
 * StagioniAdapter1) opens the per-season screen. The adapter is created in onCreate, so it and its
 * data survive view recreation. onResume requests data only while the adapter holds none, and a
 * swipe always requests again. Each request first switches to a loading message; the callback then
 * shows the list, an empty message or an error message in txt_info.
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

public class Stagioni1Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private WrapperActivity wrapper;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView recyclerView;
    private TextView txt_info;
    /**
     * Created once per fragment instance. A null getData() means no successful load has set data
     * yet, and that is what triggers the reload in onResume.
     */
    private StagioniAdapter1 adapter = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a WrapperActivity host. The same reference serves as the adapter's context and
        // as the navigation target for row taps.
        wrapper = (WrapperActivity) getActivity();
        adapter = new StagioniAdapter1(wrapper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper.trackView("stagioni1");
        wrapper.setTitle("STAGIONALIT\u00c0");

        //INFLATE LAYOUT
        View root = inflater.inflate(R.layout.generic_recyclerview_swiperefresh, container, false);

        //CERCO GLI ELEMENTI
        txt_info = root.findViewById(R.id.txt_info);
        swipeContainer = root.findViewById(R.id.swipeContainer);
        // Pull gestures arrive in onRefresh, which repeats the same API call.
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

    @Override
    public void onRefresh() {
        //RIESEGUO L'API
        loadJsonData();
    }

    @Override
    public void onResume() {
        // After a successful empty response the adapter holds an empty, non-null array, so resume
        // does not request again. An error response never calls setData, and a missing "data" key
        // sets null, so both of these retry on the next resume.
        super.onResume();

        //CARICO NUOVAMENTE I DATI SE ADAPTER E' VUOTO
        if (adapter.getData() == null)
            loadJsonData();
    }

    private void loadJsonData() {
        //RISPOSTA ALL'INVOCAZIONE
        final RispostaBimbyAPI risposta = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject json) {
                //CARICO L'ARRAY DEI DATI
                JSONArray data = null;
                // A response without a "data" array leaves data null. It is still handed to the
                // adapter, which then reports zero rows, and the empty message is shown below.
                try {
                    data = json.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //SETTO IL RECYCLERVIEW
                adapter.setData(data);

                //FERMO SE PREVISTA LA SWIPE
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);

                //GESTISCO I MESSAGGI DI AVVISO AI DATI
                if (data != null && data.length() > 0) {
                    // The list replaces the info text only when at least one row arrived.
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                } else {
                    // txt_info was already made visible before the call, so only its text needs
                    // changing here.
                    recyclerView.setVisibility(View.GONE);
                    txt_info.setText(R.string.lang_listview_empty);
                }
            }

            // errore leaves the adapter's data as it was. The list stays hidden because the
            // request step hid it, and the error text replaces the loading text.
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
        // The list is hidden and the loading text shown before the request; they stay that way
        // until one of the callbacks runs.
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);
        HelperBimby.callAPI(true, true, wrapper, "get", "stagioni", risposta, null, null);
    }
}
