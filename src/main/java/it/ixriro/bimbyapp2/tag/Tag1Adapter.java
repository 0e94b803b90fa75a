/*
 * Shows the list of tags from a JSON array, each row with an image, the tag name and a pluralised
 * count of recipes, and opens "tag2" with the tag's id and name when tapped. Tag1Fragment creates
 * it in onCreate, fills it through setData once the API answers, and checks getData for null to
 * decide whether a load is still needed. Images are cached under the address plus the item's image
 * version.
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

public class Tag1Adapter extends RecyclerView.Adapter<Tag1Adapter.ViewHolder> {

    private WrapperActivity wrapper;
    private RequestOptions imgTransform;

    Tag1Adapter(WrapperActivity wrapper) {
        this.wrapper = wrapper;
        imgTransform = this.wrapper.getImageTransformHalfRoundedCorner();
    }

    /**
     * Null until setData is called; getItemCount turns that into an empty list.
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
        // Removing the listener stops a recycled row from opening the tag it showed before it is
        // bound again.
        holder.itemView.setOnClickListener(null);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_elenco2_fullimg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final JSONObject item = data.optJSONObject(position);
        final String idtag = item.optString("idtag");
        final String img = item.optString("img");
        final String titolo = item.optString("nome");
        // Without a default, optInt gives 0 when totricette is missing or not numeric.
        final int tot = item.optInt("totricette");
        final int imgVersion = item.optInt("img_version", 0);
        // Example: img "t.png" with img_version 4 gives "t.pngv=4", so raising the version forces
        // a fresh download of the same address.
        final String imgSignature = img + "v=" + imgVersion;

        holder.text1.setText(titolo);
        // tot is passed twice: first to choose the plural form, then as the format argument; for
        // example 1 picks the singular form filled with 1 and 5 the plural form filled with 5.
        holder.text2.setText(wrapper.getResources().getQuantityString(R.plurals.lang_tot_ricette, tot, tot));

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
                locBundle.putString("idtag", idtag);
                locBundle.putString("nometag", titolo);
                // The keys "idtag" and "nometag" are the ones Tag2Fragment.onCreate reads, so
                // renaming one means changing both sides.
                wrapper.showFragment("tag2", locBundle);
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

        ViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            image1 = itemView.findViewById(R.id.image1);
        }
    }
}
