/*
 * Screen that lists all tags. onCreate builds the adapter once, and onCreateView inflates the
 * list, the pull-to-refresh container and the info text. onResume loads data, allowing cache, only
 * while the adapter has none, while a swipe reloads with fromCache false. loadJsonData shows a
 * loading message, calls HelperBimby.callAPI for "tag", and its callback fills the adapter and
 * switches between the list and the info text, using the view fields set in onCreateView.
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

public class Tag1Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private WrapperActivity wrapper;
    /**
     * Built in onCreate rather than onCreateView, so it and its data outlive a rebuilt view; the
     * new RecyclerView gets the same adapter and onResume skips the reload.
     */
    private Tag1Adapter adapter = null;
    private SwipeRefreshLayout swipeContainer;
    private TextView txt_info;
    private RecyclerView recyclerView;

    public Tag1Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must be a WrapperActivity, otherwise this cast throws.
        wrapper = (WrapperActivity) getActivity();
        adapter = new Tag1Adapter(wrapper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        wrapper.trackView("tag1");
        wrapper.setTitle("TAG");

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

        // A response lacking a "data" array leaves the adapter's data null, so the next resume
        // tries loading again.
        if (adapter.getData() == null)
            loadJsonData(true);
    }

    @Override
    public void onRefresh() {
        // Passes fromCache false, unlike the first load in onResume, which allows cached data.
        loadJsonData(false);
    }

    private void loadJsonData(boolean fromCache) {
        // The list is hidden and the loading text shown before the call, so old rows are not
        // visible while waiting.
        txt_info.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);

        RispostaBimbyAPI callbackRisposta = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject rispostaJson) {
                JSONArray data = null;
                try {
                    // If the key is missing, data stays null; setData(null) then gives an item
                    // count of 0 and the empty message below.
                    data = rispostaJson.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                adapter.setData(data);

                // Only a swipe starts the spinner, so the first load from onResume has nothing to
                // stop here.
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);

                if ((data != null) && (data.length()>0)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                } else {
                    // txt_info is still visible from the start of loadJsonData, so only its text
                    // has to change.
                    recyclerView.setVisibility(View.GONE);
                    txt_info.setText(R.string.lang_listview_empty);
                }
            }

            @Override
            public void errore() {
                // The list stays hidden and the adapter keeps whatever it had, so if earlier data
                // exists onResume will not retry.
                swipeContainer.setRefreshing(false);
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        HelperBimby.callAPI(fromCache, true, wrapper, "get", "tag", callbackRisposta, null, null);
    }
}
