/*
 * Binds recipe objects from a JSON array to rows that show a name, an average rating with a star
 * icon and an image loaded through Glide with a version-based signature. Unlike the category
 * adapters it holds its own data and uses its own row layout and ViewHolder, which adds the star
 * view. setData swaps the array and redraws every row, and a tap on a row opens the recipe
 * fragment with that recipe's id.
 */
package it.ixriro.bimbyapp2.categorie;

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

public class Categorie3Adapter extends RecyclerView.Adapter<Categorie3Adapter.ViewHolder> {
    private JSONArray data;
    private WrapperActivity wrapper;
    private RequestOptions imgTransform;

    Categorie3Adapter(WrapperActivity activity){
        this.wrapper = activity;
        imgTransform = activity.getImageTransformHalfRoundedCorner();
    }

    /**
     * Clears the image, texts and listener so a reused row does not show the previous recipe
     * before rebinding; the star is made visible again because bind hides it only for unrated
     * recipes.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        holder.image1.setImageDrawable(null);
        holder.text1.setText(null);
        holder.text2.setText(null);
        holder.star.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(null);
    }

    public void setData(JSONArray data){
        this.data = data;
        // notifyDataSetChanged redraws every row, since no per-item diff is computed; a null array
        // gives zero rows through getItemCount.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_elenco2_fullimg_rates,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        JSONObject object = getData().optJSONObject(position);
        final String id = object.optString("id");
        String img = object.optString("img");
        String titolo = object.optString("nome");
        // When the keys are absent, stelle_media defaults to the string "0" and is shown as given,
        // and stelle_tot defaults to 0.
        String stelle_media = object.optString("stelle_media","0");
        int stelle_tot =  object.optInt("stelle_tot",0);
        String img_signature = img + "v=" + object.optInt("img_version");


        holder.text1.setText(titolo);

        // A stelle_tot of zero or less shows the zero-votes text and hides the star; e.g.
        // stelle_tot 12 with stelle_media "4.5" shows 4.5 beside the star.
        if(stelle_tot<=0){
            holder.text2.setText(wrapper.getResources().getString(R.string.lang_votistelle_zero));
            holder.star.setVisibility(View.GONE);
        }
        else {
            holder.text2.setText(stelle_media);
            holder.star.setVisibility(View.VISIBLE);
        }

        GlideApp.with(wrapper).load(img).apply(this.imgTransform).signature(new ObjectKey(img_signature)).into(holder.image1);

        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("idricetta",id);
                wrapper.showFragment("ricetta",args);
            }
        });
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
        ImageView star;

        ViewHolder(View itemView) {
            super(itemView);

            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            image1 = itemView.findViewById(R.id.image1);
            star = itemView.findViewById(R.id.img_star);
        }
    }
}
