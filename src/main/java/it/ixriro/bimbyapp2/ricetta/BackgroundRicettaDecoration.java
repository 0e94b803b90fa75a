/*
 * Gives rows in a recipe list side padding and a white card look: the first row gets top padding
 * and a rounded-top background, the last gets bottom padding and a rounded-bottom background, and
 * the rest a plain white background. The backgrounds are set inside getItemOffsets, so they are
 * applied again on every layout pass.
 */
package it.ixriro.bimbyapp2.ricetta;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.R;

public class BackgroundRicettaDecoration extends RecyclerView.ItemDecoration {
    private int padding;
    private int bgColor;
    public BackgroundRicettaDecoration(Context ctx)
    {
        padding=ctx.getResources().getDimensionPixelOffset(R.dimen.default_padding);
        bgColor=ContextCompat.getColor(ctx, R.color.colorWhite);

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos=parent.getChildAdapterPosition(view);
        int count=parent.getAdapter().getItemCount();
        outRect.left=padding;
        outRect.right=padding;
        // A single-row list takes this branch, so its only row gets top padding and the top shape
        // but no bottom padding.
        if(pos==0) //inizio lista
        {
            outRect.top=padding;
            view.setBackgroundResource(R.drawable.shape_roundtoprect_white);
        }
        else if(pos==count-1) //fine lista
        {
            outRect.bottom=padding;
            view.setBackgroundResource(R.drawable.shape_roundbottomrect_white);
        }
        else //altrimenti rimane a sfondo normale
        {
            view.setBackgroundColor(bgColor);
        }
    }
}
