/*
 * Shows advanced search results in a RecyclerView. It reads the JSON array handed over by the
 * search form as a string argument. The array is parsed once in onCreate into a
 * CercaAvanzatoAdapter. onCreateView sets the title from the adapter's item count and attaches the
 * adapter, so rebuilding the view doesn't parse the data again.
 */
package it.ixriro.bimbyapp2.cercaAvanzato;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.BorderItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;

public class CercaAvanzato2Fragment extends BaseFragment {
    private WrapperActivity wrapper;
    private CercaAvanzatoAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper = (WrapperActivity) getActivity();
        // The adapter is created here, before onCreateView, so the item count is already known
        // when the title is set.
        adapter = new CercaAvanzatoAdapter(wrapper);

        // recupero i dati dagli argomenti
        Bundle b = getArguments();
        if (b!=null && b.containsKey("dataSerialized")){
            String data = b.getString("dataSerialized");
            JSONArray myData=null;
            try {
                // If parsing fails, myData stays null and setData(null) leaves the adapter with
                // zero items. The title then reads "0 RISULTATI".
                myData = new JSONArray(data);
            } catch (JSONException e) {
                Log.i("BimbyLogTag", "errore deserializzazione bundle", e);
            }
            adapter.setData(myData);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper.trackView("cercaAvanzato2");
        int numero_risultati = adapter.getItemCount();
		wrapper.setTitle(numero_risultati + " RISULTATI");
		
        View fragmentView = inflater.inflate(R.layout.fragment_cercaavanzato2, container, false);
        Button btn_retry = fragmentView.findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back returns to the search form, whose selections are still held in its
                // fields.
                wrapper.onBackPressed();
            }
        });

        RecyclerView recyclerView = fragmentView.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(wrapper);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
		BorderItemDecoration decoration = new BorderItemDecoration(wrapper);
		recyclerView.addItemDecoration(decoration);
        return fragmentView;
    }
}
