/*
 * Home screen button that inflates one of four layouts into itself and fills it from XML
 * attributes: an image with an optional tint, a text, and a background circle that can be hidden.
 * The layout is picked from pgpButtonMode before any view lookup, since img, txt and gfx_circle
 * are found in whichever layout was inflated. A missing image or text hides the matching view.
 */
package it.ixriro.bimbyapp2.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.ixriro.bimbyapp2.R;

public class HomeButton extends FrameLayout
{
    public HomeButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public HomeButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        String txt=null;
        Drawable img=null;
        // These defaults apply when the button is created without attributes: white tint, circle
        // shown, square mode 11.
        int tint=Color.WHITE;
        boolean showcircle=true;
        int mode=11;
        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeButton);
            img=a.getDrawable(R.styleable.HomeButton_pgpImage);
            txt=a.getString(R.styleable.HomeButton_pgpText);
            tint=a.getColor(R.styleable.HomeButton_pgpTint,Color.WHITE);
            showcircle=a.getBoolean(R.styleable.HomeButton_showCircle,true);
            mode=a.getInt(R.styleable.HomeButton_pgpButtonMode,11);
            // The TypedArray is recycled once all values are read, as the platform requires.
            a.recycle();
        }
        // button mode: 11 square, 22 horizontal, 33 horizontal2, 44 no ads
        int layout=R.layout.button_home_square;
        switch (mode)
        {
            // An unlisted mode keeps the square layout from the initial value.
            case 11: layout=R.layout.button_home_square; break;
            case 22: layout=R.layout.button_home_horizontal; break;
            case 33: layout=R.layout.button_home_horizontal2; break;
            case 44: layout=R.layout.button_home_noads; break;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this FrameLayout makes the layout's views its children, so the findViewById
        // calls below search them.
        inflater.inflate(layout, this, true);

        ImageView imageView=findViewById(R.id.img);
        if (img!=null)
        {
            imageView.setImageDrawable(img);
            // White is treated as no tint, so asking for white leaves the drawable's own colours.
            if (tint!=Color.WHITE) {
                imageView.setColorFilter(tint);
            }
        }
        else
        {
            imageView.setVisibility(View.GONE);
        }
        TextView textView=findViewById(R.id.txt);
        if (txt!=null)
        {
            textView.setText(txt);
        }
        else
        {
            textView.setVisibility(View.GONE);
        }
        if (!showcircle)
        {
            // gfx_circle is looked up only here, so a layout needs it only for buttons that hide
            // the circle.
            ImageView gfx_circle=findViewById(R.id.gfx_circle);
            gfx_circle.setVisibility(View.GONE);
        }

    }

}
