/*
 * Screen that lists the recipe history. It sends the locally stored recipe ids to the
 * "elencoricette" API and hands the response to CronologiaAdapter, switching between the list and
 * an info text for the loading, empty and error states. The adapter is created in onCreate and
 * outlives the view, so in onResume its data decides whether a load is needed. Swipe refresh also
 * calls loadJsonData. An empty local history is handled without any network call.
 */
package it.ixriro.bimbyapp2.cronologia;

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

public class CronologiaFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    private WrapperActivity wrapper;
    private RecyclerView recyclerView;
    private CronologiaAdapter adapter = null;
    private TextView txt_info;
    private SwipeRefreshLayout swipeContainer;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.wrapper = (WrapperActivity) getActivity();

        // Created once per fragment instance, not once per view, so the loaded rows survive the
        // view being rebuilt.
        this.adapter = new CronologiaAdapter(wrapper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        wrapper.trackView("cronologia");
        wrapper.setTitle("CRONOLOGIA");

        View root = inflater.inflate(R.layout.generic_recyclerview_swiperefresh, container, false);
        this.txt_info = root.findViewById(R.id.txt_info);
        this.swipeContainer = root.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        this.recyclerView = root.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(wrapper);
        recyclerView.setLayoutManager(mLayoutManager);


        this.recyclerView.setAdapter(adapter);
        this.recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));

        return root;
    }

    /**
     * Called by the SwipeRefreshLayout that onCreateView registers this fragment with.
     */
    public void onRefresh() {
        loadJsonData(false);
    }

    public void onResume() {
        super.onResume();

        // The first display may be served from the API cache. Later resumes reuse the loaded data,
        // and only a swipe refresh reloads, bypassing the cache.
        if (adapter.getData() == null)
            loadJsonData(true);
    }

    /**
     * usaCache is passed straight to HelperBimby.callAPI. The request body is {"ids": [...]}
     * holding the local history ids.
     */
    private void loadJsonData(boolean usaCache) {
        //preparo la cronologia
        JSONObject req = new JSONObject();
        try {
            JSONArray idList = wrapper.getDatiApp().getCronologiaIds();
            req.put("ids", idList);

            // Returning here leaves the adapter data null, so every resume with an empty history
            // repeats this check instead of calling the API.
            if (idList.length() <= 0) {
                //la lista è vuota
                recyclerView.setVisibility(View.GONE);
                txt_info.setVisibility(View.VISIBLE);
                txt_info.setText(R.string.lang_listview_empty);

                //stop refresh
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);

                return;
            }
        } catch (JSONException e) {
        }

        // The loading text stands in place of the list until the callback decides what to show.
        txt_info.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);

        RispostaBimbyAPI callback = new RispostaBimbyAPI() {
            public void successo(JSONObject json) {
                JSONArray array = null;

                try {
                    array = json.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A response without a "data" array reaches the adapter as null, and the adapter
                // turns that into an empty list.
                adapter.setData(array);

                //stop refresh
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);

                //setto visibile i risultati
                if (array != null && array.length() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    txt_info.setText(R.string.lang_listview_empty);
                }
            }

            // Leaves the list hidden and the adapter data as it was. A first load that fails keeps
            // the data null, so the next resume tries again.
            public void errore() {
                swipeContainer.setRefreshing(false);
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        HelperBimby.callAPI(usaCache, true, wrapper, "get", "elencoricette", callback, null, req);
    }
}
