/*
 * Binds a JSON array of article summaries to RecyclerView rows, each showing a title, a formatted
 * date and a Glide-loaded picture. Tapping a row opens the "articoli3" fragment with that row's
 * idarticolo. The owning fragment hands over the array through setData, which redraws the whole
 * list, and until then the list reports zero items. The row layout and the image transform are
 * fixed at construction from the WrapperActivity.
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

public class Articoli2Adapter extends RecyclerView.Adapter<Articoli2Adapter.ViewHolder> {

    private WrapperActivity wrapper;
    private JSONArray data;
    private RequestOptions imgTransform;
    /**
     * Default row layout, which the second constructor replaces, so the same binding code serves
     * any layout that exposes text1, text2 and image1.
     */
    private int layoutRow = R.layout.row_articolo;

    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    Articoli2Adapter(WrapperActivity wrapper) {
        super();
        this.wrapper = wrapper;
        this.imgTransform = wrapper.getImageTransformHalfRoundedCornerTopAndCrop();
    }

    Articoli2Adapter(WrapperActivity wrapper, int layoutRow) {
        // Chains to the one-argument constructor first, so wrapper and imgTransform are set before
        // the layout is swapped.
        this(wrapper);
        this.layoutRow = layoutRow;
    }


    @NonNull
    @Override
    public Articoli2Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutRow, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Clears the picture, text and click handler a recycled row carried, so it cannot show the
        // previous article or open it on tap before it is rebound.
        holder.image1.setImageDrawable(null);
        holder.text1.setText(null);
        holder.text2.setText(null);
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject item;
        item = data.optJSONObject(position);
        // Captured as final so the click listener below opens the article bound at this moment.
        final String idarticolo = item.optString( "idarticolo");
        String titolo = item.optString("titolo");
        String data = item.optString("data_format");
        String img = item.optString("img");
        int img_version = item.optInt( "img_version", 0);
        // Glide caches by this key, so raising img_version changes the key and forces a new
        // download even when the URL is the same. For example, img "x.jpg" with version 3 gives
        // "x.jpgv=3", and a missing version gives "x.jpgv=0".
        String img_signature_string = img + "v="+ img_version;
        holder.text1.setText(titolo);
        holder.text2.setText(data);
        GlideApp.with(wrapper).load(img).apply(imgTransform).signature( new ObjectKey( img_signature_string) ).into(holder.image1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("idarticolo", idarticolo);
                wrapper.showFragment("articoli3", b);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Null data counts as empty, so the adapter can be attached before the first response
        // arrives.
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

    public JSONArray getData() {
        return data;
    }
}
