/*
 * Shows recent comments as a swipe-to-refresh list backed by UltimicommentiAdapter. The adapter is
 * created in onCreate, and each onCreateView wires a new RecyclerView, the refresh listener and
 * the status text to it. onResume loads with the cache allowed only while the adapter holds no
 * data, and a pull to refresh reloads with the cache off. loadJsonData hides the list behind a
 * loading text, and its callback shows the list, an empty message or an error message.
 */
package it.ixriro.bimbyapp2.ultimicommenti;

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

public class UltimicommentiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private WrapperActivity wrapper;
    /**
     * Kept across view recreation, so comments already loaded reappear without a new request.
     */
    private UltimicommentiAdapter adapter=null;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeContainer;
    private TextView txt_info;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper=(WrapperActivity) getActivity();
        adapter=new UltimicommentiAdapter(wrapper);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs on every view creation, reporting the screen again and restoring the title.
        wrapper.trackView("ultimicommenti");
        wrapper.setTitle("ULTIMI COMMENTI");

        View v = inflater.inflate(R.layout.generic_recyclerview_swiperefresh, container,false);

        txt_info = v.findViewById(R.id.txt_info);

        swipeContainer = v.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView = v.findViewById(R.id.recyclerView);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(wrapper);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));

        wrapper.checkPromptAppterm(null);

        return v;
    }

    @Override
    public void onRefresh() {
        loadJsonData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null array means nothing usable has arrived yet, whether from no load or a missing
        // "data" field, so the cached load is tried again.
        if(adapter.getData()==null){
            loadJsonData(true);
        }
    }

    /**
     * Hides the list before the request; only the callback brings it back.
     */
    private void loadJsonData(boolean use_cache) {

        txt_info.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);

        RispostaBimbyAPI callback=new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject responseJson) {
                // Stays null when "data" is missing or not an array, and that null is then handed
                // to the adapter, whose count becomes 0 and whose getData makes onResume reload.
                JSONArray dataArray = null;
                try {
                    dataArray = responseJson.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                adapter.setData(dataArray);

                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }

                // The null check covers the failed-parse case above; both null and empty arrays
                // show the empty message.
                if(dataArray!=null && dataArray.length()>0){
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    txt_info.setText(R.string.lang_listview_empty);
                }
            }

            @Override
            public void errore() {
                swipeContainer.setRefreshing(false);
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        HelperBimby.callAPI(use_cache,true,wrapper, "get", "ultimicommenti", callback,null,null);
    }
}
