/*
 * Shows the latest photos in a three-column grid with pull-to-refresh. onCreate builds the adapter
 * once, so it and its data outlive view recreation. onCreateView sets up the views, and onResume
 * starts a load only while the adapter has no data. loadJsonData shows a loading text, then passes
 * a callback to HelperBimby.callAPI. On success the callback puts the response's "data" array into
 * the adapter and shows either the grid or an empty message; on error it shows an error text. A
 * swipe reloads with use_cache false, while the first load passes true.
 */
package it.ixriro.bimbyapp2.ultimefoto;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UltimefotoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private WrapperActivity wrapper;

    private TextView txt_info;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView recyclerView;
    private UltimefotoAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host to WrapperActivity, so this fragment must be hosted by one.
        wrapper = (WrapperActivity) getActivity();
        // The adapter is created here, not in onCreateView, so loaded data survives a view rebuild
        // and onResume can skip reloading.
        adapter = new UltimefotoAdapter(wrapper);
    }



    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper.trackView("ultimefoto");
        wrapper.setTitle("ULTIME FOTO");
        View v = inflater.inflate(R.layout.generic_recyclerview_swiperefresh, container, false);

        txt_info = v.findViewById(R.id.txt_info);

        swipeContainer = v.findViewById(R.id.swipeContainer);
        //abilita il click pull-refresh
        swipeContainer.setOnRefreshListener(this);
        //colori associati al colore di refresh
        swipeContainer.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView = v.findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(wrapper, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        recyclerView.setBackgroundColor(ContextCompat.getColor(wrapper, R.color.colorWhite));
        // The same padding goes on the list and around each item. With 4px, neighbouring items are
        // 4+4=8px apart and the outer edge also gets 4+4=8px, so all gaps are equal.
        final int padding = wrapper.getResources().getDimensionPixelOffset(R.dimen.padding_ultimefoto);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(padding, padding, padding, padding);
            }
        });

        wrapper.checkPromptAppterm(null);



        return v;
    }

    @Override
    public void onRefresh() {
        // A manual refresh always passes use_cache false.
        loadJsonData(false);
    }



    public void onResume() {
        super.onResume();

        // Loads only while there is no data. Because a failed parse stores null, the next resume
        // tries again.
        if (adapter.getData()==null)
            loadJsonData(true);
    }


    private void loadJsonData(boolean use_cache) {
        // Hides the grid and shows the loading text until the callback decides what to show.
        txt_info.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);

        RispostaBimbyAPI finito = new RispostaBimbyAPI() {
            public void successo(JSONObject data){

                JSONArray thumblist = null;
                try {
                    // getJSONArray throws when "data" is missing or is not an array. The exception
                    // is logged and thumblist stays null.
                    thumblist = data.getJSONArray("data");
                } catch (JSONException e) {
                    Log.i("BimbyLogTag", "errore nella lettura risposta ultimeFoto", e);
                }

                // Set even when null, so stale items from an earlier load are cleared.
                adapter.setData(thumblist);

                // Stops the spinner only if a swipe started it.
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);

                // A null array and an empty array both show the empty message. txt_info is still
                // visible from the start of the load.
                if (thumblist != null && thumblist.length()>0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    txt_info.setText(R.string.lang_listview_empty);
                }
            }

            public void errore() {
                // The grid stays hidden and the adapter keeps whatever data it had before.
                swipeContainer.setRefreshing(false);
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        String http_type = "get";
        String service = "ultimefoto";
        // Only use_cache differs between the resume load and the swipe refresh, and the other
        // arguments are fixed.
        HelperBimby.callAPI(use_cache, true, wrapper, http_type, service, finito, null, null);
    }
}
