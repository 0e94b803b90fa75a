/*
 * Builds a text button that can show an arrow on its left or right, chosen by an integer attribute
 * read from XML. Initialisation inflates the layout, sets the text and toggles the arrows, then
 * applies a selector background and a minimum size.
 */
package it.ixriro.bimbyapp2._componenti;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;

public class ButtonArrow extends ConstraintLayout {

    public ButtonArrow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ButtonArrow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.button_arrow,this, true);
        ImageView arrL = findViewById(R.id.arrow_left);
        ImageView arrR = findViewById(R.id.arrow_right);
        TextView txt = findViewById(R.id.txt);
        // Stays -1 when no attributes are given, which falls into the last branch and hides both
        // arrows.
        int direction = -1;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ButtonArrow);
            direction = ta.getInt(R.styleable.ButtonArrow_direction, -1);
            txt.setText(ta.getString(R.styleable.ButtonArrow_pgpText));
            ta.recycle();
        }

        // 10 shows only the left arrow and 20 only the right; any other value, including the -1
        // default, hides both.
        if (direction == 10) {
            arrL.setVisibility(VISIBLE);
            arrR.setVisibility(GONE);
        } else if (direction == 20) {
            arrL.setVisibility(GONE);
            arrR.setVisibility(VISIBLE);
        } else {
            arrL.setVisibility(GONE);
            arrR.setVisibility(GONE);
        }
        setBackgroundResource(R.drawable.selector_btn_active);
        // The minimum height 48 and width 88 are dp values converted to pixels, so the button's
        // minimum size scales with screen density.
        setMinHeight(HelperBimby.convertDpToPixel(context, 48.0F));
        setMinWidth(HelperBimby.convertDpToPixel(context, 88.0F));
    }
}
