/*
 * Renders a recipe's procedure as a mixed list from a JSONArray, where each entry's "type" picks
 * the row: 70 label, 75 numbered step, 90 product card with a link, 100 linked article.
 * getItemViewType reads the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from the same entry. An unknown type gets a label holder but no
 * binding. Every holder extends GenericViewHolder, whose reset clears its contents and listeners
 * when the view is recycled.
 */
package it.ixriro.bimbyapp2.ricetta;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.signature.ObjectKey;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterProcedimento extends RecyclerView.Adapter<AdapterProcedimento.GenericViewHolder> {
    private JSONArray data;
    private WrapperActivity wrapper;
    AdapterProcedimento(WrapperActivity wrapper, JSONArray data)
    {
        this.wrapper=wrapper;
        this.data=data;
    }

    @Override
    public void onViewRecycled(@NonNull GenericViewHolder holder) {
        holder.reset();
    }

    @Override
    public int getItemCount() {
        // Null data gives an empty list.
        return data!=null?data.length():0;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry without "type" is treated as a numbered step.
        return data.optJSONObject(position).optInt("type",75);
    }

    @NonNull
    @Override
    public GenericViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==70) //label
        {
            View v= LayoutInflater.from(wrapper).inflate(R.layout.row_ricetta_label,parent,false);
            return new ViewHolderLabel(v);
        }
        else if(viewType==75) //passo
        {
            View v= LayoutInflater.from(wrapper).inflate(R.layout.row_ricetta_passo,parent,false);
            return new ViewHolderPasso(v);
        }
        else if(viewType==90) //amazon
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ricetta_amazonitem, parent, false);
            return new ViewHolderAmazon(v);
        }
        else if(viewType==100) //articoli collegati
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ricetta_articolo_collegato, parent, false);
            return new ViewHolderArticolo(v);
        }
        else // fallback
        {
            View v= LayoutInflater.from(wrapper).inflate(R.layout.row_ricetta_label,parent,false);
            return new ViewHolderLabel(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GenericViewHolder holder, int position) {
        int type=getItemViewType(position);
        JSONObject item=data.optJSONObject(position);
        if(type==70) //label
        {
            ViewHolderLabel viewh=(ViewHolderLabel)holder;
            String text=item.optString("text");
            viewh.text1.setText(text);
        }
        else if(type==75)
        {
            ViewHolderPasso viewh=(ViewHolderPasso) holder;
            // The step number is shown as the string given, not computed from the position.
            String numero=item.optString("num");
            String passo=item.optString("text");
            viewh.txt_numero.setText(numero);
            viewh.txt_passo.setText(passo);
        }
        else if(type==90) //amazon
        {
            ViewHolderAmazon viewh = (ViewHolderAmazon) holder;
            String img = item.optString("foto");
            final String nome = item.optString("titolo");
            final String asin = item.optString("codice");
            String prezzo = item.optString("prezzo");
            final String finalUrl = item.optString("url");
            // The product image is loaded without a signature, so its cache entry depends only on
            // the URL.
            GlideApp.with(wrapper).load(img).into(viewh.image1);
            viewh.text1.setText(nome);
            // The price is formatted into a string resource rather than shown raw.
            viewh.text2.setText(wrapper.getString(R.string.lang_ricetta_amazon_price, prezzo));
            // A tap first logs a tracking event with the product code and title, then opens the
            // product URL.
            viewh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle payload = new Bundle();
                    payload.putString("item_asin", asin);
                    payload.putString("item_name", nome);
                    wrapper.trackEventFirebase("amazon", payload);
                    wrapper.openWebUrl(finalUrl);
                }
            });
        }
        else if(type==100) //articoli collegati
        {
            ViewHolderArticolo viewh=(ViewHolderArticolo) holder;
            final String idart=item.optString("idarticolo");
            String titolo=item.optString("titolo");
            String img_url=item.optString("img");
            // The signature joins the URL and version, e.g. "x.jpg" with version "2" gives
            // "x.jpgv=2", so a changed version is loaded fresh instead of from cache.
            String img_signature=img_url+"v="+item.optString("img_version");
            viewh.text1.setText(titolo);
            GlideApp.with(wrapper).load(img_url).signature(new ObjectKey(img_signature)).into(viewh.image1);
            // A tap opens the articoli3 fragment with the article id in its arguments.
            viewh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString("idarticolo", idart);
                    wrapper.showFragment("articoli3",bundle);
                }
            });
        }
    }

    static abstract class GenericViewHolder extends RecyclerView.ViewHolder
    {
        GenericViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Called from onViewRecycled; each subclass clears its own texts, images and listeners.
         */
        abstract void reset();
    }
    static class ViewHolderPasso extends GenericViewHolder
    {
        TextView txt_numero;
        TextView txt_passo;
        ViewHolderPasso(@NonNull View v) {
            super(v);
            txt_numero=v.findViewById(R.id.txt_numero);
            txt_passo=v.findViewById(R.id.txt_passo);
        }

        @Override
        public void reset() {
            txt_passo.setText(null);
            txt_numero.setText(null);
        }
    }

    static class ViewHolderLabel  extends GenericViewHolder
    {
        TextView text1;
        ViewHolderLabel(@NonNull View v) {
            super(v);
            text1=v.findViewById(R.id.text1);
        }

        @Override
        public void reset() {
            text1.setText(null);
        }
    }

    static class ViewHolderAmazon extends GenericViewHolder {
        private ImageView image1;
        private TextView text1, text2;

        ViewHolderAmazon(@NonNull View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image1);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
        }

        @Override
        public void reset() {
            image1.setImageDrawable(null);
            text1.setText(null);
            text2.setText(null);
            // The click listener is removed so a recycled card cannot open the previous product.
            itemView.setOnClickListener(null);
        }
    }
    static class ViewHolderArticolo extends GenericViewHolder{
        private ImageView image1;
        private TextView text1;
        ViewHolderArticolo(@NonNull View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image1);
            text1 = itemView.findViewById(R.id.text1);
        }

        @Override
        void reset() {
            image1.setImageDrawable(null);
            text1.setText(null);
            itemView.setOnClickListener(null);
        }
    }
}
