/*
 * Binds a JSONArray of carousel items to rows, each showing a title and an image loaded by Glide,
 * and wires row clicks to navigation through the WrapperActivity. A size of 1 selects a smaller
 * row layout and a different image transform; any other value uses the regular ones. Data is set
 * through setData before the adapter is attached, and getItemCount reads it directly. The untyped
 * RecyclerView.Adapter overrides only cast the holder and forward to the typed overloads.
 */
package it.ixriro.bimbyapp2._componenti;

import android.content.Intent;
import android.net.Uri;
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarouselGenericAdapter extends RecyclerView.Adapter {

    private final RequestOptions imgTransform;
    private final WrapperActivity wrapper;
    private final int size;

    /**
     * Null until setData runs, and getItemCount reports zero until then. setData does not notify
     * the RecyclerView, so CarouselGeneric sets the data before setAdapter.
     */
    private JSONArray data;

    static class CarouselViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text1;

        CarouselViewHolder(View root) {
            super(root);
            this.image = root.findViewById(R.id.image);
            this.text1 = root.findViewById(R.id.text1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CarouselViewHolder) holder, position);
    }

    //SISTEMA RICICLA LE VIEWS
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        onViewRecycled((CarouselViewHolder) holder);
    }

    /**
     * Clearing the listener matters because binding only sets one when the item has an action or a
     * positive id; without this, a recycled row could keep the previous item's click.
     */
    public void onViewRecycled(@NonNull CarouselViewHolder holder) {
        holder.image.setImageDrawable(null);
        holder.text1.setText(null);
        //RESET ALL LE VIEWS AL VALORE DI DEFAULT PRIMA DI ESEGUIRE IL ONBINDVIEWHOLDER
        holder.itemView.setOnClickListener(null);
    }

    CarouselGenericAdapter(WrapperActivity wrapper, int size) {
        this.wrapper = wrapper;
        this.size=size;
        if (size == 1)
            this.imgTransform = wrapper.getImageTransformHalfRoundedCornerAndCrop();
        else
            this.imgTransform = wrapper.getImageTransformHalfRoundedCornerTopAndCrop();
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.length();
        } else {
            return 0;
        }
    }

    @Override
    public CarouselViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = (size ==1) ? R.layout.row_carousel_small1:R.layout.row_carousel;
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new CarouselViewHolder(v);
    }

    public void onBindViewHolder(@NonNull final CarouselViewHolder holder, int position) {
        // optString returns an empty string for a missing field, so a row with no title shows
        // empty text.
        JSONObject item = data.optJSONObject(position);

        String img = item.optString("img");
        final int id = item.optInt("id", -1);
        String title = item.optString("title");                     //(Eg: "Pizza")
        // Adding the version to Glide's signature makes a raised img_version for the same URL
        // count as a new image rather than a cache hit. For example, img "a.jpg" with img_version
        // 3 gives the key "a.jpgv=3", and a missing version gives "a.jpgv=0".
        String signatureKey = img + "v=" + item.optInt("img_version", 0);  //Chiave della signature di Glide
        final String mode = item.optString("mode", "ricetta");    //Decide verso quale fragment ci porta il pulsante (ricetta? articolo?)
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // leaves action and actionParams null.
        final String action = !item.isNull("action") ? item.optString("action", null) : null;
        final JSONObject actionParams = !item.isNull("actionparams") ? item.optJSONObject("actionparams") : null;

        holder.text1.setText(title);

        GlideApp.with(wrapper)
                .load(img)
                .apply(imgTransform)
                .signature(new ObjectKey(signatureKey))
                .into(holder.image);


        // An action takes precedence: when one is present, the id and mode are ignored.
        if (action!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionParams != null) {
                        // Every actionparams value is copied into the Bundle as a string, whatever
                        // its JSON type.
                        Bundle params = new Bundle();
                        Iterator<String> keys = actionParams.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            params.putString(key, actionParams.optString(key));
                        }
                        // The "link" action opens actionParams.url with an ACTION_VIEW intent; if
                        // starting the activity throws, the URL is logged to Crashlytics instead
                        // of crashing.
                        if ("link".equals(action)) {
                            String url = actionParams.optString("url", null);
                            if (url != null) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    wrapper.startActivity(intent);
                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().log("impossibile aprire l'url:" + url);
                                }
                            }
                        } else {
                            wrapper.showFragment(action, params);
                        }
                    } else {
                        wrapper.showFragment(action);
                    }
                }
            });
        } else if (id > 0) {
            // Reached only when there is no action and the id is above 0; the default -1 and 0 get
            // no listener. Mode "ricetta" opens the recipe fragment, "articolo" opens "articoli3",
            // and any other mode does nothing on click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    if ("ricetta".equals(mode)) {
                        params.putString("idricetta", String.valueOf(id));
                        wrapper.showFragment("ricetta", params);
                    } else if ("articolo".equals(mode)) {
                        params.putString("idarticolo", String.valueOf(id));
                        wrapper.showFragment("articoli3", params);
                    }
                }
            });
        }
    }

    public void setData(JSONArray newData) {
        this.data = newData;
    }
}
