/*
 * Binds a JSON array of news summaries to rows showing a title, a month with a two-digit year, and
 * the day. setData replaces the array and redraws the whole list, and getItemCount reads 0 while
 * the array is null. A click on a row opens the "news2" fragment with that row's "idnews" in a
 * bundle.
 */
package it.ixriro.bimbyapp2.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsAdapter1 extends RecyclerView.Adapter<NewsAdapter1.ViewHolder>{
    private final WrapperActivity wrapper;
    private JSONArray data;

    NewsAdapter1(WrapperActivity wrapper){
        this.wrapper=wrapper;
    }

    /**
     * Accepts null, which empties the list; the fragment also checks the stored reference to
     * decide whether a reload is needed.
     */
    public void setData(JSONArray newData){
        data=newData;
        this.notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);

        //cancello dati custom associati al viewholder...
        holder.txt_title.setText(null);
        holder.txt_date1.setText(null);
        holder.txt_date2.setText(null);
        // Drops the listener so a recycled row cannot open the news it showed before being
        // rebound.
        holder.itemView.setOnClickListener(null);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_news_calendar,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position stays below data.length() because getItemCount derives the row count from the
        // same array.
        JSONObject row=data.optJSONObject(position);

        String idnews=row.optString("idnews");
        String titolo=row.optString("titolo");
        String data_mese=row.optString("data_mese3");
        String data_anno=row.optString("data_anno");
        // Keeps the year from its third character on, e.g. "2019" becomes "19", so a month "GEN"
        // gives the first date line "GEN '19".
        data_anno=data_anno.substring(2);
        String data_giorno=row.optString("data_giorno");

        String txt_data1=data_mese+" '"+data_anno;

        holder.txt_title.setText(titolo);
        holder.txt_date1.setText(txt_data1);
        holder.txt_date2.setText(data_giorno);

        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // idnews is effectively final, so each listener keeps the id of the row it was
                // bound to.
                bundle.putString("idnews", idnews);
                wrapper.showFragment("news2",bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data!=null) {
            return data.length();
        }
        else{
            return 0;
        }
    }

    public JSONArray getData(){
        return data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView txt_title;
        TextView txt_date1;
        TextView txt_date2;

        ViewHolder(View v){
            super(v);
            txt_title = v.findViewById(R.id.txt_title);
            txt_date1 = v.findViewById(R.id.txt_date1);
            txt_date2 = v.findViewById(R.id.txt_date2);
        }
    }
}
