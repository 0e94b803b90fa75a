/*
 * Screen that searches the comments of one recipe and lists the results through
 * CercaCommentiAdapter. onCreate reads the recipe id from the arguments and creates the adapter.
 * onCreateView wires the search field, the staff-only checkbox, the search button and the list.
 * Pressing the button runs eseguiRicerca, which checks the length of the term and calls the
 * "cercacommenti" API with the recipe id. It then passes the result array and the term to the
 * adapter, or shows a no-results message when nothing comes back.
 */
package it.ixriro.bimbyapp2.cercacommenti;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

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

public class CercaCommentiFragment extends BaseFragment {

    private TextView txt_noresult;
    private EditText edit_search;
    private CheckBox check_staff;

    private WrapperActivity wrapper;
    private CercaCommentiAdapter adapter;

    /**
     * Stays null when there are no arguments or no "idricetta" key, and is still passed to
     * tracking and to the API call.
     */
    private String param_idricetta = null;

    public CercaCommentiFragment() {
        // Required empty public constructor
    }

    /**
     * The adapter is created here rather than in onCreateView, so it and its last results outlive
     * the fragment's view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper = (WrapperActivity)getActivity();
        adapter = new CercaCommentiAdapter(wrapper);
        Bundle args = getArguments();
        if (args != null) {
            try {
                param_idricetta = args.getString("idricetta");
            } catch (Exception e) {
                Log.e("BimbyLogTag", "onCreate: error parsing ingredienti", e);
            }
        }
    }// onCreate()

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper.trackView("cercacommenti-"+param_idricetta);
        wrapper.setTitle("CERCA COMMENTI");
        View v = inflater.inflate(R.layout.fragment_cercacommenti, container, false);
        txt_noresult = v.findViewById(R.id.txt_noresult);
        edit_search = v.findViewById(R.id.edit_search);
        check_staff = v.findViewById(R.id.check_staff);

        txt_noresult.setVisibility(View.GONE);

        // The checkbox starts from the stored staff-only preference, and any change is written
        // straight back to it through setStaffCheckOn.
        if(wrapper!=null && wrapper.getDatiApp()!=null) {
            check_staff.setChecked(wrapper.getDatiApp().isStaffCheckOn());
        }

        check_staff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(wrapper!=null && wrapper.getDatiApp()!=null) {
                    wrapper.getDatiApp().setStaffCheckOn(wrapper, isChecked);
                }
            }
        });

        Button btn_cerca = v.findViewById(R.id.btn_cerca);
        btn_cerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eseguiRicerca();
            }
        });

        // The adapter is empty until the first successful search.
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager( wrapper ));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));

        return v;
    }

    /**
     * Only starts a request for terms longer than three characters. The loading overlay is shown
     * before the call and hidden in both the success and error callbacks.
     */
    private void eseguiRicerca(){
        wrapper.hideKeyboard();

        // Trimming means spaces do not count toward the length check. For example, " pane "
        // becomes "pane" (4 characters, accepted), while "sal" is rejected.
        final String searchText = edit_search.getText().toString().trim();

        if (searchText.length() > 3) {
            JSONObject addedParams = new JSONObject();
            try {
                addedParams.put("s", searchText);
                // The staff filter is sent as "1" only when the box is ticked; otherwise the key
                // is left out entirely.
                if (check_staff.isChecked()) addedParams.put("flag_staff", "1");
            } catch (JSONException e) {}

            RispostaBimbyAPI risposta = new RispostaBimbyAPI(){

                @Override
                public void successo(final JSONObject response) {
                    // A response without a "data" array leaves data null, and the error is only
                    // logged.
                    JSONArray data = null;
                    try {
                        data = response.getJSONArray("data");
                    } catch (JSONException e){
                        Log.i("BimbyLogTag", "errore ricerca commenti", e);
                    }

                    // A null array clears the list, because the adapter then reports zero rows.
                    adapter.setData(data, searchText);

                    if (data != null && data.length()>0) {
                        txt_noresult.setVisibility(View.GONE);
                    }
                    else {
                        // The message depends on the checkbox state when the response arrives,
                        // which may differ from the state when the request was sent.
                        if (check_staff.isChecked()){
                            txt_noresult.setText(HelperBimby.getHtmlString(wrapper, R.string.lang_cercacommenti_noresult_staffonly, searchText));
                        }
                        else {
                            txt_noresult.setText(HelperBimby.getHtmlString(wrapper, R.string.lang_cercacommenti_noresult, searchText));
                        }
                        txt_noresult.setVisibility(View.VISIBLE);
                    }

                    wrapper.hideLoading();
                }

                @Override
                public void errore(){
                    wrapper.hideLoading();
                }
            };

            // The loading overlay stays up until one of the two callbacks runs.
            wrapper.showLoading();
            HelperBimby.callAPI(false, false, wrapper, "get", "cercacommenti", risposta, param_idricetta, addedParams);

        } else {
            // The message text asks for at least 4 characters, which matches the length > 3 check.
            HelperBimby.showDialogError(wrapper, "Digita almeno 4 caratteri");
        }
    }
}
