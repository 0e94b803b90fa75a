/*
 * Compound time gauge that inflates a layout holding minute and second labels, an
 * indeterminate-text label and a BimbyMeterTimeViewBackground. The two setTime overloads switch
 * between the min/sec pair and the single text. Each also tells the background whether to draw its
 * green markers.
 */
package it.ixriro.bimbyapp2.passopasso;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.ixriro.bimbyapp2.R;

public class BimbyMeterTimeView extends ConstraintLayout {

  private BimbyMeterTimeViewBackground timeViewBackground;
  private TextView txt_min;
  private TextView txt_sec;
  private TextView txt_indeterminate;

  public BimbyMeterTimeView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public BimbyMeterTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    LayoutInflater.from(getContext()).inflate(R.layout.meter_view_tempo,this, true);

    // Attributes are obtained and recycled without reading any value.
    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BimbyMeterTimeView);
      a.recycle();
    }

    txt_min = this.findViewById(R.id.txt_min);
    txt_sec = this.findViewById(R.id.txt_sec);
    txt_indeterminate = this.findViewById(R.id.txt_indeterminate);
    timeViewBackground  = this.findViewById(R.id.gfx_background);
  }

  /**
   * Shows the minute and second labels and hides the indeterminate text, and the background draws
   * its green markers.
   */
  public void setTime(String min, String sec) {
    txt_min.setText(min);
    txt_sec.setText(sec);
    txt_min.setVisibility(VISIBLE);
    txt_sec.setVisibility(VISIBLE);
    txt_indeterminate.setVisibility(GONE);
    timeViewBackground.setIndeterminate(false);
  }

  /**
   * Replaces the min/sec pair with a single text, and the background hides its markers.
   */
  public void setTime(String indeterm) {
    txt_indeterminate.setText(indeterm);
    txt_min.setVisibility(GONE);
    txt_sec.setVisibility(GONE);
    txt_indeterminate.setVisibility(VISIBLE);
    timeViewBackground.setIndeterminate(true);
  }

}
