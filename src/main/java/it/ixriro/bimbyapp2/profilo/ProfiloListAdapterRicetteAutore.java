/*
 * Lists recipes the user has published, showing the title, a publication-date line built from
 * data_ricetta, and a versioned thumbnail. Tapping a row opens the "ricetta" fragment with that
 * recipe id.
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

class ProfiloListAdapterRicetteAutore extends ProfiloListAdapter {

    private WrapperActivity wrapper;
    private RequestOptions imgTransform;

    ProfiloListAdapterRicetteAutore(WrapperActivity wrapper){
        super();
        this.wrapper = wrapper;
        imgTransform = wrapper.getImageTransformHalfRoundedCorner();
    }

    public void onBindViewHolder(@NonNull ViewHolder viewHolderRaw, int position) {
        ViewHolderGeneric viewHolder = (ViewHolderGeneric) viewHolderRaw;

        JSONObject notizia = getData().optJSONObject(position);

        final String idricetta = notizia.optString("id");
        String titolo = notizia.optString("titolo");
        final String subtext = notizia.optString("data_ricetta");
        String img = notizia.optString("img");
        // Cache key for the thumbnail: the URL plus its version. For example, "x.jpg" with version
        // 1 gives "x.jpgv=1", so changing the version makes Glide fetch the image again.
        String img_key = img + "v=" + notizia.optInt("img_version", 0);

        viewHolder.text1.setText(titolo);
        // The date string fills the placeholder in the publication-date string resource.
        viewHolder.text2.setText(wrapper.getResources().getString(R.string.lang_profilolist_pubdate, subtext));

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
