/*
 * Lists a region's recipes with image, name and average star rating; tapping a row opens the
 * "ricetta" screen. Regioni2Fragment calls setData from its API callback and checks getData for
 * null to decide whether to load. Rows are cleared on recycle, and the star's visibility is reset
 * because binding may hide it.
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
import com.bumptech.glide.signature.ObjectKey;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegioniAdapter2 extends RecyclerView.Adapter<RegioniAdapter2.ViewHolder> {

    /**
     * Null until the first setData, and set to null again when a response lacks "data", giving
     * zero rows.
     */
    private JSONArray data;

    private final WrapperActivity wrapper;

    /**
     * Rounded-corner options from the activity, applied to every recipe image.
     */
    private RequestOptions imgTransform;

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView text1;
        TextView text2;
        ImageView image1;
        ImageView star;

        ViewHolder(View itemVIew) {
            super(itemVIew);
            this.text1 = itemVIew.findViewById(R.id.text1);
            this.text2 = itemVIew.findViewById(R.id.text2);
            this.image1 = itemVIew.findViewById(R.id.image1);
            this.star = itemVIew.findViewById(R.id.img_star);
        }
    }

    //Svuoto la riga riciclata
    @Override
    public void onViewRecycled(ViewHolder holder) {

        holder.image1.setImageDrawable(null);

        holder.text1.setText(null);
        holder.text2.setText(null);
        // Binding hides the star for unrated recipes, so recycling restores it to visible;
        // onBindViewHolder sets it again in both branches.
        holder.star.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(null);

    }

    RegioniAdapter2(WrapperActivity wrapper) {
        this.wrapper = wrapper;
        imgTransform = wrapper.getImageTransformHalfRoundedCorner();
    }

    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_elenco2_fullimg_rates, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        JSONObject jRicetta = data.optJSONObject(position);

        final String idricetta = jRicetta.optString("id");
        final String nomericetta = jRicetta.optString("nome");
        final String img = jRicetta.optString("img");
        // The average is kept as the server's string and shown as is; "0" when absent.
        final String stelleMedia = jRicetta.optString("stelle_media", "0");
        final int stelleTotali = jRicetta.optInt("stelle_tot", 0);

        // With "a.jpg" and img_version 3 the key is "a.jpgv=3"; raising the version on the server
        // changes the key, so Glide loads anew instead of reusing its cached image.
        final String signKey = img + "v=" + jRicetta.optInt("img_version", 0);

        GlideApp.with(wrapper)
                .load(img)
                .apply(imgTransform)
                .signature(new ObjectKey(signKey)) //Per resettare la cache quando cambia nel server
                .into(holder.image1);

        holder.text1.setText(nomericetta);

        // The vote total, not the average, decides: zero or less shows the no-votes text and hides
        // the star.
        if (stelleTotali <= 0) {
            holder.text2.setText(wrapper.getResources().getString(R.string.lang_votistelle_zero));
            holder.star.setVisibility(View.GONE);
        } else {
            holder.text2.setText(stelleMedia);
            holder.star.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            //Invio alla prossima pagina
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // Keys read by the "ricetta" screen.
                args.putString("idricetta", idricetta);
                args.putString("nomericetta", nomericetta);
                wrapper.showFragment("ricetta", args);
            }
        });

    }

    @Override
    public int getItemCount() {

        // Zero rows while no array is set.
        int tot = 0;
        if (data != null) tot = data.length();
        return tot;
    }

    public JSONArray getData() {
        return data;
    }
}
