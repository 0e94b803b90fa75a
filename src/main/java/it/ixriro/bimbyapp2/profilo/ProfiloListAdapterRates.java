/*
 * Lists recipes the user has rated, showing the title, a line with the rating and its date, and a
 * versioned thumbnail. Tapping a row opens the "ricetta" fragment for the recipe id.
 */
package it.ixriro.bimbyapp2.profilo;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONObject;

public class ProfiloListAdapterRates extends ProfiloListAdapter {

    private WrapperActivity wrapper;
    private RequestOptions imgTransform;

    ProfiloListAdapterRates(WrapperActivity wrapper){
        super();
        this.wrapper = wrapper;
        imgTransform = wrapper.getImageTransformHalfRoundedCorner();
    }

    public void onBindViewHolder(@NonNull ViewHolder viewHolderRaw, int position) {
        ViewHolderGeneric viewHolder = (ViewHolderGeneric) viewHolderRaw;

        JSONObject notizia = getData().optJSONObject(position);

        final String idricetta = notizia.optString("id");
        String titolo = notizia.optString("titolo");
        final String subtext = notizia.optString("data_rate");
        String img = notizia.optString("img");
        // A missing rating defaults to 5.
        final int rate = notizia.optInt("rate", 5);
        String img_key = img + "v=" + notizia.optInt("img_version", 0);

        viewHolder.text1.setText(titolo);
        // The rating is used twice. The first time it picks the plural form; the second time it is
        // a format argument along with the date. In English, for example, a rate of 1 selects the
        // "one" form and 3 selects "other".
        viewHolder.text2.setText(wrapper.getResources().getQuantityString(R.plurals.lang_profilolist_ratedate, rate, rate, subtext));

        // The signature uses the img_version key, so a new version reloads the image even if the
        // URL is unchanged.
        GlideApp.with(wrapper).load(img)
                .apply(imgTransform)
                .signature(new ObjectKey(img_key))
                .into(viewHolder.image1);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("idricetta", idricetta);
                wrapper.showFragment("ricetta", bundle);
            }
        });
    }

}
