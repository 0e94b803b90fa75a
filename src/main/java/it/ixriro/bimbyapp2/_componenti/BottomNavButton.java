/*
 * Builds a bottom-navigation entry from a label and an icon read from XML attributes, and colours
 * both by whether the entry is active. Construction inflates the layout, fills in the text and
 * image, then paints the inactive colour. After that, setActive is the only way to repaint, and it
 * does so only when the flag changes.
 */
package it.ixriro.bimbyapp2._componenti;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import it.ixriro.bimbyapp2.R;

public class BottomNavButton extends FrameLayout {
    private TextView label;
    private ImageView icon;
    /**
     * Starts false, so every button is first drawn in the deactivated colour.
     */
    private boolean isActive = false;

    public BottomNavButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomNavButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true makes this FrameLayout the parent, so the lookups below
        // find the label and icon among its children.
        LayoutInflater.from(context).inflate(R.layout.button_bottomnav,this, true);
        label = findViewById(R.id.label);
        icon = findViewById(R.id.icon);
        String labelText = null;
        Drawable iconDraw = null;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomNavButton);
            labelText = ta.getString(R.styleable.BottomNavButton_pgpLabel);
            iconDraw = ta.getDrawable(R.styleable.BottomNavButton_pgpIcon);
            ta.recycle();
        }

        label.setText(labelText);
        icon.setImageDrawable(iconDraw);
        updateColor();
    }

    public void setActive(boolean active) {
        // Skips the colour lookup when the flag is unchanged; for example, calling setActive(true)
        // twice repaints only once.
        if (isActive != active) {
            isActive = active;
            updateColor();
        }
    }

    private void updateColor() {
        int color;
        if (isActive)
            color = ContextCompat.getColor(getContext(), R.color.colorActive);
        else
            color = ContextCompat.getColor(getContext(), R.color.colorDeactivated);
        label.setTextColor(color);
        icon.setColorFilter(color);
    }
}
