/*
 * Shows the recipes of one tag from a JSON array, each row with an image, the name and either the
 * average rating or a no-votes text, and opens "ricetta" with the recipe id when tapped.
 * Tag2Fragment creates it and passes in the "elencoricettetag" response through setData.
 * onViewRecycled resets a row, including the star icon, before reuse, and images are cached under
 * the address plus the image version.
 */
package it.ixriro.bimbyapp2.tag;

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

public class Tag2Adapter extends RecyclerView.Adapter<Tag2Adapter.ViewHolder> {

    private WrapperActivity wrapper;
    private RequestOptions imgTransform;

    Tag2Adapter(WrapperActivity wrapper) {
        this.wrapper = wrapper;
        imgTransform = this.wrapper.getImageTransformHalfRoundedCorner();
    }

    /**
     * Null until setData; getItemCount then returns 0.
     */
    private JSONArray data;

    public void setData(JSONArray newData) {
        this.data = newData;
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        //Clean up data
        holder.image1.setImageDrawable(null);
        holder.text1.setText(null);
        holder.text2.setText(null);
        // Resets the star to visible so a row reused after a zero-vote bind starts from the
        // default; onBindViewHolder sets it again in both branches.
        holder.star.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(null);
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
        // Items here carry "idricetta" and "nome", the fields of the elencoricettetag response
        // loaded by Tag2Fragment.
        final String idricetta = item.optString("idricetta");
        final String img = item.optString("img");
        final String nome = item.optString("nome");
        // Shown as received; the "0" default is only seen when stelle_tot is positive but
        // stelle_media is absent.
        final String stelleMedia = item.optString("stelle_media", "0");
        final int stelleTot = item.optInt("stelle_tot", 0);
        final int imgVersion = item.optInt("img_version", 0);
        // Example: img "r.jpg" with img_version 0 gives "r.jpgv=0"; version 1 gives "r.jpgv=1", a
        // new key that forces a reload.
        final String imgSignature = img + "v=" + imgVersion;

        holder.text1.setText(nome);
        // Zero or a missing count, which optInt makes 0, shows the no-votes text and hides the
        // star instead of an average.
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

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle locBundle = new Bundle();
                locBundle.putString("idricetta", idricetta);
                // Only the recipe id is passed on; no title goes into the bundle.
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
