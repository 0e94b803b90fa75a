/*
 * Shows one of several per-user lists in a swipe-to-refresh RecyclerView, with the kind of list
 * picked from the integer "mode" argument. onCreate maps the mode to an adapter, a page title and
 * an API action. onCreateView wires up the views. onResume loads the data once, and a
 * pull-to-refresh reloads it without the cache. Mode 50 sends the stored push topic ids in a "get"
 * call, while the other modes first obtain a social token and send it with the provider in a
 * "social" call. Both paths hand the JSON reply to one handler, which fills the adapter and
 * switches between the list and the info text.
 */
package it.ixriro.bimbyapp2.profilo;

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

public class ProfiloListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    //1nd level
    private WrapperActivity wrapper;

    //2nd level
    private int param_mode = -1;
    /**
     * Both are set together with the adapter in onCreate and stay null when there are no arguments
     * or the mode is not recognised.
     */
    private String pageName = null, apiAction = null;
    /**
     * Stays null for an unknown mode, and onResume checks for that before loading.
     */
    private ProfiloListAdapter adapter = null;

    //views
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView recyclerView;
    private TextView txt_info;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host activity to be a WrapperActivity, otherwise a
        // ClassCastException is thrown here.
        wrapper = (WrapperActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            param_mode = args.getInt("mode", -1);
            // Each mode fixes three things at once: for example, mode 20 gives a
            // ProfiloListAdapterVoti, the voti title and the action "tuoivoti".
            if (param_mode==10) {
                adapter = new ProfiloListAdapterCommenti(wrapper);
                pageName = wrapper.getString(R.string.lang_profilo_title_commenti);
                apiAction = "ricettetuoicommenti";
            }
            else if (param_mode==15) {
                adapter = new ProfiloListAdapterRates(wrapper);
                pageName = wrapper.getString(R.string.lang_profilo_title_rates);
                apiAction = "tuoirates";
            }
            else if (param_mode==20) {
                adapter = new ProfiloListAdapterVoti(wrapper);
                pageName = wrapper.getString(R.string.lang_profilo_title_voti);
                apiAction = "tuoivoti";
            }
            else if (param_mode==30) {
                adapter = new ProfiloListAdapterNote(wrapper);
                pageName = wrapper.getString(R.string.lang_profilo_title_note);
                apiAction = "tuenote";
            }
            else if (param_mode==40) {
                adapter = new ProfiloListAdapterRicetteAutore(wrapper);
                pageName = wrapper.getString(R.string.lang_profilo_title_ricetteautore);
                apiAction = "tuericette";
            }
            else if (param_mode==50) {
                adapter = new ProfiloListAdapterTopics(wrapper);
                pageName = wrapper.getString(R.string.lang_profilo_title_topics);
                apiAction = "elencoricette";
            }
            else {
                // After this dialog, adapter, pageName and apiAction stay null, so onResume never
                // starts a load.
                HelperBimby.showDialogError(wrapper, "Parametro MODE non valido");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // String concatenation turns a null apiAction into the text "null" in the tracked view
        // name.
        wrapper.trackView("profilolist-"+apiAction);
        wrapper.setTitle(this.pageName);

        View view = inflater.inflate(R.layout.generic_recyclerview_swiperefresh, container, false);

        this.txt_info = view.findViewById(R.id.txt_info);
        if (this.txt_info==null) {
            Log.i("BimbyLogTag", "txt info è null");
        }

        this.swipeContainer = view.findViewById(R.id.swipeContainer);
        // The fragment itself is the listener, so a pull gesture ends up in onRefresh.
        this.swipeContainer.setOnRefreshListener(this);
        this.swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        this.recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.wrapper);
        this.recyclerView.setLayoutManager(layoutManager);
        // The adapter built in onCreate is attached before any data exists, and loadJsonData later
        // fills it through setData.
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new BorderItemDecoration(this.wrapper));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        //carico i dati ora!
        if ((this.adapter!=null) && (this.adapter.getData()==null)) {
            // Loads only while the adapter holds no data, so coming back to the fragment reuses
            // the list already shown, and this first load allows cached replies.
            loadJsonData(true);
        }
    }

    @Override
    public void onRefresh() {
        // A manual refresh passes false so the reply is fetched again instead of coming from the
        // cache.
        loadJsonData(false);
    }

    private void loadJsonData(final boolean useCache) {
        // The list is hidden and the loading text shown until the handler decides what to reveal.
        this.txt_info.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
        this.txt_info.setText(R.string.lang_listview_loading);
        this.wrapper.showLoading();

        // One handler serves the topic request, the token-based request and the token failure
        // path.
        RispostaBimbyAPI responseHandler = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject response) {
                JSONArray data = null;
                try {
                    // If "data" is missing or not an array, the error is only logged and null is
                    // passed on to the adapter.
                    data = response.getJSONArray("data");
                } catch (JSONException e) {
                    Log.e("BimbyLogTag", "errore in successo, non riesco a prendere il JSONArray data ", e);
                }
                adapter.setData(data);
                // The title shows the count in brackets, so with three items it becomes pageName
                // followed by " (3)".
                wrapper.setTitle(pageName+" ("+adapter.getItemCount()+")");
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                // With a null or empty array the list stays hidden and the info text, still
                // visible from the start of the load, switches to the empty message.
                if ((data!=null) && (data.length()>0)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                }
                else {
                    recyclerView.setVisibility(View.GONE);
                    txt_info.setText(R.string.lang_listview_empty);
                }
                wrapper.hideLoading();
            }

            @Override
            public void errore() {
                wrapper.hideLoading();
                swipeContainer.setRefreshing(false);
                // The list stays hidden from the start of the load, so the info text now shows the
                // error message.
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        // Mode 50 needs no social token: it asks for recipes matching the push topics stored in
        // the app data.
        if (this.param_mode==50) {
            //ricette personalizzate con i tags che ho nella home (ricette push/importanti con certi topics
            JSONObject params = new JSONObject();
            JSONArray importantTopics = wrapper.getDatiApp().getPushTopicsIdRicette();
            try {
                // putOpt skips a null value, so no "ids" key is sent when no topics are stored.
                params.putOpt("ids",importantTopics);
            } catch (JSONException trash) {

            }
            HelperBimby.callAPI(useCache, true, this.wrapper, "get", apiAction, responseHandler, null, params);
        }
        else {

            //per tutto il resto ricette dove sono coinvolto, in qualche modo, a con social id
            this.wrapper.getSocialToken(new WrapperActivity.onSocialTokenRequest() {
                @Override
                public void onTokenReceived(String token) {
                    JSONObject params = new JSONObject();
                    try {
                        // The provider comes from the app data and the token from this callback,
                        // and the two are sent together.
                        params.put("provider", wrapper.getDatiApp().getSocial_service());
                        params.put("token", token);
                    } catch (JSONException trash) {

                    }
                    HelperBimby.callAPI(useCache, true, wrapper, "social", apiAction, responseHandler, null, params);
                }

                @Override
                public void onTokenFail() {
                    // Reusing errore resets the loading indicator and the refresh spinner and
                    // shows the error text before the dialog appears.
                    responseHandler.errore();
                    HelperBimby.showDialogError(wrapper, wrapper.getString(R.string.lang_error_social_tokenfail));
                }
            });

        }
    }
}
