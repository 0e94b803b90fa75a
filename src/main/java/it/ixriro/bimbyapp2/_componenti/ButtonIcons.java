/*
 * Builds a button with an optional left icon, an optional right icon and optional text, each taken
 * from XML attributes and hidden when absent. Init reads everything from the typed array first and
 * recycles it, then applies the background and configures each child view, so the attribute values
 * flow through locals rather than fields. A small flag swaps the background selector for an
 * alternate one.
 */
package it.ixriro.bimbyapp2._componenti;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import it.ixriro.bimbyapp2.R;

public class ButtonIcons extends ConstraintLayout {

    public ButtonIcons(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ButtonIcons(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.button_icons,this, true);
        ImageView imgLeft = findViewById(R.id.img_left);
        ImageView imgRight = findViewById(R.id.img_right);
        TextView txt = findViewById(R.id.txt);
        Drawable left_back = null, left_img = null, right_img = null;
        String text = null;
        // -1 marks a tint as absent; it is both the default passed to getColor and the value
        // checked before tinting.
        int leftTint = -1;
        int rightTint = -1;
        boolean isSmall = false;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ButtonIcons);
            // Resource ids default to -1, so a missing attribute leaves the drawable null, which
            // later hides the matching image view.
            int idLeftBack = ta.getResourceId(R.styleable.ButtonIcons_pgpBackgroundLeft, -1);
            if (idLeftBack != -1)
                left_back = AppCompatResources.getDrawable(context, idLeftBack);
            leftTint = ta.getColor(R.styleable.ButtonIcons_pgpTintLeft, -1);
            int idLeftResource = ta.getResourceId(R.styleable.ButtonIcons_pgpImageLeft, -1);
            if (idLeftResource != -1)
                left_img = AppCompatResources.getDrawable(context, idLeftResource);

            rightTint = ta.getColor(R.styleable.ButtonIcons_pgpTintRight, -1);
            int idRightResource = ta.getResourceId(R.styleable.ButtonIcons_pgpImageRight, -1);
            if (idRightResource != -1)
                right_img = AppCompatResources.getDrawable(context, idRightResource);

            text = ta.getString(R.styleable.ButtonIcons_pgpText);
            isSmall = ta.getBoolean(R.styleable.ButtonIcons_pgpIsSmall, false);
            ta.recycle();
        }

        if (isSmall) setBackgroundResource(R.drawable.selector_btn_active_alt);
        else setBackgroundResource(R.drawable.selector_btn_active);

        if (left_img != null) {
            imgLeft.setImageDrawable(left_img);
            // Tinting goes through ImageViewCompat with a single-colour ColorStateList, so every
            // view state gets the same colour.
            if (leftTint != -1)
                ImageViewCompat.setImageTintList(imgLeft, ColorStateList.valueOf(leftTint));
            // The left background only applies when a left image exists; without an image the
            // whole view is gone and the background attribute is ignored.
            if (left_back != null) {
                imgLeft.setBackground(left_back);
            } else {
                //Senza sfondo l'immagine non ha margine sinistro
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgLeft.getLayoutParams();
                // The margin is changed on the existing LayoutParams and then set back, so the
                // layout picks up the change.
                params.leftMargin = 0;
                imgLeft.setLayoutParams(params);
            }
        } else {
            imgLeft.setVisibility(GONE);
        }

        if (right_img != null) {
            imgRight.setImageDrawable(right_img);
            if (rightTint != -1)
                ImageViewCompat.setImageTintList(imgRight, ColorStateList.valueOf(rightTint));
        } else {
            imgRight.setVisibility(GONE);
        }

        // Both null and an empty string hide the text view, and the text is cleared so nothing
        // stale remains.
        if (text != null && !text.isEmpty()) {
            txt.setText(text);
            txt.setVisibility(VISIBLE);
        } else {
            txt.setText(null);
            txt.setVisibility(GONE);
        }
    }
}
