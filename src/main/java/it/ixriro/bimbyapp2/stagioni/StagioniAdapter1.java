/*
 * Binds a JSONArray of seasons to single-text rows. A tap asks the host activity to open the
 * "stagioni2" screen, passing the row's id and displayed name as arguments. setData replaces the
 * whole array and redraws every row, and getData lets the owning fragment tell whether anything
 * has loaded.
 */
package it.ixriro.bimbyapp2.stagioni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class StagioniAdapter1 extends RecyclerView.Adapter<StagioniAdapter1.ViewHolder> {
    private final WrapperActivity wrapper;
    private JSONArray data;

    StagioniAdapter1(WrapperActivity wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onViewRecycled(@NonNull StagioniAdapter1.ViewHolder holder) {
        super.onViewRecycled(holder);
        holder.text1.setText(null);
        holder.itemView.setOnClickListener(null);
    }

    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public StagioniAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_stagioni, parent, false);
        return new StagioniAdapter1.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StagioniAdapter1.ViewHolder holder, int position) {
        JSONObject row = data.optJSONObject(position);
        final String idstagione = row.optString("idstagione");
        String valoreNome;
        // The label comes from the position alone: for a name "X", row 0 shows "X (Mese corrente)"
        // and every other row shows just "X".
        if (position == 0) {
            valoreNome = row.optString("nome") + " (Mese corrente)";
        } else {
            valoreNome = row.optString("nome");
        }
        holder.text1.setText(valoreNome);

        // The suffixed label, not the raw name, becomes the title of the next screen.
        final String nomestagione = valoreNome;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("idstagione", idstagione);
                args.putString("nomestagione", nomestagione);
                wrapper.showFragment("stagioni2", args);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With data null the list reports zero rows, so onBindViewHolder never reads data before
        // setData has supplied an array.
        if (data != null)
            return data.length();
        else
            return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1;

        ViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.txt);
        }
    }

    public JSONArray getData() {
        return data;
    }
}
