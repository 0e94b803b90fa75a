/*
 * RecyclerView adapter over a JSONArray of item objects: setData swaps the array and refreshes the
 * whole list, onBindViewHolder copies each object's fields into a row and its click handler, and
 * onViewRecycled clears them again. While the array is null the list shows no rows.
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

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Amazon items related to an article, one row each. Tapping a row tracks it and opens its url.
 */
public class AdapterCorrelatiAmazon extends RecyclerView.Adapter<AdapterCorrelatiAmazon.ViewHolder> {

    private WrapperActivity wrapper;
    /**
     * Null until setData; each element is read by position as an object with foto, titolo, codice,
     * prezzo and url.
     */
    private JSONArray data;

    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    AdapterCorrelatiAmazon(WrapperActivity wrapper) {
        super();
        this.wrapper = wrapper;
    }


    @NonNull
    @Override
    public AdapterCorrelatiAmazon.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ricetta_amazonitem, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Clears image, texts and listener so a reused row cannot show the previous item's picture
        // or open its url before the next bind.
        holder.image1.setImageDrawable(null);
        holder.text1.setText(null);
        holder.text2.setText(null);
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject item;
        item = data.optJSONObject(position);
        // optString returns an empty string for a missing key, so absent fields show blank instead
        // of throwing.
        String img = item.optString("foto");
        final String nome = item.optString("titolo");
        final String asin = item.optString("codice");
        String prezzo = item.optString("prezzo");
        final String finalUrl = item.optString("url");
        GlideApp.with(wrapper).load(img).into(holder.image1);
        holder.text1.setText(nome);
        // The price fills the format argument of the localized lang_ricetta_amazon_price string.
        holder.text2.setText(wrapper.getString(R.string.lang_ricetta_amazon_price, prezzo));
        // The listener captures this row's asin, name and url; the Firebase "amazon" event
        // carrying item_asin and item_name is sent before the url opens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle payload = new Bundle();
                payload.putString("item_asin", asin);
                payload.putString("item_name", nome);
                wrapper.trackEventFirebase("amazon", payload);
                wrapper.openWebUrl(finalUrl);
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
        TextView text2;
        ImageView image1;

        ViewHolder(View v) {
            super(v);

            text1 = v.findViewById(R.id.text1);
            text2 = v.findViewById(R.id.text2);
            image1 = v.findViewById(R.id.image1);

        }

    }
}
