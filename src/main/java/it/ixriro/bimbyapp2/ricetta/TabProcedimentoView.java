/*
 * Shows a recipe's procedure groups in a vertical RecyclerView decorated with the shared recipe
 * background. saveState captures the whole view hierarchy's state into a bundle, and the
 * constructor reapplies it when that bundle is passed back.
 */
package it.ixriro.bimbyapp2.ricetta;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

import org.json.JSONArray;

public class TabProcedimentoView extends FrameLayout {
    public TabProcedimentoView(final WrapperActivity wrapper, JSONArray groups, Bundle bundle){
        super(wrapper);
        LayoutInflater li = LayoutInflater.from(wrapper);
        li.inflate(R.layout.fragment_ricetta_pageprocedimento, this, true);

        AdapterProcedimento adapterProcedimento = new AdapterProcedimento(wrapper, groups);

        RecyclerView recyclerView = findViewById(R.id.recycler_procedimento);
        recyclerView.setLayoutManager(new LinearLayoutManager(wrapper));
        recyclerView.setAdapter(adapterProcedimento);
        recyclerView.addItemDecoration(new BackgroundRicettaDecoration(wrapper));

        if(bundle != null) {
            try {
                // Restored only after layout manager and adapter are in place. Any exception, such
                // as an array saved from a different layout, is logged and ignored rather than
                // failing construction.
                SparseArray<Parcelable> array = bundle.getSparseParcelableArray("viewState");
                if (array != null)
                    restoreHierarchyState(array);
            }catch (Exception e){
                Log.i("BimbyLogTag", "errore nel ripristino di stato procedimento", e);
            }
        }
    }

    public Bundle saveState(){
        Bundle bundle = new Bundle();
        SparseArray<Parcelable> array = new SparseArray<>();
        // Saved under "viewState", the key the constructor reads; only views with ids contribute
        // entries.
        saveHierarchyState(array);
        bundle.putSparseParcelableArray("viewState", array);
        return bundle;
    }
}
