/*
 * Ingredients step of the submission flow. The adapter is created once in onCreate, so it outlives
 * view recreation. An observer registered on it toggles the empty-list label after inserts,
 * removals and full changes. Each time the view is built, the list is attached to that adapter and
 * filled with the ingredients stored in DatiRicetta. The add button shows a single reused
 * DialogIngrediente whose callback drops empty entries, appends through the adapter and scrolls to
 * the new row. Next requires at least one ingredient, and Prev calls the activity's back handling.
 */
package it.ixriro.bimbyapp2.inviaricetta;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.DatiRicetta;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

public class InviaRicettaFragment2 extends BaseFragment {

    private WrapperActivity wrapper;
    private RecyclerView list_ingredienti;
    private IngredientiAdapter adapter;
    private Dialog dialog_ingrediente = null;
    private TextView txt_empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper = (WrapperActivity) getActivity();

        adapter = new IngredientiAdapter(wrapper);
        // Inserts, removals and setData's full change are the only events that alter the count, so
        // these three callbacks keep the label in step.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyList();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyList();
            }

            @Override
            public void onChanged() {
                updateEmptyList();
            }
        });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        wrapper.trackView("inviaricetta2");
        wrapper.setTitle("INVIA RICETTA 2");

        View v = inflater.inflate(R.layout.fragment_inviaricetta2, container, false);

        //txt_empty
        txt_empty = v.findViewById(R.id.txt_empty);

        //lista
        list_ingredienti = v.findViewById(R.id.list_ingredienti);
        list_ingredienti.setLayoutManager(new LinearLayoutManager(wrapper));
        list_ingredienti.addItemDecoration(new DividerItemDecoration(wrapper, DividerItemDecoration.VERTICAL));
        // The same adapter is reattached to each new RecyclerView when the view is rebuilt.
        list_ingredienti.setAdapter(adapter);

        //imposto dati
        DatiRicetta datiRicetta = wrapper.getDatiRicetta();
        if(datiRicetta!=null) {
            // setData fires onChanged, which sets the label for the restored list; if DatiRicetta
            // is null the adapter keeps its earlier list.
            adapter.setData(datiRicetta.getIngredienti());
        }

        //btn add ingrediente
        Button btn_add = v.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created on first tap and reused; the dialog's onStart clears its field, so each
                // show starts empty.
                if (dialog_ingrediente==null) {
                    dialog_ingrediente = new DialogIngrediente(wrapper, new DialogIngrediente.InputIngredienteInterface() {
                        @Override
                        public void add(String ingrediente) {
                            aggiungiIngrediente(ingrediente);
                        }
                    });
                }

                dialog_ingrediente.show();

            }
        });

        Button btn_prev = v.findViewById(R.id.btn_prev);
        Button btn_next = v.findViewById(R.id.btn_next);
        //previous
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wrapper.onBackPressed();
            }
        });
        //next
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateFields()) {
                    HelperBimby.showDialogInfo(wrapper, getString(R.string.lang_inviaricetta_validate_title), getString(R.string.lang_inviaricetta_validate_message));
                } else {
                    wrapper.hideKeyboard();
                    wrapper.showFragment("inviaricetta3");
                }
            }
        });

        return v;
    }

    private boolean validateFields() {
        // The check reads the adapter count, e.g. an empty list gives 0 and blocks Next.
        return ((adapter != null) && (adapter.getItemCount() > 0));
    }

    private void updateEmptyList()
    {
        // txt_empty is null until the first view is built, so observer events before then change
        // nothing.
        if (txt_empty!=null) {
            if (adapter.getItemCount()==0) {
                txt_empty.setVisibility(View.VISIBLE);
            } else {
                txt_empty.setVisibility(View.GONE);
            }
        }
    }

    private void aggiungiIngrediente(String ingrediente) {
        // Empty strings are dropped here, which covers the dialog sending "" when only spaces or
        // semicolons were typed.
        if (ingrediente!=null && ingrediente.length()>0) {
            adapter.aggiungi(ingrediente);
            // Posting waits for the list to process the insert before scrolling; e.g. with 5 items
            // it scrolls to index 4.
            list_ingredienti.post(new Runnable() {
                @Override
                public void run() {
                    list_ingredienti.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            });
        }
    }
}
