/*
 * Lists the recipes of one category, identified by the id and name passed as fragment arguments,
 * in a RecyclerView with pull-to-refresh. onCreate reads the arguments and builds a
 * Categorie3Adapter that lives as long as the fragment, and onCreateView sets the title and wires
 * the shared list layout to it. onResume loads with usaCache true only while the adapter has no
 * data, a swipe reloads with usaCache false, and the response callback fills the adapter and picks
 * which of list, empty text or error text is visible.
 */
package it.ixriro.bimbyapp2.categorie;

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

public class Categorie3Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private WrapperActivity wrapper;
    private Categorie3Adapter adapter = null;
    private String param_idcategoria = null;
    private String param_nomecategoria = null;
    private SwipeRefreshLayout swipeContainer;
    private TextView txt_info;
    private RecyclerView recyclerView;


    public Categorie3Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper = (WrapperActivity)getActivity();
        adapter = new Categorie3Adapter(this.wrapper);

        Bundle args = getArguments();
        if (args != null){
            this.param_idcategoria = args.getString("idcategoria");
            // The title falls back to CATEGORIE when the name key is missing; with no arguments at
            // all, both fields stay null and the request below carries a null id.
            this.param_nomecategoria = args.getString("nomecategoria","CATEGORIE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        wrapper.trackView("categorie3-"+this.param_idcategoria);
        wrapper.setTitle(param_nomecategoria);

        View view = inflater.inflate(R.layout.generic_recyclerview_swiperefresh, container, false);
        txt_info = view.findViewById(R.id.txt_info);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(wrapper);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null until a response with a readable data array arrives, so returning to this screen
        // with the same fragment instance keeps the loaded list without another request.
        if (adapter.getData()==null){
            loadJsonData(true);
        }
    }

    @Override
    public void onRefresh() {
        // percorso per il refresh della lista
        // per capire se il refresh è attivo, vedi swipeContainer.isRefreshing();
        loadJsonData(false);
    }

    /**
     * Hides the list and shows the loading text first, so a reload does not leave old rows visible
     * while waiting.
     */
    private void loadJsonData(boolean usaCache){
        // reimposto lo stato della info
        txt_info.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // imposto la grafica
        txt_info.setText(R.string.lang_listview_loading);


        // oggetto per memorizzare il risultato
        RispostaBimbyAPI risposta = new RispostaBimbyAPI(){
            @Override
            public void successo(JSONObject jresult) {
                JSONArray jarray=null;
                try {
                    jarray = jresult.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.setData(jarray);
                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }

                // Empty and missing arrays are handled alike: e.g. a data array of length 0 keeps
                // the list hidden and replaces the loading text with the empty message.
                if (jarray!=null && jarray.length()>0) {
                    // ho trovato dati, li mostro
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                }
                else {
                    // non ho trovato nulla
                    recyclerView.setVisibility(View.GONE);
                    txt_info.setText(R.string.lang_listview_empty);
                }

            }

            @Override
            public void errore() {
                // On failure the loading text is replaced by the error text and the list stays
                // hidden; the adapter's previous array is left untouched, so onResume does not
                // retry if data had already been loaded.
                swipeContainer.setRefreshing(false);
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        // Requests the recipes of the category through elencoricettecategoria, passing the
        // category id as the extra parameter.
        HelperBimby.callAPI(usaCache, true, wrapper, "get", "elencoricettecategoria", risposta, param_idcategoria, null);
    }


}
