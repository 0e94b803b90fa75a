/*
 * Shows recent comments in a RecyclerView using two row layouts: a full comment row, and a
 * placeholder row for comments whose "usercrypt" id the app data report as a blocked account.
 * getItemViewType picks the layout per position, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills only full rows. A full row shows the date, recipe title, author name,
 * user-type badge, text, recipe thumbnail, avatar and an optional photo. Tapping the row opens the
 * "ricetta" fragment at that comment, tapping the photo opens it full screen, and non-admin
 * comments get an actions button that opens the report dialog. setData replaces the whole list,
 * and recycled rows are cleared through ViewHolderGeneric.reset.
 */
package it.ixriro.bimbyapp2.ultimicommenti;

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
import it.ixriro.bimbyapp2._dialogs.DialogReportContent;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class UltimicommentiAdapter extends RecyclerView.Adapter<UltimicommentiAdapter.ViewHolderGeneric> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder inflates the placeholder layout
     * for any value other than TYPE_NORMAL.
     */
    private final int TYPE_NORMAL = 1;
    private final int TYPE_BLOCKED = 2;

    private final WrapperActivity wrapper;
    private JSONArray data;
    /**
     * Rounded-corner transform shared by the recipe thumbnail and the comment photo.
     */
    private RequestOptions imgTransform;

    UltimicommentiAdapter(WrapperActivity w){
        wrapper=w;
        imgTransform=w.getImageTransformRoundedCorner();
    }

    @Override
    public void onViewRecycled(@NonNull UltimicommentiAdapter.ViewHolderGeneric holder) {
        super.onViewRecycled(holder); // when view is recycled
        holder.reset();
    }

    public void setData(JSONArray jsonArray){
        data=jsonArray;
        notifyDataSetChanged();
    }

    /**
     * Blocked state is checked on every call against the current app data, so a later
     * notifyDataSetChanged can turn a row into the placeholder. A missing "usercrypt" gives null
     * here, and the row stays TYPE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        String idUser = data.optJSONObject(position).optString("usercrypt", null);
        boolean isBlocked = idUser != null && wrapper.getDatiApp().checkIfAccountIsBlocked(idUser);
        return isBlocked ? TYPE_BLOCKED : TYPE_NORMAL;
    }

    @NonNull
    @Override
    public UltimicommentiAdapter.ViewHolderGeneric onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_NORMAL){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ultimicommenti, parent, false);
            return new UltimicommentiAdapter.ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ultimicommenti_blocked, parent, false);
            return new UltimicommentiAdapter.ViewHolderBlocked(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull UltimicommentiAdapter.ViewHolderGeneric holder, int position) {

        // The type is recomputed here so the cast matches the holder built for it; placeholder
        // rows have nothing to bind.
        if(getItemViewType(position) == TYPE_NORMAL) {
            UltimicommentiAdapter.ViewHolder holderNormal = (UltimicommentiAdapter.ViewHolder) holder;

            JSONObject singleObj = data.optJSONObject(position);

            String idricetta = singleObj.optString("idricetta");
            final String idcommento = singleObj.optString("idcommento");
            // Null when the key is missing; it is passed to the report dialog as is.
            final String idutente_hashed = singleObj.optString("usercrypt",null);

            String dataCommento = singleObj.optString("data");
            String titolo_ricetta = singleObj.optString("titolo_ricetta");
            String displayname = singleObj.optString("displayname");
            String testo = singleObj.optString("testo");
            final boolean is_admin = singleObj.optBoolean("is_admin");
            boolean is_author = singleObj.optBoolean("is_author");

            String thumb_ricetta = singleObj.optString("thumb_ricetta");
            String avatar = singleObj.optString("avatar");
            // Null when the key is missing or holds JSON null, which hides the photo view below.
            final String thumb_commento = (!singleObj.isNull("thumb_commento")) ? singleObj.optString("thumb_commento") : null;
            final String foto_commento = (!singleObj.isNull("foto_commento")) ? singleObj.optString("foto_commento") : null;

            // Versions default to 0. Example: "c.jpg" with thumb_commento_version 2 gives
            // "c.jpgv=2". With no photo the key becomes "nullv=0" but is never used.
            String thumb_ricetta_signature=thumb_ricetta+"v="+singleObj.optInt("thumb_ricetta_version",0);
            String thumb_commento_signature=thumb_commento+"v="+singleObj.optInt("thumb_commento_version",0);
            String img_commento_full_signature=foto_commento+"v="+singleObj.optInt("foto_commento_version",0);

            // Both branches set visibility and listener because holders are reused across admin
            // and non-admin comments.
            if (!is_admin) {
                holderNormal.btn_actions.setVisibility(View.VISIBLE);
                holderNormal.btn_actions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Rebinding every row makes getItemViewType run again, so an author who
                        // now counts as blocked gets the placeholder layout.
                        Runnable okCallback=new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged(); // after an action, refresh the rows
                            }
                        };

                        new DialogReportContent(wrapper, 1, idcommento, idutente_hashed, okCallback).show();
                    }
                });
            } else {
                holderNormal.btn_actions.setVisibility(View.GONE);
                holderNormal.btn_actions.setOnClickListener(null);
            }

            holderNormal.text1.setText(dataCommento);
            holderNormal.text2.setText(titolo_ricetta);
            holderNormal.text3.setText(displayname);
            holderNormal.text5.setText(testo);
            // The badge checks admin first, then author, so a comment flagged as both shows the
            // admin badge.
            if (is_admin) {
                holderNormal.text4.setText(wrapper.getResources().getString(R.string.lang_usertype_admin));
                holderNormal.text4.setBackgroundResource(R.drawable.shape_usertype_admin);
            } else if (is_author) {
                holderNormal.text4.setText(wrapper.getResources().getString(R.string.lang_usertype_author));
                holderNormal.text4.setBackgroundResource(R.drawable.shape_usertype_author);
            } else {
                holderNormal.text4.setText(wrapper.getResources().getString(R.string.lang_usertype_normal));
                holderNormal.text4.setBackgroundResource(R.drawable.shape_usertype_normal);
            }

            GlideApp.with(wrapper).load(thumb_ricetta).apply(imgTransform).signature(new ObjectKey(thumb_ricetta_signature)).into(holderNormal.image1);
            // The avatar has no cache signature; a failed load shows the anonymous icon.
            GlideApp.with(wrapper).load(avatar).error(R.drawable.icon_anonim).apply(RequestOptions.circleCropTransform()).into(holderNormal.image2);

            // The thumbnail opens the full photo using the full-size signature, so its cache entry
            // also changes with foto_commento_version.
            if(thumb_commento!=null) {
                holderNormal.image3.setVisibility(View.VISIBLE);
                GlideApp.with(wrapper).load(thumb_commento).apply(imgTransform).signature(new ObjectKey(thumb_commento_signature)).into(holderNormal.image3);
                holderNormal.image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        wrapper.showFullScreenImage(foto_commento,img_commento_full_signature);
                    }
                });
            } else {
                holderNormal.image3.setOnClickListener(null);
                holderNormal.image3.setVisibility(View.GONE);
            }

            // Passing idcommento with idricetta lets the recipe screen go to this comment.
            holderNormal.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("idricetta", idricetta);
                    b.putString("idcommento", idcommento);
                    wrapper.showFragment("ricetta", b);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return (data!=null)?data.length():0;
    }

    public JSONArray getData() {
        return data;
    }

    /**
     * Common base so onViewRecycled can call reset on either row kind without checking its type.
     */
    abstract static class ViewHolderGeneric extends RecyclerView.ViewHolder {

        ViewHolderGeneric(@NonNull View itemView) {
            super(itemView);
        }

        abstract void reset();
    }

    static class ViewHolder extends ViewHolderGeneric{

        TextView text1, text2, text3, text4, text5;
        ImageView image1, image2, image3, btn_actions;

        ViewHolder(View v) {
            super(v);
            text1 = v.findViewById(R.id.text1);
            text2 = v.findViewById(R.id.text2);
            text3 = v.findViewById(R.id.text3);
            text4 = v.findViewById(R.id.text4);
            text5 = v.findViewById(R.id.text5);
            image1 = v.findViewById(R.id.img1);
            image2 = v.findViewById(R.id.img2);
            image3 = v.findViewById(R.id.img3);
            btn_actions = v.findViewById(R.id.btn_actions);
        }

        @Override
        public void reset(){
            image1.setImageDrawable(null);
            image2.setImageDrawable(null);
            image3.setImageDrawable(null);
            image3.setOnClickListener(null);
            text1.setText(null);
            text2.setText(null);
            text3.setText(null);
            text4.setText(null);
            text5.setText(null);
            btn_actions.setOnClickListener(null);
            itemView.setOnClickListener(null);
        }

    }

    /**
     * The placeholder layout binds no data, so there is nothing to clear in reset.
     */
    static class ViewHolderBlocked extends ViewHolderGeneric{

        ViewHolderBlocked(View v) {
            super(v);
        }

        @Override
        void reset(){

        }

    }

}
