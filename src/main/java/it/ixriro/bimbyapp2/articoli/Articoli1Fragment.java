/*
 * Shows two lists, article categories and latest articles, both filled from one "articolihome" API
 * response. The adapters are built once in onCreate and attached to new RecyclerViews in each
 * onCreateView, so they keep their data when only the view is rebuilt. onResume loads with the
 * cache flag on while no data has arrived, and a pull to refresh loads with it off. Each load
 * shows a status text in place of the scroll area until the response decides which of the two
 * stays visible.
 */
package it.ixriro.bimbyapp2.articoli;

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

/**
 * Articles home: the article categories and the latest articles, both from "articolihome".
 * Swiping down reloads them.
 */
public class Articoli1Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Host activity, cast once in onCreate and used as context for the adapters, layout managers
     * and decorations, and for tracking, title and the API call.
     */
    private WrapperActivity wrapper;

    private Articoli1AdapterCategorie adapterCategorie = null;
    private Articoli2Adapter adapterArticoli = null;
    /**
     * Status text for the loading, empty and error states; it is visible whenever the scroll area
     * is hidden.
     */
    private TextView txt_info;
    private View scrollView;
    private SwipeRefreshLayout swipeContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity() is cast without a check, so this fragment must be hosted by a
        // WrapperActivity.
        wrapper = (WrapperActivity) getActivity();
        adapterCategorie = new Articoli1AdapterCategorie(wrapper);
        adapterArticoli = new Articoli2Adapter(wrapper, R.layout.row_articolihome_articoli);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, so a return from the back stack tracks the view and sets
        // the title again.
        wrapper.trackView("articoli1");
        wrapper.setTitle("ARTICOLI");

        View v = inflater.inflate(R.layout.fragment_articoli1,  container, false);
        txt_info = v.findViewById(R.id.txt_info);
        scrollView = v.findViewById(R.id.scroll);

        swipeContainer = v.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources( android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        RecyclerView recyclerCategorie = v.findViewById(R.id.recycler_categorie);
        recyclerCategorie.setLayoutManager(new LinearLayoutManager(wrapper));
        recyclerCategorie.setAdapter(adapterCategorie);
        recyclerCategorie.addItemDecoration(new BorderItemDecoration(wrapper));

        RecyclerView recyclerArticoli = v.findViewById(R.id.recycler_articoli);
        recyclerArticoli.setLayoutManager(new LinearLayoutManager(wrapper));
        recyclerArticoli.setAdapter(adapterArticoli);
        recyclerArticoli.addItemDecoration(new BorderItemDecoration(wrapper));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both adapters are filled by the same response, so one of them tells whether it arrived.
        if(adapterCategorie.getData()==null){
            // true lets this first load use the cached response; a swipe refresh passes false
            // instead.
            loadJsonData(true);
        }

    }

    @Override
    public void onRefresh() {
        loadJsonData(false);
    }


    private void loadJsonData(boolean usaCache){
        // Every load, refresh included, first hides the lists behind the loading text, and the
        // callback has to restore one of the two.
        txt_info.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);
        RispostaBimbyAPI callback = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject r) {
                JSONArray categorie = null;
                JSONArray articoli = null;
                try {
                    // A missing "data" object throws here and leaves both arrays null;
                    // optJSONArray also gives null when a key is absent or holds no array.
                    JSONObject data = r.getJSONObject("data");
                    categorie = data.optJSONArray("categorie");
                    articoli = data.optJSONArray("articoli");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Both adapters are handed the new arrays, null included, before the visibility is
                // chosen.
                Articoli1Fragment.this.adapterCategorie.setData(categorie);
                Articoli1Fragment.this.adapterArticoli.setData(articoli);

                // Only a swipe turns the refreshing state on; a load started from onResume leaves
                // it off.
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }

                // One non-empty list is enough to show the scroll area: for example, zero
                // categories and three articles still show it, with the categories list empty.
                if( (categorie!=null && categorie.length() > 0) || (articoli!=null && articoli.length() > 0) ){
                    scrollView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                }
                else {
                    scrollView.setVisibility(View.GONE);
                    // txt_info is still visible from the start of the load, so only its text has
                    // to change.
                    txt_info.setText(R.string.lang_listview_empty);
                }
            }

            @Override
            public void errore() {
                // The scroll area stays hidden, so after a failed refresh the earlier lists are
                // not shown, although the adapters were not given new data.
                swipeContainer.setRefreshing(false);
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        HelperBimby.callAPI( usaCache, true, wrapper, "get", "articolihome", callback, null, null );

    }


}
