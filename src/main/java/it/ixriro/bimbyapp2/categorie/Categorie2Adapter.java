/*
 * Binds each subcategory object from the shared JSON array to a row with its name, a pluralised
 * recipe count and a Glide image whose cache signature includes img_version. Every tap opens the
 * recipe list fragment for that subcategory, passing its id and name as arguments.
 */
package it.ixriro.bimbyapp2.categorie;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONObject;

public class Categorie2Adapter extends CategorieAdapterGeneric {
    private WrapperActivity wrapper;
    private RequestOptions imgTransform;

    Categorie2Adapter(WrapperActivity activity){
        this.wrapper = activity;
        imgTransform = activity.getImageTransformHalfRoundedCorner();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject object = getData().optJSONObject(position);
        final String id = object.optString("idcategoria");
        String img = object.optString("img");
        final String titolo = object.optString("nome");
        // totricette falls back to -1 when absent, and the same number both picks the plural form
        // and fills the placeholder.
        final int nrecipes = object.optInt("totricette", -1);
        // A changed img_version changes this key, so Glide fetches the image again instead of
        // reusing its cached copy.
        String img_signature = img + "v=" + object.optInt("img_version");


        holder.text1.setText(titolo);
        holder.text2.setText(wrapper.getResources().getQuantityString(R.plurals.lang_tot_ricette,nrecipes,nrecipes));

        GlideApp.with(wrapper).load(img).apply(this.imgTransform).signature(new ObjectKey(img_signature)).into(holder.image1);

        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("idcategoria",id);
                args.putString("nomecategoria",titolo);
                wrapper.showFragment("categorie3",args);
            }
        });
    }

}
