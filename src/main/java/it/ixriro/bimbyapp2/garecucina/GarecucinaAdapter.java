/*
 * Adapter for the contest recipe list, holding the raw JSON array and drawing each recipe with its
 * name, author, vote count, photo and author thumbnail. For a running contest, rows map one-to-one
 * to array entries. Once the contest has ended, setData counts the winners and the list gains two
 * separator rows, one before the winners and one before the rest. getItemCount, getItemViewType
 * and onBindViewHolder all account for these rows through totVincitori. Rows are bound into two
 * ViewHolder subclasses, whose reset clears them when they are recycled, and tapping a recipe
 * opens the "ricetta" screen for its id.
 */
package it.ixriro.bimbyapp2.garecucina;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarecucinaAdapter extends RecyclerView.Adapter<GarecucinaAdapter.ViewHolder>
{
    /**
     * Null until setData runs; the fragment reads it through getData to tell whether anything was
     * loaded.
     */
    private JSONArray data;
    private boolean isEnded;
    private final WrapperActivity wrapper;
    private RequestOptions imgTransform;
    /**
     * Number of leading entries counted as winners; only read while isEnded is true.
     */
    private int totVincitori=0;

    GarecucinaAdapter(WrapperActivity wrapper)
    {
        this.wrapper=wrapper;
        imgTransform=wrapper.getImageTransformRoundedCorner();
    }

    public void onViewRecycled(@NonNull ViewHolder holder)
    {
        // Clears the text, the images and the click listener so a reused row never shows a stale
        // recipe.
        holder.reset();
    }

    public void setData(JSONArray data,boolean isEnded)
    {
        this.data=data;
        this.isEnded=isEnded;
        if (isEnded)
        {
            // winners are the leading recipes that share the top vote count
            totVincitori=0;
            int prec_totvoti=-1;
            for (int i=0;i<data.length();i++)
            {
                try
                {
                    JSONObject json_ricetta = data.getJSONObject(i);
                    int totvoti = json_ricetta.getInt("totvoti");
                    // An entry with equal or higher votes than the last counted one extends the
                    // winners. For votes 10, 10, 7, 5 the first two are counted and the loop stops
                    // at 7, so totVincitori is 2.
                    if ((i==0) || (totvoti>=prec_totvoti))
                    {
                        totVincitori++;
                        prec_totvoti = totvoti;
                    }
                    else if (totvoti<prec_totvoti)
                    {
                        Log.i("BimbyLogTag","dalla posizione "+i+" in poi sono sicuro che non ci siano altri vincitori");
                        break;
                    }
                }
                catch (JSONException e)
                {
                    // An entry whose totvoti can't be read is skipped without ending the count.
                    Log.i("BimbyLogTag","errore adapter garecucina in calcolo totale vincitori",e);
                }
            }
        }
        // Every row is redrawn, since the separators' positions may have moved.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // 345 marks a recipe row and 4678 a separator, as chosen in getItemViewType.
        if (viewType==345)
        {
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_elenco_gara,parent,false);
            return new ViewHolderRicetta(v);
        }
        else
        {
            // Separator rows are plain TextViews styled in code, with no layout file.
            TextView txt=new TextView(wrapper);
            TextViewCompat.setTextAppearance(txt, R.style.Bimbyapp_text_separator);
            return new ViewHolderSeparator(txt);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        if ((!isEnded) || (getItemViewType(position)==345))
        {
            ViewHolderRicetta viewHolder=(ViewHolderRicetta)holder;
            // skip the separator rows placed before and after the winners
            if (isEnded)
            {
                // With totVincitori 2 and four recipes, rows 1 and 2 map to entries 0 and 1, row 3
                // is the second separator, and rows 4 and 5 map to entries 2 and 3.
                if (position<=totVincitori)
                    position--;
                else
                    position=position-2;
            }
            JSONObject jsondata=data.optJSONObject(position);
            // idricetta is final so the click listener below can capture it.
            final String idricetta=jsondata.optString("id");
            String nome=jsondata.optString("nome");
            String autore=jsondata.optString("autore");
            final int totvoti=jsondata.optInt("totvoti",0);
            String img1=jsondata.optString("img");
            String img2=jsondata.optString("thumb_autore");
            int img1Version=jsondata.optInt("img_version",1);
            // Appending the version to the URL changes the Glide signature whenever the version is
            // raised, so a new image replaces the cached one even at the same URL. For "a.jpg"
            // with version 3, the key is "a.jpgv=3".
            String img1Signature=img1+"v="+img1Version;
            String img2Version=jsondata.optString("thumb_autore_version","1");
            String img2Signature=img2+"v="+img2Version;
            viewHolder.text1.setText(nome);
            viewHolder.text2.setText(autore);
            viewHolder.text3.setText(wrapper.getResources().getQuantityString(R.plurals.lang_tot_voti,totvoti,totvoti));
            GlideApp.with(wrapper).load(img1).apply(imgTransform).signature(new ObjectKey(img1Signature)).into(viewHolder.image1);
            GlideApp.with(wrapper).load(img2).apply(RequestOptions.circleCropTransform()).signature(new ObjectKey(img2Signature)).into(viewHolder.image2);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    Bundle bundle = new Bundle();
                    bundle.putString("idricetta",idricetta);
                    bundle.putBoolean("isBozzaAllowed",true);
                    wrapper.showFragment("ricetta",bundle);
                }
            });
        }
        else
        {
            ViewHolderSeparator viewHolder=(ViewHolderSeparator)holder;
            // Position 0 is the separator above the winners; the only other separator sits at
            // totVincitori+1.
            if (position==0)
                viewHolder.text1.setText(wrapper.getString(R.string.lang_garecucina_separator_vincitore));
            else
                viewHolder.text1.setText(wrapper.getString(R.string.lang_garecucina_separator_altre));

        }

    }

    @Override
    public int getItemCount()
    {
        if (data!=null)
        {
            // With the contest ended, the two separators add two rows to the array length.
            if (isEnded)
                return 2+data.length();
            else
                return data.length();
        }
        else
            return 0;
    }

    public JSONArray getData()
    {
        return data;
    }

    @Override
    public int getItemViewType(int position)
    {
        int viewType=345;
        if (isEnded)
        {
            // The separators sit at row 0 and right after the last winner; with no winners they
            // end up at rows 0 and 1.
            if ((position==0) || (position==1+totVincitori))
            {
                viewType = 4678;
            }
        }
        return viewType;
    }

    /**
     * A common base lets onViewRecycled reset either kind of row without knowing which one it is.
     */
    abstract static class ViewHolder extends RecyclerView.ViewHolder
    {
        ViewHolder(View itemView)
        {
            super(itemView);
        }
        public abstract void reset();
    }

    static class ViewHolderRicetta extends ViewHolder
    {
        TextView text1;
        TextView text2;
        TextView text3;
        ImageView image1;
        ImageView image2;

        ViewHolderRicetta(View itemView)
        {
            super(itemView);
            text1=itemView.findViewById(R.id.text1);
            text2=itemView.findViewById(R.id.text2);
            text3=itemView.findViewById(R.id.text3);
            image1=itemView.findViewById(R.id.image1);
            image2=itemView.findViewById(R.id.image2);
        }
        public void reset()
        {
            text1.setText(null);
            text2.setText(null);
            text3.setText(null);
            image1.setImageDrawable(null);
            image2.setImageDrawable(null);
            // Dropping the listener keeps a recycled row from opening the previous recipe.
            this.itemView.setOnClickListener(null);
        }
    }

    static class ViewHolderSeparator extends ViewHolder
    {
        TextView text1;

        ViewHolderSeparator(TextView itemView)
        {
            super(itemView);
            this.text1 = itemView;
        }
        public void reset()
        {
            text1.setText(null);
        }
    }
}
