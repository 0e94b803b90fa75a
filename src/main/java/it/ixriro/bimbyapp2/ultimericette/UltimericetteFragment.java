/*
 * Shows the latest recipes as a swipe-to-refresh list backed by UltimericetteAdapter. The adapter
 * is built in onCreate, and onCreateView attaches it to a freshly inflated RecyclerView, so loaded
 * data outlive a rebuilt view. onResume requests data with the cache allowed only while the
 * adapter is still empty, and a pull to refresh requests it again with the cache off. loadJsonData
 * hides the list behind a status text, and its callback either shows the list again or leaves a
 * message for the empty or error case.
 */
package it.ixriro.bimbyapp2.ultimericette;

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

public class UltimericetteFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private WrapperActivity wrapper;
    /**
     * Lives as long as the fragment, not the view, so its data are still there when onCreateView
     * runs again.
     */
    private UltimericetteAdapter adapter=null;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeContainer;
    private TextView txt_info;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper=(WrapperActivity) getActivity();
        adapter=new UltimericetteAdapter(wrapper);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs on every view creation, so returning to this screen reports it again and restores
        // the title.
        wrapper.trackView("ultimericette");
        wrapper.setTitle("ULTIME RICETTE");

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

        return v;
    }

    /**
     * Pull to refresh passes false so the request is not answered from the cache.
     */
    @Override
    public void onRefresh() {
        loadJsonData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data survive in the adapter, so coming back to the screen only loads when nothing has
        // been received yet.
        if(adapter.getData()==null){
            loadJsonData(true);
        }
    }

    /**
     * The list is hidden and a loading message shown first; the callback decides which of the two
     * to reveal.
     */
    private void loadJsonData(boolean use_cache) {
        txt_info.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);

        RispostaBimbyAPI callback=new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject responseJson) {

                // Starts as an empty array so that a missing or malformed "data" field still
                // reaches the length check as 0, showing the empty message while the adapter keeps
                // its earlier rows.
                JSONArray dataArray = new JSONArray();
                try {
                    dataArray = responseJson.getJSONArray("data");
                    adapter.setData(dataArray);
                } catch (JSONException j) {
                    Log.i("BimbyLogTag", "errore JSON ultimericette", j);
                }

                // Stops the spinner only when the load came from a swipe.
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }

                if(dataArray.length()>0){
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

        HelperBimby.callAPI(use_cache,true,wrapper, "get", "ultimericette", callback,null,null);
    }
}
