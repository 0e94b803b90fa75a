/*
 * Shows the recipes of one region: a header with the region's name and map, and a pull-to-refresh
 * list filled by RegioniAdapter2. onCreate reads the region id and name from the arguments and
 * creates the adapter. onCreateView builds the views. onResume starts a load only while the
 * adapter holds no data. loadJsonData shows a loading text and calls the API; its callback fills
 * the adapter and switches between the list and a message.
 */
package it.ixriro.bimbyapp2.regioni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class Regioni2Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Host activity, cast from getActivity in onCreate; used for tracking, the title, resources
     * and as the context of the API call.
     */
    private WrapperActivity wrapper;
    /**
     * Sent as the API parameter and used in the tracked view name.
     */
    private String param_idregione;
    private String param_nomeregione;
    /**
     * Created in onCreate so it exists before onResume checks getData; its data stays null until a
     * successful response.
     */
    private RegioniAdapter2 adapter = null;
    private TextView txt_info;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper = (WrapperActivity) getActivity();

        adapter = new RegioniAdapter2(wrapper);

        Bundle args = getArguments();
        if (args != null) {
            param_idregione = args.getString("idregione");
            // "RICETTE" is used only when the key is absent from the arguments.
            param_nomeregione = args.getString("nomeregione", "RICETTE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        wrapper.trackView("regioni2-" + param_idregione);
        wrapper.setTitle(param_nomeregione);

        final View view = inflater.inflate(R.layout.fragment_regioni2, container, false);

        txt_info = view.findViewById(R.id.txt_info);

        //SWIPE TO REFRESH
        swipeContainer = view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(wrapper);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));

        TextView innerText = view.findViewById(R.id.txt_nomeregione);
        innerText.setText(param_nomeregione);

        ImageView imgRegione = view.findViewById(R.id.img_regione);

        // Builds the drawable name by lowercasing and turning apostrophes, whitespace and hyphens
        // into underscores, so "Valle d'Aosta" gives "mappa_valle_d_aosta".
        String nomeMappa = param_nomeregione.toLowerCase().replaceAll("['\\s-]", "_");

        int drawableId = wrapper.getResources().getIdentifier("mappa_" + nomeMappa,
                "drawable", wrapper.getPackageName());

        //Setto l'immagine della mappa
        imgRegione.setImageResource(drawableId);

        return view;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes false, while the first load from onResume passes true; the flag
        // is forwarded as callAPI's first argument.
        loadJsonData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the adapter holds no array, so coming back after a success reuses the
        // list; after an error, or a response without "data", the array is still null and the next
        // resume loads again.
        if (adapter.getData() == null) loadJsonData(true);
    }

    private void loadJsonData(final boolean getCached) {

        // Uses views assigned in onCreateView, so this must not run before that.
        txt_info.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);

        RispostaBimbyAPI risposta = new RispostaBimbyAPI() {

            @Override
            public void successo(JSONObject resp) {

                JSONArray data = null;

                try {
                    // A missing or non-array "data" leaves data null, which is handled below like
                    // an empty list.
                    data = resp.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                adapter.setData(data);

                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }

                // Null and zero-length both hide the list and show the empty message.
                if (data == null || data.length() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                    txt_info.setText(R.string.lang_listview_empty);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                }
            }

            @Override
            public void errore() {
                // On failure the list stays hidden from the start of the load, and the loading
                // text becomes the error message.
                swipeContainer.setRefreshing(false);
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        // Requests "ricetteregione" for this region; risposta receives the result.
        HelperBimby.callAPI(getCached, true, wrapper, "get", "ricetteregione", risposta, param_idregione, null);
    }

}
