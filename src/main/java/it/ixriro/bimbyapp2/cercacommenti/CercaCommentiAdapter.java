/*
 * Shows comment search results in a RecyclerView list, one row per JSON object in the array given
 * to setData. Each position gets its view type from getItemViewType. Rows whose author hash is on
 * the app's blocked list use the blocked layout and get no data bound. Other rows show the author,
 * date, text with the search term highlighted, role badge, avatar and optional photo, plus report
 * and copy actions. onViewRecycled calls reset() on each holder so a reused row keeps no old text,
 * image or listener.
 */
package it.ixriro.bimbyapp2.cercacommenti;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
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

/**
 * setData must run before rows bind, because the row count comes from data and is zero while data
 * is null.
 */
class CercaCommentiAdapter extends RecyclerView.Adapter<CercaCommentiAdapter.ViewHolderGeneric> {

    /**
     * Result array as returned by the search call; each element is read by position with
     * optJSONObject.
     */
    private JSONArray data;
    private WrapperActivity wrapper;
    /**
     * Rounded-corner options taken from the wrapper once and reused for every comment thumbnail.
     */
    private RequestOptions imgTransform;
    /**
     * Lowercased search term, matched against the lowercased comment text when highlighting.
     */
    private String searchText;

    CercaCommentiAdapter(WrapperActivity wrapper) {
        this.wrapper = wrapper;
        this.imgTransform = wrapper.getImageTransformRoundedCorner();
    }

    @NonNull
    @Override
    public CercaCommentiAdapter.ViewHolderGeneric onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any type other than TYPE_NORMAL, which means TYPE_BLOCKED, inflates the blocked layout
        // with its empty holder.
        if (viewType == TYPE_NORMAL){
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_commento_noreply, parent, false);
            return new CercaCommentiAdapter.ViewHolder(row);
        }
        else {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_commento_blocked, parent, false);
            return new CercaCommentiAdapter.ViewHolderBlocked(row);
        }
    }

    /**
     * Clears the row before reuse so a recycled view never shows the previous comment or fires its
     * listeners.
     */
    @Override
    public void onViewRecycled(@NonNull CercaCommentiAdapter.ViewHolderGeneric holder) {
        holder.reset();
    }

    /**
     * Lowercasing here means every match in setHighLightedText ignores case, as long as the
     * comment text is lowercased the same way.
     */
    public void setData(JSONArray data, String searchText) {
        this.data = data;
        this.searchText = searchText.toLowerCase();
        notifyDataSetChanged();
    }

    /**
     * The type is worked out again on each call from the current blocked-account state rather than
     * stored, so a full refresh picks up accounts blocked since the last bind.
     */
    public int getItemViewType(int pos){
        JSONObject doc = data.optJSONObject(pos);
        String idutente_hashed = doc.optString("usercrypt", null);

        // A comment without a "usercrypt" value is always shown normally, because there is nothing
        // to check against the blocked list.
        if (idutente_hashed != null && wrapper.getDatiApp().checkIfAccountIsBlocked(idutente_hashed)){
            return TYPE_BLOCKED;
        }
        else return TYPE_NORMAL;
    }

    /**
     * Only normal rows are filled in; blocked rows keep their layout as inflated.
     */
    public void onBindViewHolder(ViewHolderGeneric holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL){
            final ViewHolder genericHolder = (ViewHolder)holder;
            JSONObject doc = data.optJSONObject(position);
            String data = doc.optString("data");
            String displayname = doc.optString("displayname");
            final String testocommento = doc.optString("testo");
            boolean is_admin = doc.optBoolean("is_admin");
            boolean is_author = doc.optBoolean("is_author") ;
            final String idcommento = doc.optString("idcommento", null);
            final String idutente_hashed = doc.optString("usercrypt", null);
            String linkAvatar = doc.optString("avatar");
            String linkThumb = null;
            // isNull is true both when the key is missing and when it holds JSON null, so
            // linkThumb stays null in either case and the photo view is hidden below.
            if (!doc.isNull("thumb")) linkThumb = doc.optString("thumb");
            String linkFoto = null;
            if (!doc.isNull("foto")) linkFoto = doc.optString("foto");
            // The version number is joined to the URL to form the Glide cache key. For example, a
            // thumb URL ending "a.jpg" with thumb_version 3 gives the key "a.jpgv=3", so a new
            // version number loads fresh instead of reusing the cached image.
            String signature_thumb = (linkThumb!=null) ? linkThumb + "v=" + doc.optInt("thumb_version", 0) : null;
            final String foto_commento = linkFoto;
            // Built the same way as signature_thumb and handed with the full photo URL to the
            // full-screen viewer when the thumbnail is tapped.
            String foto_version = linkFoto + "v=" + doc.optInt("foto_version", 0);

            genericHolder.txt_username.setText(displayname);
            genericHolder.txt_data.setText(data);
            genericHolder.txt_commento.setText(testocommento);

            // Highlighting runs after setText because it reads the text back from the view.
            if (searchText != null) {
                setHighLightedText(genericHolder.txt_commento, searchText);
            }

            // Comments by admins get no report button; both branches set visibility and the
            // listener because the row may be recycled from the other case.
            if (!is_admin){
                genericHolder.btn_more.setVisibility(View.VISIBLE);
                genericHolder.btn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Callback for the report dialog: it refreshes every row, which runs
                        // getItemViewType again against the blocked list.
                        Runnable run = new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        };

                        DialogReportContent diag = new DialogReportContent(wrapper, 3, idcommento, idutente_hashed, run);
                        diag.show();
                    }
                });
            }
            else {
                genericHolder.btn_more.setVisibility(View.GONE);
                genericHolder.btn_more.setOnClickListener(null);
            }

            // A failed or missing avatar falls back to the anonymous icon, cropped to a circle.
            GlideApp
                    .with( wrapper )
                    .load( linkAvatar )
                    .error(R.drawable.icon_anonim)
                    .apply(RequestOptions.circleCropTransform())
                    .into(genericHolder.img_avatar);

            if (is_admin) {
                genericHolder.txt_usertype.setText(wrapper.getResources().getString(R.string.lang_usertype_admin));
                genericHolder.txt_usertype.setBackgroundResource(R.drawable.shape_usertype_admin);
            }
            else if (is_author) {
                genericHolder.txt_usertype.setText(wrapper.getResources().getString(R.string.lang_usertype_author));
                genericHolder.txt_usertype.setBackgroundResource(R.drawable.shape_usertype_author);
            }
            else {
                genericHolder.txt_usertype.setText(wrapper.getResources().getString(R.string.lang_usertype_normal));
                genericHolder.txt_usertype.setBackgroundResource(R.drawable.shape_usertype_normal);
            }

            // The photo view is shown or hidden on every bind, because reset() clears its image
            // but not its visibility.
            if (linkThumb != null){
                genericHolder.img_commento.setVisibility(View.VISIBLE);
                GlideApp
                        .with( wrapper )
                        .load( linkThumb )
                        .apply(imgTransform)
                        .signature(new ObjectKey(signature_thumb))
                        .into(genericHolder.img_commento);

                // The tap opens the full-size photo (foto), not the thumbnail that is shown in the
                // row.
                genericHolder.img_commento.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wrapper.showFullScreenImage(foto_commento, foto_version);
                    }
                });
            }
            else {
                genericHolder.img_commento.setVisibility(View.GONE);
            }

            // A long press copies the plain comment text, without highlight spans, and returning
            // true consumes the event.
            genericHolder.txt_commento.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    wrapper.copyToClipboard(testocommento);
                    return true;
                }
            });
        }


    }

    /**
     * Zero until setData is called, and zero again if a search response had no "data" array.
     */
    @Override
    public int getItemCount() {
        if (data != null)
            return data.length();
        else return 0;
    }

    /**
     * Holder for rows from blocked authors; it holds no views, so it has nothing to reset.
     */
    static class ViewHolderBlocked extends ViewHolderGeneric {

        ViewHolderBlocked(View itemView) {
            super(itemView);
        }

        @Override
        void reset() {

        }
    }

    /**
     * Looks up every child view once at creation so binding does no view searches.
     */
    static class ViewHolder extends ViewHolderGeneric {

        TextView txt_username;
        TextView txt_usertype;
        TextView txt_data;
        TextView txt_commento;
        ImageView img_avatar;
        ImageView img_commento;
        ImageView btn_more;

        ViewHolder(View itemView) {
            super(itemView);

            txt_username = itemView.findViewById(R.id.txt_username);
            txt_usertype = itemView.findViewById(R.id.txt_usertype);
            txt_data = itemView.findViewById(R.id.txt_data);
            txt_commento = itemView.findViewById(R.id.txt_commento);
            img_avatar = itemView.findViewById(R.id.img_avatar);
            img_commento = itemView.findViewById(R.id.img_commento);
            btn_more = itemView.findViewById(R.id.btn_more);
        }

        /**
         * Visibility and the role badge background are not cleared here; onBindViewHolder sets
         * them on every normal bind.
         */
        @Override
        void reset() {
            txt_username.setText(null);
            txt_usertype.setText(null);
            txt_data.setText(null);
            txt_commento.setText(null);
            txt_commento.setOnLongClickListener(null);
            img_avatar.setImageDrawable(null);
            img_commento.setImageDrawable(null);
            img_commento.setOnClickListener(null);
            btn_more.setOnClickListener(null);
        }
    }

    /**
     * Common base so onViewRecycled can call reset() without knowing which row type it has.
     */
    abstract static class ViewHolderGeneric extends RecyclerView.ViewHolder {

        ViewHolderGeneric(View itemView) {
            super(itemView);
        }

        abstract void reset();
    }

    /**
     * Puts a yellow background on every occurrence of the search term in the view's text, ignoring
     * case.
     */
    private void setHighLightedText(TextView tv, String stringToHighlight) {

        String tvt = tv.getText().toString().toLowerCase();
        // Looks for a first match before looping; if there is none, the loop condition is false at
        // once and the text is left unchanged.
        int ofe = tvt.indexOf(stringToHighlight, 0);
        Spannable wordToSpan = new SpannableString(tv.getText());
        // The next search starts one character after the last match start, so overlapping matches
        // are found too. Example: "Pasta al pesto, pesto fresco" with "pesto" matches at 9 (span 9
        // to 14), searches again from 10, matches at 16 (span 16 to 21), then searches from 17,
        // finds nothing and stops.
        for (int ofs = 0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1)
        {
            ofe = tvt.indexOf(stringToHighlight, ofs);
            if (ofe == -1)
                break;
            else
            {
                // set color here
                wordToSpan.setSpan(new BackgroundColorSpan(Color.YELLOW), ofe, ofe + stringToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The spannable is set again after each new span, so the view ends up showing
                // every highlight.
                tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * Values returned by getItemViewType and checked in onCreateViewHolder and onBindViewHolder.
     */
    private final int TYPE_NORMAL = 1;
    private final int TYPE_BLOCKED = 2;
}
