/*
 * Shows the articles of one category as a pull-to-refresh list. The arguments supply the category
 * id, which is sent with the "elencoarticoli" API call, and the screen title, which falls back to
 * "Elenco Articoli". onResume fetches only while the adapter has no data and passes the cache flag
 * as true, while a swipe refetches with it false. Each fetch first shows a loading message in
 * txt_info and hides the list. The callback then shows the list, an empty message or an error
 * text.
 */
package it.ixriro.bimbyapp2.articoli;

import android.os.Bundle;
import android.util.Log;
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

public class Articoli2Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private WrapperActivity wrapper;

    private Articoli2Adapter adapter = null;
    private TextView txt_info;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeContainer;

    private String param_idCategoriaArticolo = null;
    private String param_nomeCategoriaArticolo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wrapper = (WrapperActivity) getActivity();
        adapter = new Articoli2Adapter(wrapper);

        Bundle bundle = getArguments();
        if(bundle!=null){
            param_idCategoriaArticolo = bundle.getString("idCategoriaArticolo");
            // The default applies only when arguments exist but lack the key; with no arguments at
            // all the title stays null.
            param_nomeCategoriaArticolo = bundle.getString("nomeCategoriaArticolo", "Elenco Articoli");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper.trackView("articoli2-"+param_idCategoriaArticolo);
        wrapper.setTitle(param_nomeCategoriaArticolo);

        View v = inflater.inflate(R.layout.generic_recyclerview_swiperefresh,  container, false);
        txt_info = v.findViewById(R.id.txt_info);
        if(txt_info == null){
            Log.i("BimbyLogTag", "txt info è null");
        }

        swipeContainer = v.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources( android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        recyclerView = v.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(wrapper);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Data kept in the adapter outlives the view, so coming back from an article reuses it. A
        // failed or data-less response leaves it null, and the next resume tries again.
        if(adapter.getData()==null){
            loadJsonData(true);
        }

    }

    @Override
    public void onRefresh() {
        loadJsonData(false);
    }


    private void loadJsonData(boolean usaCache){
        // Hides the list while loading, so only a success with a non-empty array makes it visible
        // again.
        txt_info.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);
        RispostaBimbyAPI callback = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject r) {
                JSONArray responseArray = null;
                try {
                    responseArray = r.getJSONArray("data");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Set even when null, which empties the list and lets onResume reload later.
                Articoli2Fragment.this.adapter.setData(responseArray);

                // Stops the pull-to-refresh spinner, which is running only for swipe-triggered
                // loads.
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }

                if( responseArray!=null && responseArray.length() > 0){
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                }
                else {
                    recyclerView.setVisibility(View.GONE);
                    // txt_info is still visible from the start of the load, so only its text
                    // changes here.
                    txt_info.setText(R.string.lang_listview_empty);
                }
            }

            @Override
            public void errore() {
                swipeContainer.setRefreshing(false);
                // The list stays hidden, as set at the start of loadJsonData, leaving only the
                // error message on screen.
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        HelperBimby.callAPI( usaCache, true, wrapper, "get", "elencoarticoli", callback, param_idCategoriaArticolo, null );

    }


}
