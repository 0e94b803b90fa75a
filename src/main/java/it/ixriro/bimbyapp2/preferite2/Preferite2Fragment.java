/*
 * Shows the user's favourite recipes in a list that can be filtered by typed text and by a
 * category spinner, loaded from the API using the favourite ids kept in DatiApp. onCreate builds
 * the list and spinner adapters and ties list change notifications to updateGUI. onCreateView
 * wires the views. onResume either reloads or only refreshes the display, depending on the stored
 * sync stamp. loadJsonData sends the ids, keeps only categories that the returned recipes use,
 * fills both adapters and reapplies any search text. The text watcher is attached only between
 * onResume and onPause.
 */
package it.ixriro.bimbyapp2.preferite2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.collection.ArraySet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.DatiApp;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.BorderItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class Preferite2Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private WrapperActivity wrapper;
    private SwipeRefreshLayout swipeContainer;
    private TextView txt_info;
    private RecyclerView recyclerView;
    private Preferite2Adapter adapter = null;
    private SpinnerCategorieAdapter spinnerCategorieAdapter = null;
    private EditText filter;
    private Spinner spinner_categorie;
    /**
     * Holds the DatiApp sync stamp taken at the last load; -1 before any load. onResume compares
     * it with the current stamp to decide whether the favourites must be fetched again.
     */
    private long lastSynchPreferite = -1;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        wrapper = (WrapperActivity) getActivity();
        adapter = new Preferite2Adapter(wrapper);
        spinnerCategorieAdapter = new SpinnerCategorieAdapter(wrapper);

        // Every onChanged from the list adapter re-runs updateGUI, so the list and the info text
        // follow the data that is currently filtered.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateGUI();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        wrapper.trackView("preferite");

        // The title shows the favourites count only when DatiApp is available; otherwise it shows
        // the plain title.
        if (wrapper.getDatiApp() != null) {
            int preferiteCount = wrapper.getDatiApp().getTotPreferiti();
            wrapper.setTitle("PREFERITE (" + preferiteCount + ")");
        } else {
            wrapper.setTitle("PREFERITE");
        }

        View v = inflater.inflate(R.layout.fragment_preferite2, container, false);

        txt_info = v.findViewById(R.id.txt_info);

        filter = v.findViewById(R.id.filter);
        ImageView btn_clear = v.findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the text and the adapter's filter, then drops focus and hides the
                // keyboard so the full list is visible again.
                filter.setText(null);
                adapter.getFilter().filter("");
                filter.clearFocus();
                wrapper.hideKeyboard();
            }
        });

        swipeContainer = v.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        recyclerView = v.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(wrapper);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));

        spinner_categorie = v.findViewById(R.id.spinner_categorie);
        spinner_categorie.setAdapter(spinnerCategorieAdapter);

        spinner_categorie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The item id is the category's idcategoria from
                // SpinnerCategorieAdapter.getItemId; the leading "all" entry gives -1. The text
                // filter is run again with the current search text so that the new category and
                // the text apply together.
                int categoryFilter = (int) adapterView.getItemIdAtPosition(i);
                if (adapter != null) {
                    String search = filter.getText().toString().trim();
                    adapter.setCategoryFilter(categoryFilter);
                    adapter.getFilter().filter(search);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        return v;  // We must return the loaded Layout
    }

    /**
     * Text restored into the EditText does not pass through the watcher, which is not attached
     * yet, so a non-empty search is reapplied here.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceBundle) {
        super.onViewStateRestored(savedInstanceBundle);
        if (adapter != null) {
            String search = filter.getText().toString().trim();
            if (!search.isEmpty()) {
                adapter.getFilter().filter(search);
            }
        }
    }

    @Override
    public void onRefresh() {
        loadJsonData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the add in onResume, so at most one watcher is attached and edits made while
        // paused do not trigger filtering.
        filter.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();

        filter.addTextChangedListener(textWatcher);

        // The stamps differ on the first resume (-1) and after the favourites change elsewhere;
        // either case forces a fetch, which tries the cache first.
        boolean reloadNeeded = this.lastSynchPreferite != wrapper.getDatiApp().getLastSynchPreferite();
        Log.i("BimbyLogTag","reloadNeeded:"+reloadNeeded);

        // Null adapter data also forces a load; this includes the state left by an empty
        // favourites list.
        if (reloadNeeded || adapter.getData() == null) {
            loadJsonData(true);
        } else {
            updateGUI();
        }
    }

    /**
     * cacheFirst is passed on to HelperBimby.callAPI. onResume passes true and pull-to-refresh
     * passes false. The stamp is recorded before the call, so a failed call still counts as loaded
     * for the check in onResume.
     */
    private void loadJsonData(boolean cacheFirst) {
        DatiApp datiApp = wrapper.getDatiApp();
        lastSynchPreferite = datiApp.getLastSynchPreferite();

        JSONObject parametri = new JSONObject();
        JSONArray idsPreferiteArray = datiApp.getPreferitiReversedJSONArray();
        try {
            parametri.put("ids", idsPreferiteArray);
        } catch (JSONException e) {
            // Do nothing
        }

        // When there are no favourites, no API call is made. The list is cleared, the spinner gets
        // a fresh adapter that holds only the "all" entry, and the refresh indicator is stopped.
        // The field spinnerCategorieAdapter keeps its old instance.
        if (idsPreferiteArray.length() <= 0) {
            adapter.setData(null);

            SpinnerCategorieAdapter emptySpinner = new SpinnerCategorieAdapter(wrapper);
            emptySpinner.setData(null);
            spinner_categorie.setAdapter(emptySpinner);

            if (swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }
            return;
        } else {
            // Puts the fragment in the loading state: the list is hidden and the loading text is
            // shown until updateGUI reveals the list.
            txt_info.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            txt_info.setText(R.string.lang_listview_loading);
        }

        RispostaBimbyAPI rispostaAPI = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject json) {
                JSONArray data = null;

                try {
                    JSONObject dati = json.getJSONObject("data");
                    data = dati.optJSONArray("ricette");

                    JSONArray categories = dati.optJSONArray("categorie");

                    // add all categories found in ricette
                    Set<Integer> catIds = new ArraySet<>();
                    // Collects every category id used by the returned recipes. A null idcategoria
                    // counts as -10. The parent id is added only when present. For example, a
                    // recipe with idcategoria 12 and parent 3 adds both 12 and 3, so the parent
                    // heading stays in the spinner.
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject ricetta = data.getJSONObject(i);
                            int idcategoria = -10; // if no category, set categoryId to -10
                            if (!ricetta.isNull("idcategoria")) {
                                idcategoria = ricetta.getInt("idcategoria");
                            }

                            int idcategoria_parent = -1;
                            if (!ricetta.isNull("idcategoria_parent")) {
                                idcategoria_parent = ricetta.getInt("idcategoria_parent");
                            }

                            catIds.add(idcategoria);

                            if (idcategoria_parent != -1) {
                                catIds.add(idcategoria_parent);
                            }
                        }
                    }

                    // keep only categories found/present in ricette
                    JSONArray categoriesFiltered = new JSONArray();
                    // Keeps the server's categories whose id was collected above, in the server's
                    // order; unused categories are dropped from the spinner.
                    if (categories != null) {
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject categoria = categories.getJSONObject(i);
                            int idcategoria = categoria.getInt("idcategoria");
                            if (catIds.contains(idcategoria)) {
                                categoriesFiltered.put(categoria);
                            }
                        }
                    }

                    if (spinnerCategorieAdapter == null) {
                        spinnerCategorieAdapter = new SpinnerCategorieAdapter(wrapper);
                    }

                    spinnerCategorieAdapter.setData(categoriesFiltered);
                    // Setting the adapter again is what makes the spinner redraw, because
                    // SpinnerCategorieAdapter does not keep the observers registered with it.
                    spinner_categorie.setAdapter(spinnerCategorieAdapter);

                } catch (JSONException e) {
                    Log.d("BimbyLogTag", "EXC:" + e.toString());
                }

                // This runs even after a JSONException. data is whatever was read before the
                // error, and null if "data" had no "ricette" array, which leaves the list empty.
                adapter.setData(data);

                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }

                // New data replaces the filtered set, so any non-empty search text is applied
                // again to the fresh list.
                if (data != null && data.length() > 0) {
                    if (filter != null) {
                        String searchStr = filter.getText().toString().trim();
                        if (searchStr.length() > 0) {
                            adapter.getFilter().filter(searchStr);
                        }
                    }
                }

            }

            @Override
            public void errore() {
                // The list stays hidden from the loading state, and only the error text is shown.
                swipeContainer.setRefreshing(false);
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        HelperBimby.callAPI(cacheFirst, true, wrapper, "get", "preferite2", rispostaAPI, null, parametri);

    }

    /**
     * Each edit filters the list by the trimmed text; the category filter set earlier on the
     * adapter is left as it is.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString().trim();
            if (adapter != null) {
                adapter.getFilter().filter(text);
            }
        }
    };

    /**
     * The null checks cover adapter notifications that arrive before the views exist. Non-empty
     * filtered data shows the list. Otherwise the info text names the search term, or shows the
     * generic empty message when there is no search.
     */
    private void updateGUI() {
        if (txt_info != null && recyclerView != null) {

            if (adapter != null) {
                JSONArray dataFiltered = adapter.getDataFiltered();
                String search = filter.getText().toString().trim();
                if (dataFiltered != null && dataFiltered.length() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                } else {
                    if (search.length() > 0) {
                        txt_info.setText(HelperBimby.getHtmlString(wrapper, R.string.lang_preferite_filterempty, search));
                    } else {
                        txt_info.setText(R.string.lang_listview_empty);
                    }
                    txt_info.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
