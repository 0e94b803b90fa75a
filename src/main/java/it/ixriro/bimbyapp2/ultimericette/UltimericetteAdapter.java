/*
 * Shows the latest recipes in a RecyclerView, one full-image row per element of a JSON array, with
 * a recipe image, a circular author thumbnail and four text fields. Tapping a row opens the
 * "ricetta" fragment with that recipe's id. The owning screen passes the array in through setData,
 * which replaces the whole list, and getItemCount reports zero until then. Glide loads the images
 * with a cache signature made from the URL plus a version field, so a new version forces a fresh
 * download even when the URL is unchanged.
 */
package it.ixriro.bimbyapp2.ultimericette;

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

class UltimericetteAdapter extends RecyclerView.Adapter<UltimericetteAdapter.RicettaViewHolder> {

    /**
     * Owner of the Glide requests, source of the shared image transform and the navigator to the
     * recipe screen.
     */
    private final WrapperActivity wrapper;
    /**
     * Null until setData is first called; getItemCount treats null as an empty list.
     */
    private JSONArray data;
    /**
     * Read once from the activity and reused for every recipe image.
     */
    private RequestOptions imgTransform;

    UltimericetteAdapter(WrapperActivity w){
        wrapper=w;
        imgTransform=w.getImageTransformHalfRoundedCorner();
    }

    /**
     * Replaces the list wholesale; notifyDataSetChanged rebinds every visible row rather than
     * animating single items.
     */
    public void setData(JSONArray jsonArray){
        data=jsonArray;
        notifyDataSetChanged();
    }

    /**
     * Clearing the texts, images and listener keeps a reused row from showing the previous recipe
     * while its new image is still loading.
     */
    @Override
    public void onViewRecycled(@NonNull UltimericetteAdapter.RicettaViewHolder holder) {
        holder.reset(); // when view is recycled
    }

    @NonNull
    @Override
    public UltimericetteAdapter.RicettaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_elenco1_fullimg, parent, false);
        return new UltimericetteAdapter.RicettaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull UltimericetteAdapter.RicettaViewHolder holder, int position) {
        final JSONObject singleObj=data.optJSONObject(position);
        // optString returns an empty string for a missing key, so absent fields show as blank text
        // instead of throwing.
        final String idricetta=singleObj.optString("id");
        String img=singleObj.optString("img");
        String nome=singleObj.optString("nome");
        String nomeCategoria=singleObj.optString("nome_categoria");
        String dataRicetta=singleObj.optString("data");
        // "autore" is checked with isNull first because optString on a JSON null yields the text
        // "null"; a null author shows an empty label instead.
        String autore=singleObj.isNull("autore")?"":singleObj.optString("autore");
        String thumbAutore=singleObj.optString("thumb_autore");

        // Example: img "a.jpg" with img_version 3 gives the key "a.jpgv=3". A missing image
        // version defaults to the int 1 and the author one to the string "1", so both end in
        // "v=1".
        String imgSignature=img+"v="+singleObj.optInt("img_version",1);
        String thumbAutoreSignature=thumbAutore+"v="+singleObj.optString("thumb_autore_version","1");

        GlideApp.with(wrapper).load(img).apply(imgTransform).signature(new ObjectKey(imgSignature)).into(holder.image1);
        GlideApp.with(wrapper).load(thumbAutore).apply(RequestOptions.circleCropTransform()).signature(new ObjectKey(thumbAutoreSignature)).into(holder.image2);

        holder.text1.setText(nome);
        holder.text2.setText(nomeCategoria);
        holder.text3.setText(autore);
        holder.text4.setText(dataRicetta);

        // idricetta was captured as final at bind time, so the listener opens the recipe this row
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b=new Bundle();
                b.putString("idricetta",idricetta);
                wrapper.showFragment("ricetta",b);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (data!=null)?data.length():0;
    }

    public JSONArray getData() {
        return data;
    }

    /**
     * Looks up the row's child views once per inflated layout so binding avoids repeated
     * findViewById calls.
     */
    static class RicettaViewHolder extends RecyclerView.ViewHolder{

        TextView text1, text2, text3, text4;
        ImageView image1, image2;

        RicettaViewHolder(View v) {
            super(v);
            text1 = v.findViewById(R.id.text1);
            text2 = v.findViewById(R.id.text2);
            text3 = v.findViewById(R.id.text3);
            text4 = v.findViewById(R.id.text4);
            image1 = v.findViewById(R.id.image1);
            image2 = v.findViewById(R.id.image2);
        }

        public void reset(){
            text1.setText(null);
            text2.setText(null);
            text3.setText(null);
            text4.setText(null);
            image1.setImageDrawable(null);
            image2.setImageDrawable(null);
            itemView.setOnClickListener(null);
        }
    }
}
