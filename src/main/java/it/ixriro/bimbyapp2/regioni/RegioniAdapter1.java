/*
 * Lists regions from a JSONArray, each row with a map image, the name and a plural-formatted
 * recipe count. Tapping a row opens the "regioni2" screen with that region's id and name. setData
 * replaces the whole array and redraws. Rows are cleared when recycled so a reused row shows no
 * stale image or text.
 */
package it.ixriro.bimbyapp2.regioni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegioniAdapter1 extends RecyclerView.Adapter<RegioniAdapter1.ViewHolder> {

    /**
     * Null until setData; getItemCount then returns 0, so onBindViewHolder is not reached without
     * data.
     */
    private JSONArray data = null;

    private final WrapperActivity wrapper;

    private RequestOptions imgTransform;

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView text1;
        TextView text2;
        ImageView image1;

        ViewHolder(View itemVIew) {
            super(itemVIew);
            this.text1 = itemVIew.findViewById(R.id.text1);
            this.text2 = itemVIew.findViewById(R.id.text2);
            this.image1 = itemVIew.findViewById(R.id.image1);
        }
    }

    //Svuoto la riga riciclata
    @Override
    public void onViewRecycled(ViewHolder holder) {

        holder.image1.setImageDrawable(null);

        holder.text1.setText(null);
        holder.text2.setText(null);

        // Cleared with the rest so a recycled holder keeps no handler tied to the previous
        // region's values.
        holder.itemView.setOnClickListener(null);

    }

    RegioniAdapter1(WrapperActivity wrapper) {
        this.wrapper = wrapper;
        imgTransform = wrapper.getImageTransformHalfRoundedCorner();
    }

    public void setData(JSONArray data) {
        this.data = data;
        // Full-change notification: every visible row is rebound from the new array.
        notifyDataSetChanged();
    }

    @Override
    public RegioniAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_elenco2, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        JSONObject jRegione = data.optJSONObject(position);

        // The region id comes from the "idtag" field.
        final String idregione = jRegione.optString("idtag");
        final String nomeregione = jRegione.optString("nome");
        final int totRicette = jRegione.optInt("totricette", 0);
        // Hyphens become underscores to match drawable names, so "emilia-romagna" gives
        // "mappa_emilia_romagna"; a missing prettyurl gives just "mappa_".
        final String prettyurl = (jRegione.optString("prettyurl", "")).replaceAll("-", "_");

        // Resolves the drawable by name at run time and hands Glide the resulting resource id.
        int drawableId = wrapper.getResources().getIdentifier("mappa_" + prettyurl,
                "drawable", wrapper.getPackageName());

        GlideApp.with(wrapper)
                .load(drawableId)
                .into(holder.image1);

        holder.text1.setText(nomeregione);

        // The count both selects the plural form of lang_tot_ricette and fills its format
        // argument, so 1 and 12 can read differently.
        holder.text2.setText(wrapper.getResources().getQuantityString(R.plurals.lang_tot_ricette, totRicette, totRicette));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            //Invio alla lista delle ricette della regione
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // These keys are the ones Regioni2Fragment reads in onCreate.
                args.putString("idregione", idregione);
                args.putString("nomeregione", nomeregione);
                wrapper.showFragment("regioni2", args);
            }
        });

    }

    @Override
    public int getItemCount() {

        int tot = 0;
        if (data != null) tot = data.length();
        return tot;
    }

    /**
     * Returns the array itself; callers use a null result to tell that nothing is loaded yet.
     */
    public JSONArray getData() {
        return data;
    }
}
