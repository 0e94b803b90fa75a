/*
 * Builds a toggle-style button whose icon switches between an on and an off drawable, each with an
 * optional tint, and which can show a spinner in place of the icon while its state is undecided.
 * XML attributes supply the images, tints, text and starting state. Init then goes through
 * setState, so the first drawing follows the same path as later changes. Callers move between ON,
 * OFF and INDETERMINATE with setState and query the state through isOff and isIndeterminate.
 */
package it.ixriro.bimbyapp2._componenti;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import it.ixriro.bimbyapp2.R;

public class IndeterminateButton extends ConstraintLayout {
    private ImageView imageView;
    private Drawable onImage;
    private Drawable offImage;
    private int onTint;
    private int offTint;
    private ProgressBar progressBar;
    private TextView textView;

    public enum ButtonState {
        ON, OFF, INDETERMINATE
    }

    private ButtonState state;

    public IndeterminateButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IndeterminateButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.button_indeterminate,this, true);
        imageView = findViewById(R.id.icon);
        progressBar = findViewById(R.id.progress);
        // The spinner's indeterminate drawable is recoloured to colorPrimary with SRC_IN, so its
        // drawn pixels take that colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        textView = findViewById(R.id.text);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndeterminateButton);
            onImage = ta.getDrawable(R.styleable.IndeterminateButton_pgpOnImage);
            offImage = ta.getDrawable(R.styleable.IndeterminateButton_pgpOffImage);
            onTint = ta.getColor(R.styleable.IndeterminateButton_pgpOnTint, -1);
            offTint = ta.getColor(R.styleable.IndeterminateButton_pgpOffTint, -1);
            String text_tmp = ta.getString(R.styleable.IndeterminateButton_pgpText);
            // With no text attribute the text view is hidden; setText later changes the text but
            // does not make the view visible again.
            if (text_tmp == null)
                textView.setVisibility(GONE);
            else
                textView.setText(text_tmp);
            boolean is_on = ta.getBoolean(R.styleable.IndeterminateButton_pgpstartOn, false);
            state = is_on ? ButtonState.ON : ButtonState.OFF;
            ta.recycle();
        }

        // state is still null when no attributes were given, so this falls back to OFF.
        if (state == ButtonState.ON) setState(ButtonState.ON);
        else setState(ButtonState.OFF);
    }

    public void setState(ButtonState state) {
        this.state = state;

        if (this.state == ButtonState.INDETERMINATE) {
            imageView.setImageDrawable(null);
            imageView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            Drawable picture = this.state == ButtonState.ON ? onImage : offImage;
            int tint = this.state == ButtonState.ON ? onTint : offTint;
            // -1 means no tint, and setColorFilter is only called otherwise, so a state without a
            // tint keeps whatever filter the image already has.
            if (tint != -1)
                imageView.setColorFilter(tint);
            imageView.setImageDrawable(picture);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * False for both ON and INDETERMINATE, so !isOff() does not mean on.
     */
    public boolean isOff() {
        return state == ButtonState.OFF;
    }

    public boolean isIndeterminate() {
        return state == ButtonState.INDETERMINATE;
    }
}
