/*
 * A custom compound view that inflates its own layout into itself and fills an icon and two text
 * lines from attributes set where the view is declared in XML. Both constructors run the same
 * init, so the content is decided when the view is inflated.
 */
package it.ixriro.bimbyapp2.ricettario;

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

import it.ixriro.bimbyapp2.R;

public class RicettarioButton extends FrameLayout {

    public RicettarioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RicettarioButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflation must run before the lookups below, because the icon and text views only exist as
     * children once inflate attaches the layout to this view. When attrs is null, nothing is
     * filled in.
     */
    private void init(Context context, AttributeSet attrs) {
        //CARICO I COMPONENTI
        LayoutInflater.from(context).inflate(R.layout.button_ricettario, this, true);

        if (attrs != null) {
            //RECUPERO I VALORI PASSATI
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RicettarioButton);
            // An attribute left out of the XML reads as null, so the matching text or image is
            // cleared rather than keeping what the layout declares.
            String valueTitle = a.getString(R.styleable.RicettarioButton_pgpTitle);
            String valueSubtitle = a.getString(R.styleable.RicettarioButton_pgpSubtitle);
            Drawable valueImage = a.getDrawable(R.styleable.RicettarioButton_pgpImage);

            //IMPOSTO I VALORI
            ((ImageView) findViewById(R.id.icon)).setImageDrawable(valueImage);
            ((TextView) findViewById(R.id.text1)).setText(valueTitle);
            ((TextView) findViewById(R.id.text2)).setText(valueSubtitle);

            // Recycled only after every value has been read and applied; the TypedArray must not
            // be read after this.
            a.recycle();
        }
    }
}
