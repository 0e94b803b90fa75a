/*
 * Binds search result recipes from a JSONArray into list rows. Each row shows the recipe name,
 * author, average rating, recipe image and round author thumbnail, loaded with Glide. Tapping a
 * row opens the "ricetta" fragment with the recipe id. onViewRecycled resets the text, the main
 * image, the star and the click listener, so a reused row shows no old content.
 */
package it.ixriro.bimbyapp2.cercaAvanzato;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class CercaAvanzatoAdapter extends RecyclerView.Adapter<CercaAvanzatoAdapter.ViewHolder> {
    private JSONArray data;
    private WrapperActivity wrapper;
    /**
     * Taken once from the activity's half-rounded-corner transform and applied to every recipe
     * image.
     */
    private com.bumptech.glide.request.RequestOptions imgTransform;

    CercaAvanzatoAdapter(WrapperActivity activity) {
        this.wrapper = activity;
        this.imgTransform = wrapper.getImageTransformHalfRoundedCorner();
    }

    /**
     * Replaces the data and redraws the whole list; passing null yields zero items.
     */
    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data!=null ? data.length() : 0;
    }

    @Override
    public void onViewRecycled(@NonNull CercaAvanzatoAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
        holder.image1.setImageDrawable(null);
        holder.text1.setText(null);
        holder.text_autore.setText(null);
        holder.text_voto.setText(null);
        // The star is made visible again because onBindViewHolder hides it for unrated recipes.
        holder.star.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public CercaAvanzatoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_elenco2_fullimg_cerca, parent, false);
        return new CercaAvanzatoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CercaAvanzatoAdapter.ViewHolder holder, int position) {
        // Each position is read as a JSON object from the array; missing fields fall back to the
        // optString and optInt defaults below.
        final JSONObject objJson =data.optJSONObject(position);
        final String id = objJson.optString("id");
        final String nome_ricetta =objJson.optString("nome");
        final String img = objJson.optString("img");
        // The cache key joins the URL and a version number, for example "a.jpg" with img_version 3
        // gives "a.jpgv=3". A new version then loads fresh instead of reusing the cached image.
        final String img_signature = img + "v=" + objJson.optInt("img_version",0);
        // forcing to empty string when autore is null
        final String nome_autore = !objJson.isNull("autore") ? objJson.optString("autore") : "";
        final String thumb_autore = objJson.optString("thumb_autore");
        // The author version is read as text with default "1", so an absent version gives a key
        // like "u.pngv=1".
        final String thumb_autore_signature =  thumb_autore+ "v=" +  objJson.optString("thumb_autore_version","1");
        final String voto = objJson.optString("stelle_media","0");
        final int stelle = objJson.optInt("stelle_tot",0);

        holder.text1.setText(nome_ricetta);
        holder.text_autore.setText(nome_autore);
        // Rows count as unrated when the total is zero or less. They show the no-votes string
        // instead of the average and hide the star icon.
        if (stelle<=0) {
            holder.text_voto.setText(wrapper.getResources().getString(R.string.lang_votistelle_zero)); //nessun voto
            holder.star.setVisibility(View.GONE);
        } else {
            holder.text_voto.setText(voto);
            holder.star.setVisibility(View.VISIBLE);
        }

        GlideApp
                .with(wrapper)
                .load(img)
                .apply(imgTransform)
                .signature(new ObjectKey(img_signature))
                .into(holder.image1);
        GlideApp
                .with(wrapper)
                .load(thumb_autore)
                .apply(RequestOptions.circleCropTransform())
                .signature(new ObjectKey(thumb_autore_signature))
                .into(holder.image2);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                // The id stays the string read from "id", so the recipe screen receives it as
                // text.
                params.putString("idricetta", id);
                wrapper.showFragment("ricetta", params);
            }
        });

    }

    /**
     * Caches the row's child views so binding doesn't look them up on each scroll.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image1;
        ImageView image2;
        ImageView star;
        TextView text1;
        TextView text_autore;
        TextView text_voto;

        ViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text_autore = itemView.findViewById(R.id.text_autore);
            text_voto = itemView.findViewById(R.id.text_voto);
            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            star = itemView.findViewById(R.id.img_star);
        }
    }
}
