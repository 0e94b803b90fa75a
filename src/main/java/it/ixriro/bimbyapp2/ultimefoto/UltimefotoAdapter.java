/*
 * Binds a JSONArray of photo objects to RecyclerView rows. getItemViewType checks each item's
 * "usercrypt" with the app's blocked-account data and picks either a blocked layout or a thumbnail
 * layout, and only thumbnail rows get an image and a click listener. A click opens a
 * DialogUltimefoto, and the adapter keeps at most one open at a time. That dialog's callback calls
 * notifyDataSetChanged, so row types are worked out again and rows of newly blocked users switch
 * layout. Until setData is called there are no rows.
 */
package it.ixriro.bimbyapp2.ultimefoto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.signature.ObjectKey;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class UltimefotoAdapter extends RecyclerView.Adapter<UltimefotoAdapter.ViewHolderGeneric> {

    /**
     * The common base lets onViewRecycled reset either kind of holder without knowing which one it
     * has.
     */
    static abstract class ViewHolderGeneric extends RecyclerView.ViewHolder {
        ViewHolderGeneric(View itemView) {super(itemView);};
        abstract void reset();
    }

    static class ViewHolder extends ViewHolderGeneric {
        ImageView img;

        ViewHolder(View v) {
            super(v);
            img = v.findViewById(R.id.image1);
        }

        /**
         * Clears the image and the listener, so a recycled row neither flashes the previous photo
         * nor opens the previous item's dialog.
         */
        void reset() {
            img.setImageDrawable(null);
            itemView.setOnClickListener(null);
        }
    }


    static class ViewHolderBlocked extends ViewHolderGeneric {
        ViewHolderBlocked(View v) { super(v); }
        /**
         * Blocked rows have nothing bound, so there is nothing to clear.
         */
        void reset() { }
    }


    private final WrapperActivity wrapper;
    private JSONArray data;


    private final int TYPE_ULTIMEFOTO = 55;
    private final int TYPE_ULTIMEFOTO_BLOCKED = 66;


    // Riferimento al dialog corrente, gestito qui e non nei dialog stessi
    private DialogUltimefoto dialog;




    UltimefotoAdapter(WrapperActivity wrapper) {
        super();
        this.wrapper = wrapper;
    }

    /**
     * Replaces the whole array and redraws every row. Passing null empties the list, because
     * getItemCount then returns 0.
     */
    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }



    @NonNull
    @Override
    public ViewHolderGeneric onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than these two falls back to the thumbnail layout.
        if (viewType == TYPE_ULTIMEFOTO) {
            // Ultime foto
            View v = LayoutInflater.from(wrapper).inflate(R.layout.row_ultimefoto, parent, false);
            return new ViewHolder(v);
        } else if (viewType == TYPE_ULTIMEFOTO_BLOCKED) {
            // Ultime foto blocked
            View v = LayoutInflater.from(wrapper).inflate(R.layout.row_ultimefoto_blocked, parent, false);
            return new ViewHolderBlocked(v);
        } else {
            // Tipo di riga non gestito
            View v = LayoutInflater.from(wrapper).inflate(R.layout.row_ultimefoto, parent, false);
            return new ViewHolder(v);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Controlla se l'utente di questa foto è stato bloccato
        JSONObject obj = data.optJSONObject(position);
        // Items without "usercrypt" are never treated as blocked. The check runs on every call, so
        // a change to the blocked list appears after the next notify.
        String usercrypt = obj.optString("usercrypt", null);
        if (usercrypt != null) {
            if (wrapper.getDatiApp().checkIfAccountIsBlocked(usercrypt)) {
                return TYPE_ULTIMEFOTO_BLOCKED;
            }
        }
        return TYPE_ULTIMEFOTO;
    }


    @Override
    public void onViewRecycled(@NonNull ViewHolderGeneric viewholder) {viewholder.reset();}


    @Override
    public void onBindViewHolder(@NonNull ViewHolderGeneric genericholder, int position) {
        final JSONObject obj = data.optJSONObject(position);
        // The type is computed again from the data. Only thumbnail rows are bound, and blocked
        // rows keep their static layout.
        int type = getItemViewType(position);

        if (type == TYPE_ULTIMEFOTO) {
            final ViewHolder holder = (ViewHolder) genericholder;
            String img_thumb = obj.optString("img_thumb");
            // Uses the same URL-plus-version cache key as the detail dialog. For example "t.jpg"
            // at version 2 gives "t.jpgv=2".
            String img_thumb_signature = img_thumb + "v=" + obj.optInt("img_thumb_version", 0);
            GlideApp.with(wrapper)
                    .load(img_thumb)
                    .signature(new ObjectKey(img_thumb_signature))
                    .into(holder.img);
            //gestione click sul dettaglio
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the item captured at bind time, not a position looked up at click time.
                    showDetails(obj);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 before the first setData or after data is set to null.
        return data != null ? data.length() : 0;
    }



    private void showDetails(JSONObject jsonobj) {
        // Closes any dialog this adapter opened before, so a second tap does not stack dialogs.
        if (dialog != null)
            dialog.dismiss();

        Runnable callback_blocked = new Runnable() {
            public void run() {
                // Chiama il notify per far si che rebuilda l'elenco
                UltimefotoAdapter.this.notifyDataSetChanged();
            }
        };

        dialog = new DialogUltimefoto(wrapper, jsonobj, callback_blocked);
        dialog.show();
    }


    public JSONArray getData() {return data;}
}
