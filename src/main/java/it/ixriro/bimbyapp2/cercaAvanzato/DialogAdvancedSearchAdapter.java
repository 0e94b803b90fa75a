/*
 * Binds a JSON array of rows with "id", "nome" and "img" into a RecyclerView and exposes a Filter
 * that narrows them. It keeps two arrays. data is the full list set by setData. dataFiltered is
 * the list on screen, which the filter replaces through setDataFiltered. Rows alternate their
 * background colour, load an image only outside INGREDIENTI mode, and pass their id and name back
 * to the dialog when tapped.
 */
package it.ixriro.bimbyapp2.cercaAvanzato;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogAdvancedSearchAdapter extends RecyclerView.Adapter<DialogAdvancedSearchAdapter.ViewHolderObject> implements Filterable {

    private JSONArray data;
    private JSONArray dataFiltered;
    private WrapperActivity wrapper;
    private DialogAdvancedSearch dialog;
    private Filter filter;
    /**
     * Fixed at construction from the dialog's mode; it picks the row layout and whether image1
     * exists at all.
     */
    private boolean showImage;

    DialogAdvancedSearchAdapter(WrapperActivity wrapper, DialogAdvancedSearch dialog){
        this.wrapper = wrapper;
        this.dialog = dialog;
        showImage = (dialog.getMode() != DialogAdvancedSearch.Mode.INGREDIENTI);
    }

    /**
     * The new list is shown unfiltered until the filter runs again.
     */
    public void setData(JSONArray data){
        this.data = data;
        this.dataFiltered = data;
        notifyDataSetChanged();
    }

    public void setDataFiltered(JSONArray data){
        this.dataFiltered = data;
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(ViewHolderObject viewHolder) {
        viewHolder.reset();
    }

    @Override
    public int getItemCount() {
        // Zero while no data has arrived yet.
        int totale = 0;
        if(dataFiltered != null)
            totale = dataFiltered.length();
        return totale;
    }

    @Override
    public ViewHolderObject onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.row_advancedsearch;
        // INGREDIENTI uses the row layout without an image.
        if(!showImage)
            layout = R.layout.row_advancedsearch_noimage;
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolderObject(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolderObject holder, int position) {
        JSONObject row = dataFiltered.optJSONObject(position);

        // Even positions are white and odd ones use the alternate colour, so position 3 gets
        // colorRowsBackgroundAlternate.
        if(position % 2 == 0)
            holder.itemView.setBackgroundColor(ContextCompat.getColor(wrapper, R.color.colorWhite));
        else
            holder.itemView.setBackgroundColor(ContextCompat.getColor(wrapper, R.color.colorRowsBackgroundAlternate));

        // A missing id gives -1 and a missing name gives an empty string.
        final int id = row.optInt("id", -1);
        final String nome = row.optString("nome");

        holder.text1.setText(nome);

        if(showImage) {
            String img = row.optString("img");
            GlideApp
                    .with(wrapper)
                    .load(img)
                    .into(holder.image1);
        }

        // Each bind sets a new listener that captures this row's values; reset clears it when the
        // view is recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.itemChoosed(id, nome);
            }
        });
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused, so every filter() call goes through one Filter instance.
        if (filter == null) {
            filter = new DialogAdvancedSearchFilter(this, this.dialog);
        }
        return filter;
    }

    class ViewHolderObject extends RecyclerView.ViewHolder {
        ImageView image1;
        TextView text1;

        ViewHolderObject(View itemView) {
            super(itemView);

            // image1 stays null in the no-image layout, which is why reset checks showImage first.
            if (showImage)
                image1 = itemView.findViewById(R.id.image1);
            text1 = itemView.findViewById(R.id.text1);
        }

        void reset(){
            if(showImage)
                image1.setImageDrawable(null);
            text1.setText(null);

            itemView.setOnClickListener(null);
        }

    }

    public JSONArray getData(){
        return data;
    }

}
