/*
 * Renders one news item as a list with two row types. Position 0 is a header with title, optional
 * date, HTML body and a separator label, and each later position is one recipe from the item's
 * "ricette" array, with image, name and category. setData splits the JSON object into the news
 * object and its recipe array, turning an empty array into null; the row count, view types and
 * binding all derive from those two fields. The view type codes 37 and 45 are also read by
 * NewsAdapter2ItemDecorator to decide spacing. Recipe rows open the "ricetta" fragment with the
 * recipe id.
 */
package it.ixriro.bimbyapp2.news;

import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONObject;

/* un adapter speciale che implementa il viewtype. */

public class NewsAdapter2 extends RecyclerView.Adapter<NewsAdapter2.MyViewHolder> {
    private JSONObject data;
    /**
     * Null both when no news is loaded and when the news has no recipes, so getItemCount and the
     * header separator need only one check.
     */
    private JSONArray ricette;
    private RequestOptions imgTransform;
    private WrapperActivity wrapper;


    NewsAdapter2(WrapperActivity wrapper){
        this.wrapper=wrapper;

        imgTransform=wrapper.getImageTransformHalfRoundedCorner();
    }

    public void setData(JSONObject newData) {
        data = newData;

        // Together with the length check below, both a missing key and an empty array end as null
        // and produce just the header row.
        ricette=data!=null ? data.optJSONArray("ricette") : null;

        if(ricette!=null){
            if(ricette.length()<=0){
                ricette=null;
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (data!=null && ricette!=null){
            // One header plus the recipes, e.g. three recipes give 4 rows at positions 0 to 3,
            // where row 2 maps to ricette index 1.
            return 1+ricette.length();
        }
        else if (data!=null && ricette==null) {
            return 1;
        }
        else{
            return 0;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        MyViewHolder vh;
        // The codes come from getItemViewType: 37 for position 0, and any other code inflates the
        // recipe layout.
        if(viewType==37) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_news_firstitem, parent, false);
            vh=new ViewHolderTop(v);
        }
        else{
            v= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_elenco2_fullimg,parent,false);
            vh=new ViewHolderRecipe(v);
        }

        return vh;
    }

    @Override
    public void onViewRecycled(@NonNull MyViewHolder holder) {
        super.onViewRecycled(holder);
        // Each holder type clears its own views, so a recycled header or recipe row shows nothing
        // stale before it is bound again.
        holder.reset();
    }

    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        if(position==0){
            ViewHolderTop vh=(ViewHolderTop)holder;
            String titolo=data.optString("titolo");
            String datanews=null;
            // isNull is true for both a missing key and an explicit JSON null, so the date line is
            // hidden in either case instead of showing the text "null".
            if (!data.isNull("data_news")){
                datanews=data.optString("data_news",null);
            }
            String testo=data.optString("testo");
            Spanned htmlTesto=HelperBimby.fromHtml(testo);

            vh.text1.setText(titolo);
            if(datanews!=null){
                vh.text2.setText(datanews);
                vh.text2.setVisibility(View.VISIBLE);
            }
            else{
                vh.text2.setVisibility(View.GONE);
            }
            vh.text3.setText(htmlTesto);

            // setData never leaves an empty array in ricette, so the non-null test alone decides
            // whether the separator appears.
            if(ricette!=null  && ricette.length()>0){
                vh.text4.setVisibility(View.VISIBLE);
                vh.text4.setText(wrapper.getResources().getString(R.string.lang_news_label_separator));
            }
            else{
                vh.text4.setVisibility(View.GONE);
            }
        }
        else{
            ViewHolderRecipe vh=(ViewHolderRecipe)holder;
            if(ricette!=null){
                // Rows past the end of the array are left unbound.
                if(ricette.length()>(position-1)){
                    JSONObject row=ricette.optJSONObject(position-1);
                    final String idricetta=row.optString("id");
                    String titolo=row.optString("nome");
                    String categoria=row.optString("nome_categoria");
                    String img_url=row.optString("img");
                    int img_vers=row.optInt("img_version",0);
                    // The version goes into the Glide cache signature, so a new img_version for
                    // the same URL misses the cache and loads again; e.g. image x.jpg with version
                    // 2 is keyed "x.jpgv=2".
                    String img_sign=img_url+"v="+img_vers;

                    vh.text1.setText(titolo);
                    vh.text2.setText(categoria);

                    GlideApp.with(wrapper)
                            .load(img_url)
                            .apply(imgTransform)
                            .signature(new ObjectKey(img_sign))
                            .into(vh.image1);

                    // Only recipe rows get a click listener; the header row does not navigate.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("idricetta", idricetta);
                            wrapper.showFragment("ricetta", bundle);
                        }
                    });
                }
            }
        }
    }

    public JSONObject getData(){
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return 37;
        }
        else{
            return 45;
        }
    }

    /**
     * The body text gets a link movement method so links inside the HTML text can be tapped.
     */
    static class ViewHolderTop extends MyViewHolder{
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;

        ViewHolderTop(View v){
            super(v);
            text1=v.findViewById(R.id.txt_titolo);
            text2=v.findViewById(R.id.txt_data);
            text3=v.findViewById(R.id.txt_testo);
            text4=v.findViewById(R.id.txt_separator);
            text3.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        void reset() {
            text1.setText(null);
            text2.setText(null);
            text3.setText(null);
            text4.setText(null);
        }
    }


    static class ViewHolderRecipe extends MyViewHolder{
        TextView text1;
        TextView text2;
        ImageView image1;

        ViewHolderRecipe(View v){
            super(v);
            text1=v.findViewById(R.id.text1);
            text2=v.findViewById(R.id.text2);
            image1=v.findViewById(R.id.image1);
        }

        @Override
        void reset() {
            text1.setText(null);
            text2.setText(null);
            image1.setImageDrawable(null);
        }
    }

    /**
     * Common base so onViewRecycled can call reset without knowing which of the two row types it
     * holds.
     */
    abstract static class MyViewHolder extends RecyclerView.ViewHolder{
        MyViewHolder(View v){
            super(v);
        }

        abstract void reset();
    }
}
