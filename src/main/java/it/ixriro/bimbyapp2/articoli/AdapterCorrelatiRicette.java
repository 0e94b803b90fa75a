/*
 * RecyclerView adapter that shows a JSONArray of recipe objects as rows with a title and an image
 * loaded by Glide with the activity's half rounded corner transform. Rows are bound from the array
 * by position and cleared on recycle; a null array gives zero rows.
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
 * Recipes related to an article, one row each. Tapping a row opens "ricetta"; the page change
 * destroys the article view, and Articoli3Fragment dismisses the dialog with it.
 */
public class AdapterCorrelatiRicette extends RecyclerView.Adapter<AdapterCorrelatiRicette.ViewHolder> {

    private WrapperActivity wrapper;
    private JSONArray data;
    /**
     * Fetched once in the constructor and reused for every row's image request.
     */
    private RequestOptions imgTransform;

    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    AdapterCorrelatiRicette(WrapperActivity wrapper) {
        super();
        this.wrapper = wrapper;
        this.imgTransform = wrapper.getImageTransformHalfRoundedCorner();
    }


    @NonNull
    @Override
    public AdapterCorrelatiRicette.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_elenco2_fullimg, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Clears the reused row so it shows no stale image, title or click target before the next
        // bind.
        holder.image1.setImageDrawable(null);
        holder.text1.setText(null);
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject item;
        item = data.optJSONObject(position);
        final String idricetta = item.optString( "id");
        String titolo = item.optString("titolo");
        String img = item.optString("img");
        // Defaults to 0 when the object has no img_version.
        int img_version = item.optInt( "img_version", 0);
        // Image "a.jpg" with img_version 3 gives "a.jpgv=3"; raising the version changes the
        // signature, so Glide loads the image afresh instead of reusing the cached copy for the
        // same url.
        String img_signature_string = img + "v="+ img_version;
        holder.text1.setText(titolo);
        GlideApp.with(wrapper).load(img).apply(imgTransform).signature( new ObjectKey( img_signature_string) ).into(holder.image1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The recipe id travels under the key "idricetta" to the page opened by
                // showFragment("ricetta").
                b.putString("idricetta", idricetta);
                wrapper.showFragment("ricetta", b);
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
        ImageView image1;

        ViewHolder(View v) {
            super(v);

            text1 = v.findViewById(R.id.text1);
            image1 = v.findViewById(R.id.image1);

        }

    }
}
