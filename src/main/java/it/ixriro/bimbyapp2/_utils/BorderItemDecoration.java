/*
 * Gives every RecyclerView item an even margin of one space value, adjusted per layout mode so
 * that adjacent items share a single gap rather than doubling it.
 */
package it.ixriro.bimbyapp2._utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.R;

/**
 * Basic implementation of ItemDecoration to space out elements within a RecyclerView
 */

public class BorderItemDecoration extends RecyclerView.ItemDecoration {

	private final int space;

	private LayoutMode mode;

	/**
	 * space is in dp and is scaled by screen density: 8 at density 2.0 gives 16 px, and 5 at 1.5
	 * gives 7.5, rounded to 8.
	 */
	public BorderItemDecoration(Context context, int space, LayoutMode mode) {
		float multiplier = context.getResources().getDisplayMetrics().density;
		this.space = Math.round(multiplier * space);
		this.mode = mode;
	}

	public BorderItemDecoration(Context context, LayoutMode mode) {
		// This value is already in pixels, so no density scaling is applied.
		this.space = context.getResources().getDimensionPixelOffset(R.dimen.default_padding);
		this.mode = mode;
	}

	public BorderItemDecoration(Context context) {
		this(context, LayoutMode.VERTICAL);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

		int pos = parent.getChildAdapterPosition(view);
		int max = 0;
		if (parent.getAdapter() != null) {
			max = parent.getAdapter().getItemCount() - 1;
		}

		// Only the last item adds the trailing edge, so each gap between items is one space, not
		// two.
		if (mode == LayoutMode.VERTICAL) {
			outRect.left = space;
			outRect.right = space;
			outRect.top = space;
			if (pos == max) {
				outRect.bottom = space;
			} else {
				outRect.bottom = 0;
			}
		} else if (mode == LayoutMode.HORIZONTAL) {
			outRect.left = space;
			outRect.top = space;
			outRect.bottom = space;
			if (pos == max) {
				outRect.right = space;
			} else {
				outRect.right = 0;
			}
		} else if (mode == LayoutMode.SQUARE) {

			int countitem = 0;
			if (parent.getAdapter() != null) {
				countitem = parent.getAdapter().getItemCount();
			}
			// Two columns: even positions sit on the left, odd ones on the right. Position 3 gets
			// space/2 on its left and space on its right, and with position 2's right edge of
			// space/2 the gutter totals one space.
			boolean isSx = (pos + 1) % 2 == 1;
			boolean isDx = (pos + 1) % 2 == 0;
			// True for the last row: positions 4 and 5 when the count is 6, position 4 alone when
			// it is 5.
			boolean isBottom = pos / 2 == (countitem - 1) / 2;

			outRect.top = space;
			outRect.left = isSx ? space : (space / 2);
			outRect.right = isDx ? space : (space / 2);
			outRect.bottom = isBottom ? space : 0;
		}

	}

	public enum LayoutMode {
		VERTICAL, HORIZONTAL, SQUARE;
	}
}
