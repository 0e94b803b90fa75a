/*
 * A compound view that draws a boxed background and hosts one inner TextView inflated from a
 * layout. It takes its initial text from the standard android:text XML attribute and lets callers
 * replace that text through setText.
 */
package it.ixriro.bimbyapp2._componenti;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.ixriro.bimbyapp2.R;

public class TextBoxed extends ConstraintLayout {

    private TextView textView;

    public TextBoxed(Context context) {
        super(context);
        init(context, null);
    }

    public TextBoxed(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextBoxed(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)  {
        setBackgroundResource(R.drawable.shape_text_boxed);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // attachToRoot true adds the inflated children directly to this layout, so findViewById on
        // the next line can find the inner text view.
        mInflater.inflate(R.layout.text_boxed, this, true);
        textView = findViewById(R.id.txt);
        if (attrs != null) {
            TypedArray attributiVisuali = context.obtainStyledAttributes(attrs,R.styleable.TextBoxed);
            String testo = attributiVisuali.getString(R.styleable.TextBoxed_android_text);
            textView.setText(testo);
            attributiVisuali.recycle();
        }
    }

    public void setText(String newtext){
        // Guards against a null inner view, which findViewById returns when the layout has no
        // R.id.txt child.
        if (textView != null){
            textView.setText(newtext);
        }
    }
}
