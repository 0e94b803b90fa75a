/*
 * Shows a paged list of comment JSON objects in a RecyclerView, always followed by one footer row
 * that reports loading, error, end of list or an empty list. The comments sit in a raw list, and
 * two flags, hasMore and isOnError, decide what the footer shows each time it is bound. setData
 * replaces the list, addData appends a page and clears hasMore when the page comes back short, and
 * addSingle puts a new comment at the top. Each comment row is drawn as blocked or normal
 * depending on whether its author's usercrypt is blocked in the app data. Taps and long presses go
 * out through the CommentiListener callback or the wrapper activity.
 */
package it.ixriro.bimbyapp2.ricetta;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class AdapterCommenti extends RecyclerView.Adapter<AdapterCommenti.ViewHolderGeneric> {
    private final RequestOptions imgTransform;
    private final CommentiListener callback;
    private WrapperActivity wrapper;
    /**
     * View type codes are only distinct ints: getItemViewType returns them and onCreateViewHolder
     * maps each one to a layout and holder class.
     */
    private final int TYPE_COMMENTO=11, TYPE_LOADING=22, TYPE_COMMENTO_BLOCKED=33;
    /**
     * One JSONObject per comment, in display order; the footer is not stored here but is the extra
     * position at data.size().
     */
    private List data=new ArrayList<>();
    /**
     * Starts true so the footer shows the loading state until a page proves the list is over;
     * emptyData sets it back to true.
     */
    private boolean hasMore=true;
    /**
     * When true, the footer shows the retry state whatever hasMore says.
     */
    private boolean isOnError=false;
    AdapterCommenti(WrapperActivity wrapper, final CommentiListener callback)
    {
        this.wrapper=wrapper;
        this.callback=callback;
        // Rounded-corner options are fetched once and reused for every comment thumbnail.
        imgTransform=wrapper.getImageTransformRoundedCorner();
    }

    @Override
    public void onViewRecycled(@NonNull AdapterCommenti.ViewHolderGeneric holder) {
        super.onViewRecycled(holder);
        // reset clears texts, images and listeners so a recycled holder cannot fire a previous
        // row's click handlers.
        holder.reset();
    }

    public void setOnError(boolean b)
    {
        isOnError=b;
        // Only the footer shows the error state, so only the last position is refreshed, e.g. with
        // 20 comments that is position 20.
        notifyItemChanged(getItemCount()-1);
    }

    public void emptyData()
    {
        // isOnError is left as it was; only the list and hasMore are reset.
        if(data!=null)
            data.clear();
        else
            data=new ArrayList<>();
        hasMore=true;
        notifyDataSetChanged();
    }
    static abstract class ViewHolderGeneric extends RecyclerView.ViewHolder{
        ViewHolderGeneric(@NonNull View itemView) {
            super(itemView);
        }
        /**
         * Called from onViewRecycled to undo what onBindViewHolder set on this holder.
         */
        abstract void reset();
    }
    static class ViewHolderLoading extends ViewHolderGeneric {

        TextView txt;
        ProgressBar progress;
        Button btn_retry;
        ViewHolderLoading(View v)
        {
            super(v);
            txt=v.findViewById(R.id.txt);
            progress=v.findViewById(R.id.progress);
            btn_retry=v.findViewById(R.id.btn_retry_comment);
        }

        @Override
        void reset() {
            // Restores the default loading look; the text itself is set again on the next bind.
            txt.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            btn_retry.setVisibility(View.GONE);
            btn_retry.setOnClickListener(null);
        }
    }
    static class ViewHolderCommento extends ViewHolderGeneric {

        TextView txt_username, txt_usertype, txt_data, txt_commento;
        ImageView img_avatar, img_commento;
        ImageView btn_reply, btn_more;
        ViewHolderCommento(View v)
        {
            super(v);
            txt_username= v.findViewById(R.id.txt_username);
            txt_usertype= v.findViewById(R.id.txt_usertype);
            txt_data= v.findViewById(R.id.txt_data);
            txt_commento= v.findViewById(R.id.txt_commento);
            img_avatar= v.findViewById(R.id.img_avatar);
            img_commento= v.findViewById(R.id.img_commento);
            btn_reply=v.findViewById(R.id.btn_reply);
            btn_more=v.findViewById(R.id.btn_more);

        }

        @Override
        void reset() {
            // Texts and images are nulled so stale content never shows while the new row's avatar
            // and thumbnail are still loading.
            this.txt_username.setText(null);
            this.txt_usertype.setText(null);
            this.txt_data.setText(null);
            this.txt_commento.setText(null);
            this.txt_commento.setOnLongClickListener(null);
            this.img_avatar.setImageDrawable(null);
            this.img_commento.setImageDrawable(null);
            this.btn_reply.setOnClickListener(null);
            this.btn_more.setOnClickListener(null);
            this.img_commento.setOnClickListener(null);

        }
    }
    /**
     * Row for a comment whose author is blocked; onBindViewHolder binds nothing to it, so it shows
     * only its layout's text.
     */
    static class ViewHolderCommentoBlocked extends ViewHolderGeneric {
        TextView txt;
        ViewHolderCommentoBlocked(View view)
        {
            super(view);
            txt=view.findViewById(R.id.txt);
        }

        @Override
        void reset() {
            txt.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Every position before the last is a comment and the last is the footer, e.g. 3 comments
        // give a count of 4, positions 0 to 2 comments and 3 the footer.
        if(position<getItemCount()-1)
        {
            String usercrypt=((JSONObject)data.get(position)).optString("usercrypt", null);
            // The blocked check is queried on every call rather than cached, so the row type
            // follows the current block state each time it is asked.
            if(usercrypt!=null && wrapper.getDatiApp().checkIfAccountIsBlocked(usercrypt))
                return TYPE_COMMENTO_BLOCKED;
            return TYPE_COMMENTO;
        }
        return TYPE_LOADING;
    }

    @NonNull
    @Override
    public ViewHolderGeneric onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        int layid;
        View v;
        // An unknown type falls back to the normal comment layout and holder.
        if(viewType==TYPE_COMMENTO)
            layid = R.layout.row_commento;
        else if(viewType==TYPE_LOADING)
            layid = R.layout.row_loading;
        else if(viewType==TYPE_COMMENTO_BLOCKED)
            layid = R.layout.row_commento_blocked;
        else
            layid = R.layout.row_commento;
        v = LayoutInflater.from(parent.getContext()).inflate(layid, parent, false);

        if(viewType==TYPE_COMMENTO)
        {
            return new ViewHolderCommento(v);
        }
        else if(viewType==TYPE_LOADING)
        {
            return new ViewHolderLoading(v);
        }
        else if(viewType==TYPE_COMMENTO_BLOCKED)
            return new ViewHolderCommentoBlocked(v);
        else
            return new ViewHolderCommento(v);


    }



    @Override
    public void onBindViewHolder(@NonNull ViewHolderGeneric holder, final int position) {

        // Blocked rows match neither branch and are left unbound.
        if(getItemViewType(position)==TYPE_LOADING)
        {
            final ViewHolderLoading viewh = (ViewHolderLoading)holder;

            viewh.txt.setVisibility(View.VISIBLE);
            // Error state: spinner hidden and the retry button wired to OnErrorRetry.
            if(isOnError) //ERRORE
            {
                viewh.progress.setVisibility(View.GONE);

                viewh.txt.setText(wrapper.getString(R.string.lang_ricetta_commento_rowerror));
                viewh.btn_retry.setVisibility(View.VISIBLE);
                viewh.btn_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.OnErrorRetry();
                    }
                });
            }
            else {
                // The retry button is cleared here because the same holder may have been bound in
                // the error state before.
                viewh.btn_retry.setVisibility(View.GONE);
                viewh.btn_retry.setOnClickListener(null);
                if (hasMore()) //ACTIVE
                {
                    viewh.progress.setVisibility(View.VISIBLE);
                    viewh.txt.setText(wrapper.getString(R.string.lang_ricetta_commento_rowloading));
                } else // END
                {
                    viewh.progress.setVisibility(View.GONE);
                    // With no more pages, the footer tells "end of comments" from "no comments" by
                    // whether any comment is loaded.
                    if (data != null && data.size() > 0)
                        viewh.txt.setText(wrapper.getString(R.string.lang_ricetta_commento_rowend));
                    else
                        viewh.txt.setText(wrapper.getString(R.string.lang_ricetta_commento_emptylist));

                }
            }

        }
        else if(getItemViewType(position)==TYPE_COMMENTO)
        {
            final ViewHolderCommento viewh= (ViewHolderCommento) holder;
            final JSONObject single=(JSONObject)data.get(position);

            // Null when missing; it is only passed to promptModeration.
            final String idcommento= single.optString("idcommento",null);
            final String idutente_hash=single.optString("usercrypt", null);
            final String dataCommento=single.optString("data");
            final String nomeutente=single.optString("displayname");
            final String testocommento=single.optString("testo");
            final boolean isAdmin=single.optBoolean("is_admin");
            final boolean isAuthor=single.optBoolean("is_author");
            String urlAvatar=single.optString("avatar");
            String thumb=null,foto=null;
            final int thumb_version;
            // isNull is checked first so a missing or JSON-null value becomes Java null, which
            // hides the image below.
            thumb=!single.isNull("thumb")?single.optString("thumb"):null;
            foto=!single.isNull("foto")?single.optString("foto"):null;
            thumb_version=single.optInt("thumb_version",0);
            final int foto_version=single.optInt("foto_version",0);
            // The Glide signature joins the URL and version, e.g. thumb "a.jpg" with version 3
            // gives "a.jpgv=3", so a new version is loaded as a new cache entry instead of the old
            // cached image.
            final String thumbSignature=thumb+"v="+thumb_version;
            final String foto_commento=foto;
            final String foto_version_string=foto+"v="+foto_version;

            viewh.txt_username.setText(nomeutente);
            viewh.txt_data.setText(dataCommento);
            viewh.txt_commento.setText(testocommento);
            // Avatar is cropped to a circle and falls back to the anonymous icon when loading
            // fails.
            GlideApp.with(wrapper).load(urlAvatar).error(R.drawable.icon_anonim).apply(RequestOptions.circleCropTransform()).into(viewh.img_avatar);
            // Admin wins over author; anyone else gets the normal badge.
            if(isAdmin)
            {
                viewh.txt_usertype.setText(wrapper.getResources().getString(R.string.lang_usertype_admin));
                viewh.txt_usertype.setBackgroundResource(R.drawable.shape_usertype_admin);

            }
            else if(isAuthor)
            {
                viewh.txt_usertype.setText(wrapper.getResources().getString(R.string.lang_usertype_author));
                viewh.txt_usertype.setBackgroundResource(R.drawable.shape_usertype_author);

            }
            else
            {
                viewh.txt_usertype.setText(wrapper.getResources().getString(R.string.lang_usertype_normal));
                viewh.txt_usertype.setBackgroundResource(R.drawable.shape_usertype_normal);

            }

            // The row shows the thumbnail, but a tap opens the full photo with its own version
            // string.
            if(thumb!=null)
            {
                viewh.img_commento.setVisibility(View.VISIBLE);
                GlideApp.with(wrapper).load(thumb).apply(imgTransform).signature(new ObjectKey(thumbSignature)).into(viewh.img_commento);
                viewh.img_commento.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wrapper.showFullScreenImage(foto_commento, foto_version_string);
                    }
                });
            }
            else
            {
                viewh.img_commento.setVisibility(View.GONE);
            }
            // The more button is hidden on admin comments; on others it asks for moderation only
            // when the comment has a usercrypt.
            if(!isAdmin) {
                viewh.btn_more.setVisibility(View.VISIBLE);
                viewh.btn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(idutente_hash!=null)
                            callback.promptModeration(idcommento, idutente_hash);
                    }
                });
            }
            else
            {
                viewh.btn_more.setOnClickListener(null);
                viewh.btn_more.setVisibility(View.GONE);
            }
            // Reply hands the listener a mention prefix, e.g. displayname "chef" gives "@chef ".
            viewh.btn_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.reply("@"+nomeutente+" ");
                }
            });
            // Returning true consumes the long press after copying the comment text.
            viewh.txt_commento.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    wrapper.copyToClipboard(testocommento);
                    return true;
                }
            });

        }
    }



    @Override
    public int getItemCount() {
        // Always one more than the comments for the footer, so an empty list still has a count of
        // 1.
        if(data!=null)
            return data.size()+1;
        else
            return 1;
    }


    /**
     * Replaces all comments and sets hasMore from the caller; a null array is ignored and leaves
     * the list and flags as they were.
     */
    public void setData(JSONArray array, boolean hasMore)
    {
        if(array!=null)
        {
            this.hasMore=hasMore;
            data=new ArrayList<>();
            for(int i=0;i<array.length();i++) {
                data.add(array.optJSONObject(i));

            }
            notifyDataSetChanged();
        }
    }
    /**
     * Appends one page; the list is over when the page is empty or, with a positive
     * requestedLimit, shorter than it, e.g. limit 20 and 12 returned clears hasMore. A
     * requestedLimit of zero or less ends the list only on an empty page.
     */
    public void addData(JSONArray array, int requestedLimit)
    {
        if(array!=null)
        {
            boolean listEnded=false;
            for (int i=0;i<array.length();i++)
            {
                data.add(array.optJSONObject(i));
            }
            if(array.length()<=0 || (requestedLimit>0 && array.length()<requestedLimit)) {
                hasMore = false;
                listEnded=true;
            }
            if(array.length()>0)
                notifyItemRangeInserted(data.size()-array.length(), array.length());
            Log.d("BimbyLogTag", "addData: hasMore="+hasMore);
            // The footer is rebound so it switches from the spinner to the end text.
            if(listEnded && data!=null)
                notifyItemChanged(getItemCount()-1);

        }
        else
        {
            Log.d("BimbyLogTag", "addData: array NULL");
        }
    }
    /**
     * New comments go to the top, shifting every existing position down by one.
     */
    public void addSingle(JSONObject object)
    {
        if(object!=null)
        {
            data.add(0, object);
            notifyItemInserted(0);
            Log.d("BimbyLogTag", "addSingle: inserimento in testa");
            // With the first comment, the footer at position 1 was showing the empty-list text and
            // must be rebound to show the other text.
            if(data.size()==1) {
                notifyItemChanged(1);
                Log.i("BimbyLogTag", "addSingle: caso del primo commento inserito");
            }
        }
    }
    /**
     * Returns the idcommento of the last loaded comment, or -1 when the list is empty or that
     * field is missing.
     */
    public int getLastId()
    {
        if(data!=null && data.size()>0)
            return ((JSONObject)data.get(data.size()-1)).optInt("idcommento", -1);
        else
            return -1;
    }

    /**
     * Returns the adapter's own list, so changes made through it are not notified to the
     * RecyclerView.
     */
    public List getData() {
        return data;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isOnError() {
        return isOnError;
    }
}
