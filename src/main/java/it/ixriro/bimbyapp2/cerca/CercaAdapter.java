/*
 * Shows search results, a JSON array of recipe objects, as rows in a RecyclerView. Each row shows
 * the recipe name, its author, and the average stars or a no-votes text. It also loads a main
 * image and a round author thumbnail through Glide, and a tap opens the "ricetta" fragment for
 * that recipe's id. setData replaces the whole array and rebinds every row. onViewRecycled resets
 * each row so nothing from the old recipe carries over when the row is reused.
 */
package it.ixriro.bimbyapp2.cerca;

import android.annotation.SuppressLint;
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

public class CercaAdapter extends RecyclerView.Adapter<CercaAdapter.ViewHolder> {
    /**
     * Stays null until setData is called, and getItemCount treats null as an empty list; each
     * element is read as a recipe JSONObject.
     */
    private JSONArray data;
    private WrapperActivity wrapper;
    private RequestOptions imgTransform;

    CercaAdapter(WrapperActivity wrapper) {
        super();
        this.wrapper=wrapper;
        // The rounded-corner transform is fetched once here and reused for every main image.
        imgTransform=wrapper.getImageTransformHalfRoundedCorner();
    }

    //Elimina tutte le operazioni sulla vista quando la riga viene riciclata
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        holder.image1.setImageDrawable(null);
        holder.text1.setText(null);
        holder.text_autore.setText(null);
        holder.text_voto.setText(null);
        // Restores the star's default visibility, because binding a recipe with no votes hides it.
        holder.star.setVisibility(View.VISIBLE);
        // Drops the listener so a recycled row no longer opens the previous recipe.
        holder.itemView.setOnClickListener(null);
    }

    public void setData(JSONArray data) {
        this.data=data;
        // Rebinds all rows at once; passing null empties the list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CercaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_elenco2_fullimg_cerca, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("CheckResult")
    public void onBindViewHolder(@NonNull CercaAdapter.ViewHolder holder, int position) {
        JSONObject ricetta=data.optJSONObject(position);
        // Final so the click listener below can capture the id of this row.
        final String id=ricetta.optString("id");
        String nome=ricetta.optString("nome");

        String img1url=ricetta.optString("img");
        // Cache key for Glide made of the URL plus the version, e.g. "a.jpg" with img_version 3
        // gives "a.jpgv=3"; a new version forces a reload, and a missing version counts as 0.
        String img1Signature=img1url+"v="+ricetta.optInt("img_version",0);

        String autore;
        // isNull is true both for a missing key and for JSON null, so the author text is empty
        // rather than the literal "null" that optString gives for JSON null.
        if (!ricetta.isNull("autore")) {
            autore=ricetta.optString("autore");
        }
        else
            autore="";

        String img2url=ricetta.optString("thumb_autore");
        // The thumbnail version is read as text with default "1", so a missing version gives a key
        // ending in "v=1".
        String img2Signature=img2url+"v="+ricetta.optString("thumb_autore_version","1");


        //Se non esiste viene ritornata zero, oppure se non esiste deve essere tradotta
        String stelle=ricetta.optString("stelle_media","0");
        int num_votazioni=ricetta.optInt("stelle_tot",0);

        holder.text1.setText(nome);
        holder.text_autore.setText(autore);

        // A vote count of zero or less (including a missing "stelle_tot") shows the no-votes text
        // and hides the star; otherwise "stelle_media" is shown as it came.
        if (num_votazioni<=0) {
            holder.text_voto.setText(wrapper.getResources().getString(R.string.lang_votistelle_zero));
            holder.star.setVisibility(View.GONE);
        }
        else {
            holder.text_voto.setText(stelle);
            //al riutilizzo può essere stata nascosta
            holder.star.setVisibility(View.VISIBLE);
        }

        //Image 1 - principale (rettangolo)
        GlideApp
                .with(wrapper)
                .load(img1url)
                .apply(imgTransform)
                .signature(new ObjectKey(img1Signature))
                .into(holder.image1);

        //Image 2 - secondaria (tondo rotondo)
        GlideApp
                .with(wrapper)
                .load(img2url)
                .apply(RequestOptions.circleCropTransform())
                .signature(new ObjectKey(img2Signature))
                .into(holder.image2);

        //per cliccare sulla riga
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundleVisualizzazione=new Bundle();
                bundleVisualizzazione.putString("idricetta",id);
                // The recipe screen receives the id under the key "idricetta".
                wrapper.showFragment("ricetta",bundleVisualizzazione);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data!=null)
            return data.length();
        else
            return 0;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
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
            text1=itemView.findViewById(R.id.text1);
            text_autore=itemView.findViewById(R.id.text_autore);
            text_voto=itemView.findViewById(R.id.text_voto);
            image1=itemView.findViewById(R.id.image1);
            image2=itemView.findViewById(R.id.image2);
            star=itemView.findViewById(R.id.img_star);
        }
    }

}
