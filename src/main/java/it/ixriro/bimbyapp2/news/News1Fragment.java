/*
 * Shows a list of news items fetched from the remote API in a swipe-to-refresh RecyclerView, with
 * a text view that takes the list's place while loading, when the list is empty, or on error. The
 * adapter is created once in onCreate and outlives view recreation, so onResume loads data only
 * while the adapter holds none, passing true as the cache flag. A swipe instead calls loadJsonData
 * with false. Both paths share loadJsonData, whose callback hands the "data" array to the adapter
 * and picks which view stays visible.
 */
package it.ixriro.bimbyapp2.news;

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

public class News1Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private NewsAdapter1 adapter=null;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeContainer;
    private TextView txt_info;
    private WrapperActivity wrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the hosting activity to be a WrapperActivity; the reference is reused
        // for tracking, the title, the adapter and the API call.
        wrapper=(WrapperActivity)getActivity();
        // Built here rather than in onCreateView so loaded data stays in the adapter when only the
        // view is rebuilt, which lets onResume skip the reload.
        adapter=new NewsAdapter1(wrapper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        wrapper.trackView("news1");
        wrapper.setTitle("NEWS");
        View layout;
        layout = inflater.inflate(R.layout.generic_recyclerview_swiperefresh, container, false);

        txt_info = layout.findViewById(R.id.txt_info);

        swipeContainer = layout.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView = layout.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager =new LinearLayoutManager(wrapper);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));

        return layout;
    }

    @Override
    public void onRefresh() {
        loadJsonData(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null means no response has been stored yet; a response without a "data" array also
        // leaves null, so that screen fetches again on each resume.
        if(adapter.getData()==null){
            loadJsonData(true);
        }
    }

    private void loadJsonData(boolean fromCache){

        // Loading state: the message is shown and the list hidden until the callback decides which
        // of the two stays.
        txt_info.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);

        RispostaBimbyAPI risposta=new RispostaBimbyAPI(){
            @Override
            public void successo(JSONObject response){

                JSONArray data1=null;
                try {
                    // If "data" is absent or not an array, the exception is only printed and data1
                    // stays null, which falls into the empty branch below.
                    data1=response.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.setData(data1);
                // The spinner runs only when the load came from a swipe; a load started by
                // onResume never turned it on.
                if (swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }

                if(data1==null || data1.length()<=0){
                    recyclerView.setVisibility(View.GONE);
                    txt_info.setText(R.string.lang_listview_empty);
                }
                else{
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                }
            }

            @Override
            public void errore(){
                // txt_info is still visible from the loading step, so only its text has to change.
                swipeContainer.setRefreshing(false);
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        HelperBimby.callAPI(fromCache, true, wrapper, "get", "newslist", risposta,null,null);
    }

}
