/*
 * Lists a recipe's ingredients from a JSONArray: an entry whose idingrediente is -1 is a section
 * label, and every other entry is an ingredient row. getItemViewType picks the row type, and one
 * ViewHolder with a single text view serves both layouts.
 */
package it.ixriro.bimbyapp2.ricetta;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterIngredienti extends RecyclerView.Adapter<AdapterIngredienti.ViewHolder>{
    private JSONArray data;
    private WrapperActivity wrapper;
    public AdapterIngredienti(WrapperActivity wrapper, JSONArray data)
    {
        this.wrapper=wrapper;
        this.data=data;
    }
    @Override
    public int getItemCount() {
        // Null data gives an empty list rather than failing.
        return data!=null?data.length():0;
    }

    @Override
    public void onViewRecycled(@NonNull AdapterIngredienti.ViewHolder holder) {
        // The text is cleared so a recycled row shows nothing stale before it is bound again.
        holder.text1.setText(null);
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView text1;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            text1=itemView.findViewById(R.id.text1);
        }
    }
    @NonNull
    @Override
    public AdapterIngredienti.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        int layid;
        View v;
        if(viewType==10)
            layid = R.layout.row_ricetta_ingrediente;
        else
            layid=R.layout.row_ricetta_label;

        v = LayoutInflater.from(parent.getContext()).inflate(layid, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final JSONObject row=data.optJSONObject(position);
        // Label rows show their qta field as the heading text.
        if(getItemViewType(position)==20)
        {
            String text=row.optString("qta");
            holder.text1.setText(text);
        }
        else
        {
            final String nome=row.optString("nome");
            // Quantity in bold, then the name, e.g. qta "200 g" and nome "farina" give "<b>200
            // g</b> farina".
            String snippet="<b>"+row.optString("qta")+"</b>"+" "+nome;
            Spanned text=HelperBimby.fromHtml(snippet);
            holder.text1.setText(text);
        }

    }
    @Override
    public int getItemViewType(int position) {
        // A missing idingrediente defaults to -2, so the entry is drawn as an ingredient.
        int id=data.optJSONObject(position).optInt("idingrediente",-2);
        if(id==-1)
            return 20; //label
        return 10; //ingrediente
    }
}
