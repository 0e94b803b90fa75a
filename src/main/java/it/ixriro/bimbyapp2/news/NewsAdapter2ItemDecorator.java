/*
 * Adds default_padding on the left, right and top of each recipe row (view type 45), and at the
 * bottom of the last row only, so neighbouring recipes are separated by a single gap. Header rows
 * get no offsets.
 */
package it.ixriro.bimbyapp2.news;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.R;

public class NewsAdapter2ItemDecorator extends RecyclerView.ItemDecoration {
    private int space;

    NewsAdapter2ItemDecorator(Context context){
        space=context.getResources().getDimensionPixelOffset(R.dimen.default_padding);
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        int type=parent.getAdapter().getItemViewType(position);
        if(type==45){
            int ultimapos=parent.getAdapter().getItemCount()-1;
            outRect.left=space;
            outRect.right=space;
            outRect.top=space;
            // E.g. with a header and two recipes, position 2 is last and gets a bottom gap, while
            // position 1 gets 0 because the next row's top supplies the space.
            if(position==ultimapos) {
                outRect.bottom=space;
            }
            else {
                outRect.bottom=0;
            }
        }
    }
}
