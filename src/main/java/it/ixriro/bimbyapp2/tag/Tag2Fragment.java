/*
 * Screen that lists the recipes of one tag. onCreate reads the tag id and name from the arguments
 * that Tag1Adapter puts in its bundle and builds the adapter. onCreateView uses them for the
 * tracked view name and the title, then builds the list. onResume loads data, allowing cache,
 * while the adapter is empty, and a swipe reloads with fromCache false. loadJsonData sends the tag
 * id with an "elencoricettetag" request, and the callback fills the adapter and switches between
 * the list and the info text.
 */
package it.ixriro.bimbyapp2.tag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class Tag2Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private WrapperActivity wrapper;
    private Tag2Adapter adapter = null;
    private SwipeRefreshLayout swipeContainer;
    private TextView txt_info;
    private RecyclerView recyclerView;

    //parametri in ingresso
    private String param_idtag = null;
    /**
     * Used as the screen title; it stays null only when there are no arguments, otherwise a
     * missing key falls back to "TAG".
     */
    private String param_nometag = null;

    public Tag2Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper = (WrapperActivity) getActivity();
        adapter = new Tag2Adapter(wrapper);

        // With no arguments both parameters stay null, so the tracked name becomes "tag2-null" and
        // the request goes out with a null id.
        Bundle params = getArguments();
        if (params != null) {
            param_idtag = params.getString("idtag", null);
            param_nometag = params.getString("nometag", "TAG");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The tag id is part of the tracked name, for example id "12" gives "tag2-12".
        wrapper.trackView("tag2-" + param_idtag);
        wrapper.setTitle(param_nometag);

        View rootView = inflater.inflate(R.layout.generic_recyclerview_swiperefresh, container, false);

        txt_info = rootView.findViewById(R.id.txt_info);

        swipeContainer = rootView.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(wrapper);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only while the adapter has no array, so returning to this screen keeps the list
        // already shown.
        if (adapter.getData() == null)
            loadJsonData(true);
    }

    @Override
    public void onRefresh() {
        // A swipe asks for data with fromCache false, unlike the first load.
        loadJsonData(false);
    }

    private void loadJsonData(boolean fromCache) {
        // The previous rows are hidden behind the loading text until the response arrives.
        txt_info.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);

        RispostaBimbyAPI callbackRisposta = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject rispostaJson) {
                JSONArray data = null;
                try {
                    // If "data" is missing, the list is set to null, which counts as empty and
                    // leads to the empty message.
                    data = rispostaJson.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                adapter.setData(data);

                // Only a swipe starts the spinner, so this check does nothing on the first load.
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);

                if ((data != null) && (data.length()>0)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    // txt_info is still visible from the start of loadJsonData, so only its text
                    // changes.
                    txt_info.setText(R.string.lang_listview_empty);
                }
            }

            @Override
            public void errore() {
                // The adapter keeps its previous array here, so onResume will not retry if data
                // was loaded before.
                swipeContainer.setRefreshing(false);
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        // param_idtag selects which tag's recipes the server returns.
        HelperBimby.callAPI(fromCache, true, wrapper, "get", "elencoricettetag", callbackRisposta, param_idtag, null);
    }
}
