/*
 * Shows an optional title above a horizontal RecyclerView of items built from a JSONArray, with
 * spacing added between cells. It can come from XML, where only the title and size attributes are
 * read and nothing is inflated until setupData runs. It can also come from the programmatic
 * constructor, which calls setupData at once. The size value picks the cell layout in the adapter
 * and the gap between cells. The caller keeps the scroll position through saveState and
 * restoreState rather than through the view's own state saving.
 */
package it.ixriro.bimbyapp2._componenti;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

import org.json.JSONArray;

public class CarouselGeneric extends FrameLayout {
    private CharSequence carousel_title;
    private int carousel_size;
    /**
     * Set true only at the end of setupData, so callers can tell an XML-inflated carousel that has
     * no content yet from one that does.
     */
    private boolean isInizialied = false;


    public CarouselGeneric(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CarouselGeneric(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CarouselGeneric);
            carousel_title = ta.hasValue(R.styleable.CarouselGeneric_pgpText) ? ta.getString(R.styleable.CarouselGeneric_pgpText) : "";
            // Only the XML path sets carousel_size; the programmatic constructor leaves it at 0.
            carousel_size = ta.hasValue(R.styleable.CarouselGeneric_pgpSize) ? ta.getInt(R.styleable.CarouselGeneric_pgpSize,0) : 0;
            ta.recycle();
        }
        // Automatic state saving is turned off here and in the other constructor; scroll state
        // goes through saveState and restoreState instead.
        setSaveEnabled(false);
    }

    public CarouselGeneric(WrapperActivity wrapper, CharSequence title, JSONArray carousel_data) {
        super(wrapper);
        setSaveEnabled(false);
        setupData(wrapper, title, carousel_data);
    }

    public void setupData(WrapperActivity wrapper, CharSequence title, JSONArray carousel_data) {
        int space_px_end_start = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, wrapper.getResources().getDisplayMetrics());   //ROW_PADDING
        // The gap between cells is 32dp for size 0 and 8dp otherwise. At density 2.0 that is 64px
        // or 16px, while the outer edges always get 8dp (16px).
        int space_px_middle = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, carousel_size == 0 ? 32 : 8, wrapper.getResources().getDisplayMetrics());   //SPAZIO TRA DUE CELLE
        LayoutInflater.from(wrapper).inflate(R.layout.carousel_generic, this, true);
        TextView txt_title = findViewById(R.id.txt_title);
        RecyclerView carousel = findViewById(R.id.recycler_carousel);
        carousel.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                final int itemPosition = parent.getChildAdapterPosition(view);
                final int itemCount = parent.getAdapter().getItemCount();
                // The first item gets the edge padding on its left and the gap on its right. With
                // a single item this branch wins, so that item's right side gets the gap rather
                // than the edge padding.
                if (itemPosition == 0) {
                    outRect.left = space_px_end_start;
                    outRect.right = space_px_middle;
                } else if (itemPosition == itemCount - 1) {
                    outRect.left = 0;
                    outRect.right = space_px_end_start;
                } else {
                    outRect.left = 0;
                    outRect.right = space_px_middle;
                }
                outRect.top = 0;
                outRect.bottom = 0;
            }
        });
        CarouselGenericAdapter adapter = new CarouselGenericAdapter(wrapper, carousel_size);
        adapter.setData(carousel_data);
        carousel.setAdapter(adapter);

        Group titolo = findViewById(R.id.group_title);
        if (title != null) {
            titolo.setVisibility(VISIBLE);
            txt_title.setText(title);
            carousel_title = title;
        } else {
            titolo.setVisibility(GONE);
            txt_title.setText(null);
            carousel_title = "";
        }
        isInizialied = true;
    }

    public Parcelable saveState() {
        RecyclerView carousel_holder = findViewById(R.id.recycler_carousel);
        if (carousel_holder != null) {
            // Returns the layout manager's own saved state, such as the scroll position, or null
            // when setupData has not inflated the RecyclerView yet.
            return carousel_holder.getLayoutManager().onSaveInstanceState();
        } else {
            return null;
        }
    }

    public void restoreState(Parcelable scroll_data) {
        RecyclerView carousel_holder = findViewById(R.id.recycler_carousel);
        if (carousel_holder != null) {
            carousel_holder.getLayoutManager().onRestoreInstanceState(scroll_data);
        }
    }

    public boolean isInizialied() {
        return isInizialied;
    }
}
