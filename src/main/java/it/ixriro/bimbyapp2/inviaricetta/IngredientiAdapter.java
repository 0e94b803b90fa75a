/*
 * Backs the ingredient list with a raw list of strings and keeps the recipe data in the host
 * activity in step with it. The owning screen replaces the list with setData and appends with
 * aggiungi, while each row's remove icon calls rimuovi. After every add or remove, the same list
 * object is written back through wrapper.getDatiRicetta().setIngredienti. The matching notify call
 * lets registered observers, such as an empty-list label, update.
 */
package it.ixriro.bimbyapp2.inviaricetta;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

import java.util.ArrayList;

public class IngredientiAdapter extends RecyclerView.Adapter<IngredientiAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1;
        ImageView btn1;

        ViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            btn1 = itemView.findViewById(R.id.btn1);
        }
    }


    private WrapperActivity wrapper;
    /**
     * Raw list whose elements are cast to String when bound; getItemCount reports 0 if setData
     * stores null.
     */
    private ArrayList data;

    IngredientiAdapter(WrapperActivity wrapper) {
        this.wrapper=wrapper;
        data = new ArrayList<>();
    }

    @Override
    public void onViewRecycled(ViewHolder holder)
    {
        // Clearing the text and listener on recycle drops the old row's remove handler before the
        // holder is bound again.
        holder.text1.setText(null);
        holder.btn1.setOnClickListener(null);
    }

    /**
     * The caller's list is kept as is, not copied, so later adds and removes change that same
     * list.
     */
    public void setData(ArrayList data) {
        this.data=data;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_inviaricetta_ingrediente, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String ingrediente = (String) data.get(position);
        holder.text1.setText(ingrediente);
        // The tag holds the position at bind time; the click handler below uses the live adapter
        // position instead.
        holder.btn1.setTag(position);

        holder.btn1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("BimbyLogTag", "rimuovo:" + holder.getAdapterPosition());
                        // The position is read when the row is clicked, not when it was bound.
                        // Earlier removals shift rows without rebinding them. A row already being
                        // removed has no position.
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                            rimuovi(holder.getAdapterPosition());
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        if (data!=null) {
            return data.size();
        } else {
            return 0;
        }
    }

    public void aggiungi(String ingrediente)
    {
        data.add(ingrediente);
        // The new item is always last, e.g. a fourth ingredient makes size 4 and is announced at
        // index 3.
        notifyItemInserted(data.size()-1);
        wrapper.getDatiRicetta().setIngredienti(data);
    }

    private void rimuovi(int position)
    {
        // Because position is an int, the raw list's remove(int) is chosen, removing by index
        // rather than by value.
        data.remove(position);
        notifyItemRemoved(position);
        wrapper.getDatiRicetta().setIngredienti(data);
    }


}
