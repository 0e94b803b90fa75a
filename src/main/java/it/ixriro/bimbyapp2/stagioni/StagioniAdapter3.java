/*
 * Shows a list of recipes from a JSON array, each row with an image, the title and the average
 * star rating, and opens the "ricetta" fragment for the tapped recipe. setData stores the array
 * and refreshes the list; RecyclerView then binds rows from it. onViewRecycled resets a row,
 * including the star icon, before reuse. Images are cached under a key made of the address plus
 * the item's image version, so a new version bypasses the cached copy.
 */
package it.ixriro.bimbyapp2.stagioni;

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

public class StagioniAdapter3 extends RecyclerView.Adapter<StagioniAdapter3.ViewHolder> {

    /**
     * Null until setData runs; getItemCount treats null as an empty list.
     */
    private JSONArray data;
    private final WrapperActivity wrapper;
    private RequestOptions imgTransform;

    StagioniAdapter3(WrapperActivity wrapper) {
        this.wrapper = wrapper;
        imgTransform = this.wrapper.getImageTransformHalfRoundedCorner();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        //Clean up data
        holder.image1.setImageDrawable(null);
        holder.text1.setText(null);
        holder.text2.setText(null);
        // Puts the star back to its default visible state so a reused row does not start hidden
        // from an earlier zero-vote bind; onBindViewHolder sets it again in both branches anyway.
        holder.star.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(null);
    }

    public void setData(JSONArray newData) {
        this.data = newData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_elenco2_fullimg_rates, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final JSONObject item = data.optJSONObject(position);
        final String idricetta = item.optString("id");
        final String titolo = item.optString("titolo");
        // The average is read as text and shown unchanged; the "0" default only appears when
        // stelle_tot is positive but stelle_media is missing.
        final String stelleMedia = item.optString("stelle_media", "0");
        final int stelleTot = item.optInt("stelle_tot", 0);
        final String img = item.optString("img");
        final int imgVersion = item.optInt("img_version", 0);
        // Example: img "x.jpg" with img_version 2 gives the key "x.jpgv=2"; when the version
        // becomes 3 the key changes and the image is fetched again instead of coming from cache.
        final String imgSignature = img + "v=" + imgVersion;

        holder.text1.setText(titolo);
        // A missing stelle_tot becomes 0 through optInt, so items without votes show the no-votes
        // text and no star rather than an average.
        if (stelleTot <= 0) {
            holder.text2.setText(wrapper.getResources().getString(R.string.lang_votistelle_zero));
            holder.star.setVisibility(View.GONE);
        } else {
            holder.text2.setText(stelleMedia);
            holder.star.setVisibility(View.VISIBLE);
        }

        GlideApp
                .with(wrapper)
                .load(img)
                .apply(imgTransform)
                .signature(new ObjectKey(imgSignature))
                .into(holder.image1);

        // Only the recipe id goes into the bundle; the target fragment receives no title.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle locBundle = new Bundle();
                locBundle.putString("idricetta", idricetta);
                wrapper.showFragment("ricetta", locBundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (data != null) ? data.length() : 0;
    }

    public JSONArray getData() {
        return data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image1;
        TextView text1;
        TextView text2;
        /**
         * The rating icon that onBindViewHolder hides or shows depending on the vote count.
         */
        ImageView star;

        ViewHolder(View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image1);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            star = itemView.findViewById(R.id.img_star);
        }
    }
}
