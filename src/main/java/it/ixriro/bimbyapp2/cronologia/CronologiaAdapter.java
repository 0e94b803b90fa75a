/*
 * Shows the recipe history as a list of rows with image, title and visit date. setData takes the
 * recipe objects returned by the server, puts them in the order of the locally stored history and
 * attaches each visit date. onBindViewHolder then fills the rows from that array and loads each
 * image through Glide with a cache key built from the image version. Tapping a row opens the
 * "ricetta" fragment with the recipe id. Until setData runs, the data is null and the list has no
 * rows.
 */
package it.ixriro.bimbyapp2.cronologia;

import android.os.Bundle;
import android.util.Log;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CronologiaAdapter extends RecyclerView.Adapter<CronologiaAdapter.ViewHolder> {
    private WrapperActivity wrapper;
    /**
     * Null before the first setData; after that it is a JSONArray, possibly empty, and
     * CronologiaFragment uses this to tell whether a load has already happened.
     */
    private JSONArray data;

    private RequestOptions imgTransform;

    CronologiaAdapter(WrapperActivity wrapper) {
        this.wrapper = wrapper;
        this.imgTransform = wrapper.getImageTransformHalfRoundedCorner();
    }

    /**
     * Walks the local history from its last entry to its first and, for each entry, scans the
     * server list for the object with the same id. The result follows history order and drops ids
     * the server did not return. For history [5, 9] and a server list [5, 9], the result is [9
     * with its date, 5 with its date]. A null list gives an empty array, not null.
     */
    public void setData(JSONArray list) {
        //normalizzo l'array risposta con lo storico vero e proprio
        JSONArray risposta = new JSONArray();
        ArrayList<CronologiaItem> cronologia = wrapper.getDatiApp().getCronologia();

        if(list != null) {
            for(int i=cronologia.size()-1; i>=0; i--) {
                CronologiaItem currentItem = cronologia.get(i);
                int idricetta = currentItem.getIdricetta();

                for(int j=0; j<list.length(); j++)
                {
                    try {
                        JSONObject currentRicetta = list.getJSONObject(j);

                        // The first match ends the inner scan. An element that is not an object,
                        // or whose "id" is missing or not a number, throws, is logged and is
                        // skipped.
                        if(idricetta == currentRicetta.getInt("id")) {
                            //aggiungo la data alla ricetta
                            currentRicetta.put("data", currentItem.getData());
                            risposta.put(currentRicetta);
                            break;
                        }
                    } catch (JSONException e) {
                        Log.i("BimbyLogTag", "errore in setData cronologiaAdapter", e);
                    }
                }
            }
        }

        this.data = risposta;
        notifyDataSetChanged();
    }

    /**
     * Clears the text, image and click listener so a reused row does not show the previous recipe
     * while the new one is bound.
     */
    public void onViewRecycled(ViewHolder holder) {
        holder.reset();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_elenco2_fullimg, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        JSONObject currentData = getData().optJSONObject(position);
        final String idricetta = currentData.optString("id");

        String titolo = currentData.optString("titolo");
        String urlImg = currentData.optString("img");
        String data = currentData.optString("data");

        //per via di glide devo tenere in considerazione che la versione dell'immagine viene aggiornata
        String cacheKey = urlImg + "v=" + currentData.optInt("img_version", 0);

        //carico i dati in vista
        holder.text1.setText(titolo);
        holder.text2.setText(data);

        GlideApp
                .with(wrapper)
                .load(urlImg)
                .apply(imgTransform)
                .signature(new ObjectKey(cacheKey))
                .into(holder.image1);

            //click
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("idricetta", idricetta);
                    wrapper.showFragment("ricetta", bundle);
                }
            });


    }

    @Override
    public int getItemCount() {
        // Before the first setData there is no array, so the list reports zero rows.
        if(data != null) {
            return data.length();
        }

        return 0;
    }

    public JSONArray getData() {
        return data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1, text2;
        ImageView image1;

        ViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            image1 = itemView.findViewById(R.id.image1);
        }

        public void reset(){
            text1.setText(null);
            text2.setText(null);
            image1.setImageDrawable(null);
            itemView.setOnClickListener(null);
        }
    }
}
