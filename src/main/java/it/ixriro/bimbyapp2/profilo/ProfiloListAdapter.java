/*
 * Base RecyclerView adapter for JSONArray-backed profile lists: every row inflates one layout into
 * a ViewHolderGeneric, and subclasses supply only the typed onBindViewHolder. The untyped bind and
 * recycle overrides cast to the nested ViewHolder, and recycling calls reset.
 */
package it.ixriro.bimbyapp2.profilo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.R;

import org.json.JSONArray;

public abstract class ProfiloListAdapter extends RecyclerView.Adapter {
    /**
     * May be null, which getItemCount reports as zero rows.
     */
    protected JSONArray data;

    abstract static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View v) {
            super(v);
        }

        public abstract void reset();
    }

    public void setData(JSONArray obj) {
        this.data = obj;
        // Keeps the given array instance and redraws every row, with no per-item diff.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View ll = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_elenco2_fullimg,parent,false);
        return new ViewHolderGeneric(ll);
    }

    @Override
    public int getItemCount() {
        if( this.data != null )
            return this.data.length();
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ViewHolderGeneric instances.
        onBindViewHolder((ViewHolder)holder, position);
    }

    public abstract void onBindViewHolder(ViewHolder holder, int position);

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onViewRecycled((ViewHolder)holder);
    }

    public void onViewRecycled(ViewHolder holder) {
        holder.reset();
    }

    static class ViewHolderGeneric extends ProfiloListAdapter.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView image1;

        ViewHolderGeneric(View v) {
            super(v);
            text1 = v.findViewById(R.id.text1);
            text2 = v.findViewById(R.id.text2);
            image1 = v.findViewById(R.id.image1);
        }

        @Override
        public void reset() {
            // The click listener is cleared too, so a reused row cannot trigger the previous
            // item's action.
            image1.setImageDrawable(null);
            text1.setText(null);
            text2.setText(null);
            itemView.setOnClickListener(null);
        }
    }

    public JSONArray getData() {
        return data;
    }

}
