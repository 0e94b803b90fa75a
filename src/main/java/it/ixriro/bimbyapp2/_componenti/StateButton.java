/*
 * A text view that works as a two-state toggle. It reads separate text and background colours for
 * its on and off states, plus a background shape choice, from XML attributes. It repaints itself
 * whenever setActive changes the state. Each constructor calls init, which fills the colour fields
 * before updateGUI reads them, so updateGUI depends on init having run first.
 */
package it.ixriro.bimbyapp2._componenti;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import it.ixriro.bimbyapp2.R;

public class StateButton extends AppCompatTextView {

    /**
     * Current state, which picks the _on or _off colour pair in updateGUI; it is off when the
     * attribute is absent.
     */
    private boolean isActive;
    private int textColor_on;
    private int textColor_off;
    private int bgColor_on;
    private int bgColor_off;
    /**
     * Background shape loaded once in init; updateGUI re-tints this same instance on every state
     * change instead of loading a new one.
     */
    private Drawable drawableBg;
    final int sdk = Build.VERSION.SDK_INT;

    public StateButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        isActive = false;
        init(context, attrs);
    }

    public StateButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // orientation: 11 = left, 22 = right, 33 = normal
        int mode = 33;
        if (attrs != null) {
            TypedArray attributiVisuali = context.obtainStyledAttributes(attrs, R.styleable.StateButton);
            isActive = attributiVisuali.getBoolean(R.styleable.StateButton_pgpIsActive,false);
            mode = attributiVisuali.getInteger(R.styleable.StateButton_pgpOrientation, 33);
            textColor_on = attributiVisuali.getColor(R.styleable.StateButton_pgpTextColorOn, ContextCompat.getColor(context, R.color.colorWhite));
            bgColor_on = attributiVisuali.getColor(R.styleable.StateButton_pgpBackgroundColorOn, ContextCompat.getColor(context, R.color.colorActive));
            textColor_off = attributiVisuali.getColor(R.styleable.StateButton_pgpTextColorOff, ContextCompat.getColor(context, R.color.colorGreenDark));
            bgColor_off = attributiVisuali.getColor(R.styleable.StateButton_pgpBackgroundColorOff, ContextCompat.getColor(context, R.color.colorStable));
            attributiVisuali.recycle();
        }else{
            isActive = false;
            textColor_on = ContextCompat.getColor(context, R.color.colorWhite);
            bgColor_on = ContextCompat.getColor(context, R.color.colorActive);
            textColor_off = ContextCompat.getColor(context, R.color.colorGreenDark);
            bgColor_off = ContextCompat.getColor(context, R.color.colorStable);
        }
        // Any mode other than 11 or 22, including the default 33 or an unknown value such as 5,
        // falls through to the plain shape.
        drawableBg = ContextCompat.getDrawable(context, (mode == 11) ? R.drawable.shape_statebutton_left : ((mode == 22) ? R.drawable.shape_statebutton_right : R.drawable.shape_statebutton));

        // In the layout editor the view gets only black text and no tinted background, because
        // updateGUI is skipped there.
        if (isInEditMode()) {
            setTextColor(Color.BLACK);
        }else{
            updateGUI();
        }
    }

    /**
     * Setting the same value again still repaints.
     */
    public void setActive(boolean active){
        isActive = active;
        updateGUI();
    }

    private void updateGUI(){
        final int bgColor = (isActive) ? bgColor_on : bgColor_off;
        final int textColor = (isActive) ? textColor_on : textColor_off;
        setTextColor(textColor);
        if (drawableBg != null){
            // MULTIPLY scales each drawable pixel by the colour, so a white shape takes the exact
            // state colour while darker areas stay darker.
            drawableBg.setColorFilter(new PorterDuffColorFilter(bgColor, PorterDuff.Mode.MULTIPLY));
            // setBackground exists only from API 16, so older devices need the deprecated
            // setBackgroundDrawable.
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(drawableBg);
            } else {
                setBackground(drawableBg);
            }
        }
    }
}
