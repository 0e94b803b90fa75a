/*
 * Shows the user's own comments in a list, one row_tuoicommenti row per JSON entry: date, recipe
 * title, author name, a role badge, the comment text, the recipe thumbnail, the avatar and an
 * optional comment photo. Tapping a row opens the "ricetta" fragment with the recipe and comment
 * ids. The delete button asks for confirmation, then requestDeleteComment gets a social token and
 * calls the "social"/"cancellacommento" API. Only after the server reports success does
 * removeCommentFromData rebuild the list data without that comment. The shared WrapperActivity
 * supplies resources, image options, dialogs, the loading indicator and navigation.
 */
package it.ixriro.bimbyapp2.profilo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import it.ixriro.bimbyapp2.DatiApp;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfiloListAdapterCommenti extends ProfiloListAdapter {

    private WrapperActivity wrapper;
    /**
     * Rounded-corner options from the wrapper, used for the recipe thumbnail and the comment photo
     * but not for the avatar, which is circle-cropped.
     */
    private RequestOptions imgTransform;

    ProfiloListAdapterCommenti(WrapperActivity wrapper){
        super();
        this.wrapper = wrapper;
        imgTransform = wrapper.getImageTransformRoundedCorner();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tuoicommenti, parent, false);
        return new ViewHolderCommenti(view);
    }

    /**
     * Row holder for the comment layout; text1 to text5 hold, in order, the date, recipe title,
     * display name, role badge and comment text.
     */
    static class ViewHolderCommenti extends ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;
        TextView text5;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        Button btn_delete;

        ViewHolderCommenti(@NonNull View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            text3 = view.findViewById(R.id.text3);
            text4 = view.findViewById(R.id.text4);
            text5 = view.findViewById(R.id.text5);
            image1 = view.findViewById(R.id.img1);
            image2 = view.findViewById(R.id.img2);
            image3 = view.findViewById(R.id.img3);
            btn_delete = view.findViewById(R.id.btn_delete);
        }

        /**
         * Clears every image, text and click listener. It also sets image3 back to VISIBLE,
         * because onBindViewHolder sets it to GONE for comments without a photo, and a reused
         * holder would otherwise keep it hidden.
         */
        public void reset(){
            image1.setImageDrawable(null);
            image2.setImageDrawable(null);
            image3.setImageDrawable(null);
            image3.setOnClickListener(null);
            image3.setVisibility(View.VISIBLE);

            text1.setText(null);
            text2.setText(null);
            text3.setText(null);
            text4.setText(null);
            text5.setText(null);
            itemView.setOnClickListener(null);
            btn_delete.setOnClickListener(null);
        }
    }

    public void onBindViewHolder(@NonNull ViewHolder viewHolderRaw, int position) {
        ViewHolderCommenti viewHolder = (ViewHolderCommenti) viewHolderRaw;

        // Both the row data and the values below come from the JSONArray kept by the base adapter;
        // missing keys read as false, "" or 0 instead of throwing.
        JSONObject notizia = getData().optJSONObject(position);

        boolean is_admin = notizia.optBoolean("is_admin", false);
        boolean is_author = notizia.optBoolean("is_author", false);
        final String idricetta = notizia.optString("idricetta");
        String titolo_ricetta = notizia.optString("titolo_ricetta");
        String ricetta_img = notizia.optString("thumb_ricetta");
        String avatar_url = notizia.optString("avatar");
        String displayname = notizia.optString("displayname");
        final String idcommento = notizia.optString("idcommento");
        String testo_commento = notizia.optString("testo");
        String data_commento = notizia.optString("data");

        // The isNull check treats a missing or JSON-null thumbnail as Java null, and that null is
        // what hides image3 further down.
        String commento_img = null;
        if(!notizia.isNull("thumb_commento")){
            commento_img = notizia.optString("thumb_commento");
        }
        // Full-size photo shown on tap; it stays null under the same rule as the thumbnail.
        String commento_img_original = !notizia.isNull("foto_commento") ? notizia.optString("foto_commento") : null;

        // cache keys include the image version
        String ricetta_img_key = ricetta_img + "v=" + notizia.optInt("thumb_ricetta_version", 0);
        // The version is added to the URL to build a Glide signature, so a new version invalidates
        // the cached image even when the URL stays the same. For example, "a.jpg" with version 2
        // gives "a.jpgv=2". This key is only used when commento_img is not null.
        String commento_img_key = commento_img + "v=" + notizia.optInt("thumb_commento_version", 0);
        // Passed to showFullScreenImage as the version key for the full-size photo.
        String commento_img_original_version = commento_img_original + "v=" + notizia.optInt("foto_commento_version", 0);

        viewHolder.text1.setText(data_commento);
        viewHolder.text2.setText(titolo_ricetta);
        viewHolder.text3.setText(displayname);
        viewHolder.text5.setText(testo_commento);

        // Admin takes precedence over author, so an entry with both flags shows the admin badge.
        // An entry with neither flag gets the normal badge.
        if(is_admin) {
            viewHolder.text4.setText(wrapper.getResources().getString(R.string.lang_usertype_admin));
            viewHolder.text4.setBackgroundResource(R.drawable.shape_usertype_admin);
        }else if(is_author) {
            viewHolder.text4.setText(wrapper.getResources().getString(R.string.lang_usertype_author));
            viewHolder.text4.setBackgroundResource(R.drawable.shape_usertype_author);
        }else {
            viewHolder.text4.setText(wrapper.getResources().getString(R.string.lang_usertype_normal));
            viewHolder.text4.setBackgroundResource(R.drawable.shape_usertype_normal);
        }

        GlideApp.with(wrapper).load(ricetta_img)
                .apply(imgTransform)
                .signature(new ObjectKey(ricetta_img_key))
                .into(viewHolder.image1);

        GlideApp.with(wrapper).load(avatar_url)
                .apply(RequestOptions.circleCropTransform())
                .into(viewHolder.image2);

        // Only comments that have a thumbnail get a tappable photo. The others have image3 removed
        // from the layout with GONE.
        if(commento_img != null){
            viewHolder.image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wrapper.showFullScreenImage(commento_img_original, commento_img_original_version);
                }
            });
            GlideApp.with(wrapper).load(commento_img)
                    .apply(imgTransform)
                    .signature(new ObjectKey(commento_img_key))
                    .into(viewHolder.image3);
        }else{
            viewHolder.image3.setVisibility(View.GONE);
        }

        // The comment id goes with the recipe id, so the recipe screen can locate this comment.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("idricetta", idricetta);
                bundle.putString("idcommento", idcommento);
                wrapper.showFragment("ricetta", bundle);
            }
        });

        // Tapping delete only opens the Yes/No dialog; the deletion request runs only on Yes.
        viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInterface.OnClickListener onYesClick = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestDeleteComment(idcommento);
                    }
                };
                String title = wrapper.getString(R.string.lang_profilo_deletecomment_dialog_title);
                String message = wrapper.getString(R.string.lang_profilo_deletecomment_dialog_request_confirm);
                HelperBimby.showConfirmDialogYesNo(wrapper, title, message, onYesClick);
            }
        });
    }

    /**
     * Shows the loading indicator and gets a social token asynchronously. Each of the three
     * outcomes (token failure, API success, API error) hides the indicator again. Local data
     * changes only on API success.
     */
    private void requestDeleteComment(final String idCommento){
        Log.d("BimbyLogTag", "richiesta cancellazione commento ID:" + idCommento);
        wrapper.showLoading();

        wrapper.getSocialToken(new WrapperActivity.onSocialTokenRequest() {
            @Override
            public void onTokenReceived(String token) {
                // The request body has three fields: the comment id, the token just received and
                // the provider name stored in DatiApp.
                final DatiApp datiApp = wrapper.getDatiApp();
                JSONObject data = new JSONObject();
                try {
                    data.put("idcommento", idCommento);
                    data.put("token", token);
                    data.put("provider", datiApp.getSocial_service());
                } catch (JSONException e) { }

                RispostaBimbyAPI onResponse = new RispostaBimbyAPI() {
                    @Override
                    public void successo(JSONObject risposta) {
                        wrapper.hideLoading();
                        String title = wrapper.getString(R.string.lang_profilo_deletecomment_dialog_title);
                        String message = wrapper.getString(R.string.lang_profilo_deletecomment_dialog_success);
                        HelperBimby.showDialogInfo(wrapper, title, message);
                        // Removes the row locally after the server confirms, so the list updates
                        // without reloading from the server.
                        removeCommentFromData(idCommento);
                        Log.i("BimbyLogTag", "commento cancellato");
                    }

                    @Override
                    public void errore() {
                        wrapper.hideLoading();
                        Log.i("BimbyLogTag", "commento NON cancellato");
                    }
                };

                // Sends the request to the "social" section with the "cancellacommento" action.
                // The result arrives through onResponse.
                HelperBimby.callAPI(false, false, wrapper,
                        "social", "cancellacommento", onResponse, null, data);

            }

            @Override
            public void onTokenFail() {
                wrapper.hideLoading();
                HelperBimby.showDialogError(wrapper,
                        wrapper.getString(R.string.lang_error_social_tokenfail));
            }
        });

    }

    /**
     * Funzione per rimuovere un commento dai dati di visualizzazione
     * @param idCommento id del commento da rimuovere
     */
    private void removeCommentFromData(String idCommento){
        // Copies every entry whose idcommento differs from the given id into a new array. An entry
        // that throws while being read is not copied.
        JSONArray newData = new JSONArray();
        int dataLenght = getItemCount();
        JSONObject comment;
        for(int i = 0; i < dataLenght; i++){
            try {
                comment = getData().optJSONObject(i);
                if(!idCommento.equals(comment.getString("idcommento"))){
                    newData.put(comment);
                }else{
                    Log.d("BimbyLogTag", "rimossa la riga "+i+" dai dati");
                }
            }catch (Exception e){}
        }
        // The data is replaced and the list refreshed only if the new array is shorter. For
        // example, 5 rows with one match give 4, which differs from 5, so the refresh happens. If
        // the id is not found, the lengths stay equal and nothing changes.
        if(newData.length() != dataLenght) {
            data = newData;
            notifyDataSetChanged();
            Log.d("BimbyLogTag", "data aggiornati");
        }
    }

}
