/*
 * Shows one news item, chosen by the "idnews" argument, followed by its linked recipes, using the
 * same swipe-to-refresh list and status text layout as the news list. onCreate reads the id and
 * builds the adapter, and onCreateView wires the views. onResume fetches only while the adapter
 * has no data, and a swipe forces a fetch with the cache flag false. The response's "data" object
 * goes to NewsAdapter2, which turns it into one header row plus one row per recipe.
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

import org.json.JSONException;
import org.json.JSONObject;

public class News2Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private NewsAdapter2 adapter;
    /**
     * Stays null when the fragment has no arguments; it is then appended as "null" to the tracked
     * view name and passed as is to the API call.
     */
    private String param_idnews;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeContainer;
    private TextView txt_info;

    private WrapperActivity wrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wrapper=(WrapperActivity)getActivity();
        adapter=new NewsAdapter2(wrapper);


        // The arguments are the bundle NewsAdapter1 builds on a row click, holding the news id
        // under "idnews".
        Bundle bundle = this.getArguments();
        if(bundle != null){
            param_idnews=bundle.getString("idnews");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        wrapper.trackView("news2-"+param_idnews);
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
        // This decorator spaces only the recipe rows (view type 45) and leaves the header row
        // without offsets.
        recyclerView.addItemDecoration(new NewsAdapter2ItemDecorator(wrapper));

        return layout;
    }

    @Override
    public void onRefresh() {
        loadJsonData(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(adapter.getData()==null){
            loadJsonData(true);
        }
    }

    private void loadJsonData(boolean fromCache){
        txt_info.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);

        RispostaBimbyAPI risposta=new RispostaBimbyAPI(){
            @Override
            public void successo(JSONObject response){

                JSONObject data2=null;
                try {
                    // A missing or non-object "data" prints the exception and keeps data2 null,
                    // which the adapter treats as zero rows and the branch below as empty.
                    data2=response.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                adapter.setData(data2);

                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }

                // length() here counts the keys of the news object, so an object with no fields at
                // all is shown as empty.
                if(data2==null || data2.length()<=0){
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
                swipeContainer.setRefreshing(false);
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        // Unlike the list request, this call passes the news id as an extra argument next to the
        // "news" request name.
        HelperBimby.callAPI(fromCache, true, wrapper, "get", "news", risposta,param_idnews,null);
    }


}
