/*
 * Shows the recipes entered in one cooking contest as a pull-to-refresh list, fetching them
 * through HelperBimby and handing them to a GarecucinaAdapter. onCreate reads the contest id and
 * name from the arguments and builds the adapter, and onCreateView wires the swipe container and
 * the RecyclerView. loadJsonData then fills the adapter, and because it touches the views built in
 * onCreateView it can only run after that. The first load, from onResume, may be answered from the
 * cache, while a swipe always asks for fresh data. While loading, or when there is nothing to
 * show, txt_info takes the list's place.
 */
package it.ixriro.bimbyapp2.garecucina;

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

public class Garecucina2Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{
    private RecyclerView recyclerView;
    private TextView txt_info;
    private SwipeRefreshLayout swipeContainer;
    private GarecucinaAdapter adapter=null;

    private WrapperActivity wrapper;
    private String param_idcontest=null;
    private String param_nomecontest=null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The hosting activity is assumed to be a WrapperActivity; the cast fails otherwise.
        wrapper=(WrapperActivity)getActivity();
        adapter=new GarecucinaAdapter(wrapper);
        Bundle bundle=getArguments();
        if (bundle!=null)
        {
            param_idcontest = bundle.getString("idcontest");
            // Without arguments both params stay null; with arguments but no name, the title falls
            // back to "GARA".
            param_nomecontest = bundle.getString("nomecontest","GARA");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        wrapper.trackView("garecucina2-"+param_idcontest);
        wrapper.setTitle(param_nomecontest);
        View root=inflater.inflate(R.layout.generic_recyclerview_swiperefresh,container,false);

        txt_info=root.findViewById(R.id.txt_info);
        swipeContainer=root.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        recyclerView=root.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(wrapper);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));

        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The adapter outlives the view, so returning to this screen with data already loaded
        // skips the request. If an earlier load ended with no parsed recipes, getData is still
        // null and the load is tried again.
        if (adapter.getData()==null) {
            loadJsonData(true);
        }
    }

    @Override
    public void onRefresh()
    {
        loadJsonData(false);
    }

    private void loadJsonData(boolean usa_cache)
    {
        Log.i("BimbyLogTag","idcontest:"+param_idcontest);
        // The list stays hidden and the loading text shows until the response decides which of the
        // two to show.
        txt_info.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);
        RispostaBimbyAPI risposta=new RispostaBimbyAPI()
        {
            @Override
            public void successo(JSONObject resultJson)
            {
                JSONArray data=null;
                try
                {
                    JSONObject json_data=resultJson.getJSONObject("data");
                    JSONObject json_contest=json_data.getJSONObject("contest");
                    // A contest counts as ended only when is_ended is exactly 1; a missing field
                    // reads as 0, meaning not ended.
                    int is_ended=json_contest.optInt("is_ended",0);
                    data=json_data.getJSONArray("recipes");
                    // setData is reached only when both "contest" and "recipes" parse; otherwise
                    // the adapter keeps its previous data and the empty text is shown.
                    adapter.setData(data,is_ended==1);
                }
                catch (JSONException e)
                {
                    Log.i("BimbyLogTag","errore lettura risposta gare2",e);
                }

                // Only a swipe starts the spinner, so a cached first load leaves it untouched.
                if (swipeContainer.isRefreshing()) swipeContainer.setRefreshing(false);

                if ((data==null) || (data.length()<=0))
                {
                    recyclerView.setVisibility(View.GONE);
                    txt_info.setText(R.string.lang_listview_empty);
                }
                else
                {
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                }
            }

            @Override
            public void errore() {
                // The list is still hidden from the loading step, so only the error text is
                // visible.
                swipeContainer.setRefreshing(false);
                txt_info.setText(R.string.lang_listview_error);
            }
        };
        // Passes the cache flag and the contest id, with the callback above receiving the result.
        HelperBimby.callAPI(usa_cache,true,wrapper,"get","ricettecontest",risposta,param_idcontest,null);
    }
}
