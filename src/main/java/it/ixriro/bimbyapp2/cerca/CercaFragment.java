/*
 * Search screen: text typed in the field is debounced for 500 ms before doSimpleSearch sends it to
 * the "cerca" API, and the returned "data" array goes into a CercaAdapter. Separately, a term left
 * unchanged for 3.5 s is logged as a "search" tracking event. lastSearchText, shared by the text
 * watcher, the clear button and the API callbacks, makes sure only the response for the latest
 * text updates the list. Both handlers are static and live on the main looper, so this fragment's
 * runnables are removed from them in onDestroyView. onCreate must set wrapper and adapter before
 * onCreateView uses them.
 */
package it.ixriro.bimbyapp2.cerca;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.BorderItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CercaFragment extends BaseFragment {
    private final long DELAY_SEARCH = 500; //ritardo di attesa della ricerca
    /**
     * Static and shared by every instance; removeCallbacks is given this instance's own runnable,
     * so it only cancels this fragment's pending search.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once in the constructor, so every post and removeCallbacks uses the same object and
     * a new keystroke really cancels the earlier post.
     */
    private Runnable searchRoutine;

    private final long DELAY_TRACK_EVENT = 3500; //ritardo di salvataggio della ricerca firebase evento
    private static Handler trackEventHandler = new Handler(Looper.getMainLooper());
    private Runnable trackEventRoutine;

    private RecyclerView recyclerView;
    private TextView txt_msg;
    private EditText edit_search;

    private CercaAdapter adapter;
    private WrapperActivity wrapper;

    /**
     * Text of the most recent search started; callbacks compare their own text with it to discard
     * stale responses.
     */
    private String lastSearchText;

    public CercaFragment() {
        super();

        searchRoutine=new Runnable() {
            @Override
            public void run() {
                doSimpleSearch();
            }
        };

        trackEventRoutine=new Runnable() {
            @Override
            public void run() {
                // Either field can still be null if the runnable fires before onCreate or
                // onCreateView has run.
                if (wrapper!=null && edit_search!=null) {
                    String search_term=edit_search.getText().toString().trim();

                    // The term is trimmed and lowercased, so "  Pasta " is logged as "pasta";
                    // blank text is not logged.
                    if(search_term.length()>0) {
                        Bundle trackBundle = new Bundle();
                        trackBundle.putString("search_term", search_term.toLowerCase());
                        wrapper.trackEventFirebase("search", trackBundle);
                    }
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must be a WrapperActivity. The adapter is created here rather than
        // with the view, so its results survive when the view is rebuilt.
        wrapper=(WrapperActivity)getActivity();
        adapter=new CercaAdapter(wrapper);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper.trackView("cerca");
        wrapper.setTitle("CERCA");
        View result=inflater.inflate(R.layout.fragment_cerca,container,false);

        ImageView btn_clear=result.findViewById(R.id.btn_clear);
        txt_msg=result.findViewById(R.id.txt_msg);
        edit_search=result.findViewById(R.id.edit_search);

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_search.setText(null);
                // A response still pending for the old text is dropped.
                lastSearchText = null;
                adapter.setData(null);
                txt_msg.setText(R.string.lang_search_minlength);
            }
        });

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Nuovo ricerca testo in corso, scritto cmq almeno 3 caratteri
                if (edit_search.getText().toString().trim().length()>=3)
                    txt_msg.setText(R.string.lang_search_working);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes while the field does not have focus start neither a search nor
                // tracking.
                if (wrapper.getCurrentFocus()==edit_search) {
                    sHandler.removeCallbacks(searchRoutine);
                    // Each change cancels the pending search and schedules a new one, so typing
                    // "pas" and then "t" within 500 ms gives a single search for "past".
                    sHandler.postDelayed(searchRoutine,DELAY_SEARCH); //con il delay non faccio spammare le ricerche iniziali al server

                    //autotrack
                    trackEventHandler.removeCallbacks(trackEventRoutine);
                    // The longer delay means only a term left untouched for 3.5 s is tracked, not
                    // every intermediate spelling.
                    trackEventHandler.postDelayed(trackEventRoutine,DELAY_TRACK_EVENT);

                }
            }
        });

        recyclerView=result.findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(wrapper);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));

        Button btn_advanced=result.findViewById(R.id.btn_advanced);
        btn_advanced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               wrapper.showFragment("cercaAvanzato");
            }
        });

        return result;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Mostra il dialog del tutorial se serve
        if (wrapper!=null && wrapper.getDatiApp()!=null) {
            // The tutorial is shown while the flag is set; its button clears the flag.
            if (wrapper.getDatiApp().isWizardCercaActive())
                new DialogTutorialCerca(wrapper).show();
        }
    }

    /**
     * Ripristina il testo degli elementi trovati, dopo una rotazione dello schermo.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle bundle) {
        super.onViewStateRestored(bundle);
        // The adapter outlives the view, so a nonzero count here means results from before the
        // view was rebuilt; with zero the message is left as it is.
        int findResults = adapter != null ? adapter.getItemCount() : 0;

        if (findResults>0) {
            // The count picks the plural form and is also passed as the format argument.
            txt_msg.setText(HelperBimby.getHtmlQuantityString(wrapper, R.plurals.lang_search_results, findResults, findResults));
            Log.d("BimbyLogTag", "onViewStateRestored: imposto il testo correttamente");
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        //chiudi la tastiera se visibile
        wrapper.hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending search and tracking runnables would otherwise run on the destroyed view.
        sHandler.removeCallbacks(searchRoutine);
        // Cleared alongside the search runnable so a pending tracking event does not read a field
        // from a destroyed view.
        trackEventHandler.removeCallbacks(trackEventRoutine);
    }

    private void updateGUI() {
        int ris=adapter!=null ? adapter.getItemCount() : 0;
        txt_msg.setText(HelperBimby.getHtmlQuantityString(wrapper, R.plurals.lang_search_results, ris, ris));

        // Posted so the scroll runs after the RecyclerView has handled the data change, landing on
        // the first result.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    private void doSimpleSearch() {
        // Set before the length check, so short text also makes older requests stale: with "pasta"
        // in flight and the text cut to "pa", lastSearchText becomes "pa" and the "pasta" response
        // is ignored.
        lastSearchText=edit_search.getText().toString().trim();

        if (lastSearchText.length()<3) {
            txt_msg.setText(R.string.lang_search_minlength);
            return;
        }


        JSONObject params=new JSONObject();
        try {
            params.put("s",lastSearchText);
        } catch (JSONException ignore) {
        }

        // Final copy of the text this request was made for, compared with the field when the
        // response arrives.
        final String searchText=lastSearchText;
        RispostaBimbyAPI risposta=new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject response) {
                if (!searchText.equals(lastSearchText)) {
                    return; //non mi frega nulla del risultato, è già stato cambiato
                }

                JSONArray data;
                try {
                    // A missing or non-array "data" gives null, which empties the list and shows a
                    // count of zero.
                    data = response.getJSONArray("data");

                } catch (JSONException e) {
                    Log.i("BimbyLogTag","errore ricerca semplice",e);
                    data=null;
                }

                adapter.setData(data);
                updateGUI();
            }

            @Override
            public void errore() {
                // An error is shown only if the failed request is still the current search.
                if (searchText.equals(lastSearchText))
                    txt_msg.setText(R.string.lang_listview_error);
            }
        };

        // Sends the parameters to the "cerca" endpoint with "get", and the result arrives through
        // risposta.
        HelperBimby.callAPI(false, false, wrapper,"get", "cerca",risposta,null,params );
    }

}
