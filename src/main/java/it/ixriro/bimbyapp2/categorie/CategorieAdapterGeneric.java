/*
 * Base adapter for the two category lists: it stores the JSON array, inflates the shared image
 * row, counts rows and clears recycled ones, while subclasses supply onBindViewHolder to fill each
 * row. setData replaces the array and redraws every row.
 */
package it.ixriro.bimbyapp2.categorie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.R;

import org.json.JSONArray;

public abstract class CategorieAdapterGeneric extends RecyclerView.Adapter<CategorieAdapterGeneric.ViewHolder> {
    /**
     * Null until setData is called; the fragments read it through getData to decide whether a
     * first load is still needed.
     */
    private JSONArray data = null;

    public void setData(JSONArray data){
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_elenco2_fullimg,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Wiping the image, texts and click listener stops a reused row from carrying the previous
        // category until it is bound again.
        holder.image1.setImageDrawable(null);
        holder.text1.setText(null);
        holder.text2.setText(null);
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        if (data!=null) return data.length(); else return 0;
    }

    public JSONArray getData() {
        return data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView image1;

        ViewHolder(View itemView) {
            super(itemView);

            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            image1 = itemView.findViewById(R.id.image1);
        }
    }
}
