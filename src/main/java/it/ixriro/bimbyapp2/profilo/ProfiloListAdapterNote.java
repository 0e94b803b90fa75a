/*
 * Lists recipes the user has notes on, showing each title, note text and versioned thumbnail.
 * Tapping a row opens the "ricetta" fragment for that recipe id.
 */
package it.ixriro.bimbyapp2.profilo;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONObject;

class ProfiloListAdapterNote extends ProfiloListAdapter {

    private WrapperActivity wrapper;
    private RequestOptions imgTransform;

    ProfiloListAdapterNote(WrapperActivity wrapper){
        super();
        this.wrapper = wrapper;
        imgTransform = wrapper.getImageTransformHalfRoundedCorner();
    }

    public void onBindViewHolder(@NonNull ViewHolder viewHolderRaw, int position) {
        // The cast expects the base adapter to have created a ViewHolderGeneric, because this
        // class does not override onCreateViewHolder.
        ViewHolderGeneric viewHolder = (ViewHolderGeneric) viewHolderRaw;

        JSONObject notizia = getData().optJSONObject(position);

        final String idricetta = notizia.optString("id");
        String titolo = notizia.optString("titolo");
        String img = notizia.optString("img");
        // Adding the version to the URL changes the Glide cache signature when the image changes.
        // For example, "r.jpg" with img_version 4 gives "r.jpgv=4", and a missing version gives
        // "r.jpgv=0".
        String img_key = img + "v=" + notizia.optInt("img_version", 0);
        // A missing note defaults to an empty string, so text2 is blank.
        String testo = notizia.optString("testo", "");

        viewHolder.text1.setText(titolo);
        viewHolder.text2.setText(testo);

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
