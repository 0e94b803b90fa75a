/*
 * RecyclerView adapter that lists article categories from a JSONArray: each row shows the name, a
 * pluralized article count and an image loaded by Glide with the half rounded corner transform and
 * a versioned signature. setData replaces the array and redraws every row, onViewRecycled clears a
 * row before reuse, and getData hands the current array back.
 */
package it.ixriro.bimbyapp2.articoli;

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

/**
 * Lists the article categories, one row each. Tapping a row opens "articoli2" with that row's
 * "idcategoria" and "nome" as idCategoriaArticolo and nomeCategoriaArticolo.
 */
public class Articoli1AdapterCategorie extends RecyclerView.Adapter<Articoli1AdapterCategorie.ViewHolder> {

    private WrapperActivity wrapper;
    private JSONArray data;
    /**
     * Taken once from the activity and shared by every row's image request.
     */
    private RequestOptions imgTransform;

    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    Articoli1AdapterCategorie(WrapperActivity wrapper) {
        super();
        this.wrapper = wrapper;
        this.imgTransform = wrapper.getImageTransformHalfRoundedCorner();
    }


    @NonNull
    @Override
    public Articoli1AdapterCategorie.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_articolihome_categorie, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Clears image, texts and listener so a recycled row keeps nothing from the category it
        // showed before.
        holder.image1.setImageDrawable(null);
        holder.text1.setText(null);
        holder.text2.setText(null);
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject item;
        item = data.optJSONObject(position);
        final String idcategoria = item.optString( "idcategoria");
        final String nome = item.optString("nome");
        // A missing or non-numeric totarticoli counts as 0.
        int totarticoli = item.optInt("totarticoli", 0);
        String img = item.optString("img");
        int img_version = item.optInt( "img_version", 0);
        // With img "c.png" and img_version 2 the key is "c.pngv=2"; a new version forces Glide
        // past its cached copy of the same url.
        String img_signature_string = img + "v="+ img_version;
        holder.text1.setText(nome);
        // The count chooses the plural form the locale assigns to it and also fills that form's
        // placeholder.
        holder.text2.setText(wrapper.getResources().getQuantityString(R.plurals.lang_tot_articoli, totarticoli, totarticoli));
        GlideApp.with(wrapper).load(img).apply(imgTransform).signature( new ObjectKey( img_signature_string) ).into(holder.image1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // idcategoria and nome were captured at bind time, so the tap sends this row's
                // values even after the row scrolls away.
                Bundle b = new Bundle();
                b.putString("idCategoriaArticolo", idcategoria);
                b.putString("nomeCategoriaArticolo", nome);
                wrapper.showFragment("articoli2", b);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Zero rows until setData receives a non-null array.
        return data!=null ? data.length() : 0 ;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView text1;
        TextView text2;
        ImageView image1;

        ViewHolder(View v) {
            super(v);

            text1 = v.findViewById(R.id.text1);
            text2 = v.findViewById(R.id.text2);
            image1 = v.findViewById(R.id.image1);

        }

    }

    /**
     * Returns the same array last given to setData, or null before the first call.
     */
    public JSONArray getData() {
        return data;
    }
}
