/*
 * Shows a list of ingredients from a JSON array as rows with a thumbnail, the ingredient name and
 * a text of season names, and opens the "stagioni3" fragment for the tapped ingredient. The owner
 * builds it with a WrapperActivity and then hands over the array through setData. RecyclerView
 * then drives getItemCount, onCreateViewHolder and onBindViewHolder, while onViewRecycled clears a
 * row before it is reused. The array is kept by reference and returned by getData, so a caller can
 * tell whether anything has been loaded yet.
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

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class StagioniAdapter2 extends RecyclerView.Adapter<StagioniAdapter2.ViewHolder> {

    /**
     * Null until setData is first called; getItemCount reports 0 in that case, so no row is ever
     * bound against a null array.
     */
    private JSONArray data;
    private final WrapperActivity wrapper;
    private RequestOptions imgTransform;

    StagioniAdapter2(WrapperActivity wrapper) {
        this.wrapper = wrapper;
        // Fetched once here and applied to every thumbnail load in onBindViewHolder.
        imgTransform = this.wrapper.getImageTransformHalfRoundedCorner();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);

        //Clean up data
        holder.image1.setImageDrawable(null);
        holder.text1.setText(null);
        holder.text2.setText(null);
        // Clearing the listener keeps a recycled row from opening the ingredient of its previous
        // position until it is bound again.
        holder.itemView.setOnClickListener(null);
    }

    public void setData(JSONArray newData) {
        this.data = newData;
        // Every row is rebound, since the new array can differ from the old one in both size and
        // content.
        notifyDataSetChanged();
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
        // optString yields an empty string for a missing key, so an incomplete item shows blank
        // text instead of failing.
        final String idingrediente = item.optString("idingrediente");
        final String nomeingrediente = item.optString("nome");
        final String nomeStagioni = item.optString("nomistagioni");
        final String thumb = item.optString("thumb");

        holder.text1.setText(nomeingrediente);
        holder.text2.setText(nomeStagioni);

        // No signature is set here, so the image cache is keyed by the thumbnail address alone.
        GlideApp
                .with(wrapper)
                .load(thumb)
                .apply(imgTransform)
                .into(holder.image1);

        // The listener captures the strings read above, so a tap carries this row's id and name
        // even after the holder's text changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle locBundle = new Bundle();
                locBundle.putString("idingrediente", idingrediente);
                locBundle.putString("nomeingrediente", nomeingrediente);
                wrapper.showFragment("stagioni3", locBundle);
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

    /**
     * Holds the three child views looked up once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image1;
        TextView text1;
        TextView text2;

        ViewHolder(View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image1);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
        }
    }
}
