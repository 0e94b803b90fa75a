/*
 * Computes the subset of the adapter's full list that is displayed. It keeps rows whose lowercased
 * name contains the lowercased term and removes rows whose id is among the dialog's selected
 * items. As with any android.widget.Filter, performFiltering runs off the UI thread, and
 * publishResults hands the new array to the adapter on the UI thread.
 */
package it.ixriro.bimbyapp2.cercaAvanzato;

import android.widget.Filter;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogAdvancedSearchFilter extends Filter{

    private DialogAdvancedSearchAdapter adapter;
    private DialogAdvancedSearch dialog;

    DialogAdvancedSearchFilter (DialogAdvancedSearchAdapter adapter, DialogAdvancedSearch dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();

        JSONArray data = this.adapter.getData();
        JSONArray arr = new JSONArray();

        HashSet selected = this.dialog.getSelectedItems();

        // Each check is skipped when its input is null or empty.
        boolean filterText = constraint != null && constraint.length() > 0;
        boolean filterSelected = selected != null && selected.size() > 0;

        if(filterText) constraint = constraint.toString().toLowerCase();

        //Non effettuiamo filtri sul testo se la stringa è vuota
        if(!filterText && !filterSelected){
            // With nothing to filter, the full array itself is returned, not a copy.
            arr = data;
            filterResults.values = arr;
            filterResults.count = arr.length();
        }
        else {

            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                int tmp_id = item.optInt("id", -1);
                String tmp_nome = item.optString("nome");
                if(tmp_nome != null) tmp_nome = tmp_nome.toLowerCase();

                // Wraps the id so that the HashSet lookup compares by id alone, through
                // ItemSearch.equals and hashCode.
                ItemSearch itemSearch = new ItemSearch(tmp_id, tmp_nome);

                // Example: with term "pom" and a selection holding id 7, row {7, "Pomodoro"} is
                // dropped, row {9, "Pomodoro secco"} is kept, and row {3, "Basilico"} fails the
                // text test.
                if(filterText && filterSelected){
                    if( (tmp_nome != null && tmp_nome.contains(constraint)) && !selected.contains(itemSearch) ) arr.put(item);
                }
                else if(filterText){
                    if( (tmp_nome != null && tmp_nome.contains(constraint)) ) arr.put(item);
                }else{
                    if( !selected.contains(itemSearch) ) arr.put(item);
                }
            }

            filterResults.values = arr;
            filterResults.count = arr.length();
        }

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setDataFiltered((JSONArray)results.values);
    }

}
