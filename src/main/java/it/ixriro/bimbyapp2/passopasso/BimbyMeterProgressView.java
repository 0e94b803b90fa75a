/*
 * Compound gauge view that inflates a layout holding a value label, an anticlockwise label, an
 * icon and a BimbyMeterProgressViewBackground arc. The XML "type" attribute picks temperature (0)
 * or speed (1), which sets the icon and the scale used by setValue. setValue converts the text
 * into an arc fraction for the background and resets the animated fraction to 0. The arc therefore
 * stays hidden until startAnimation runs the animator that raises ANIM_PROGRESS from 0 to 1.
 */
package it.ixriro.bimbyapp2.passopasso;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import it.ixriro.bimbyapp2.R;

public class BimbyMeterProgressView extends ConstraintLayout {

  private BimbyMeterProgressViewBackground progressViewBackground;
  private TextView txt_value;
  private TextView txt_antiorario;

  // 0 = temperatura, 1 = velocita
  private int type = 0;

  /**
   * Created once in init and reused by startAnimation and resetAnimation.
   */
  private ObjectAnimator anim;

  public BimbyMeterProgressView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public BimbyMeterProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    // The inflated layout must contain the ids looked up next, because their results are used
    // without null checks.
    LayoutInflater.from(getContext()).inflate(R.layout.meter_view_progress,this, true);

    txt_value = this.findViewById(R.id.txt_value);
    txt_antiorario = this.findViewById(R.id.txt_antiorario);
    ImageView icon = this.findViewById(R.id.icon);
    progressViewBackground  = this.findViewById(R.id.gfx_background);

    String value = null;

    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BimbyMeterProgressView);

      type = a.getInt(R.styleable.BimbyMeterProgressView_type, 0);
      value = a.getString(R.styleable.BimbyMeterProgressView_value);

      // TypedArray instances are pooled and must be recycled after use.
      a.recycle();
    }
    Drawable iconDrawable;
    if (type == 1) { //velocita
      iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_tm5_velocita);
    } else { //temperatura
     iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_tm5_temperatura);
    }
    icon.setImageDrawable(iconDrawable);

    // Drives the background's animProgress from 0 to 1 over one second, slowing toward the end.
    // The arc drawn is progress times animProgress, so it grows to its final size.
    anim = ObjectAnimator.ofFloat(progressViewBackground,BimbyMeterProgressViewBackground.ANIM_PROGRESS,0,1);
    anim.setDuration(1000);
    anim.setInterpolator(new DecelerateInterpolator(2));

    // Applies the XML value; when the attribute is missing it is null and the empty-value branch
    // runs.
    setValue(value);
  }

  /**
   * A trailing "*" marks anticlockwise and is stripped before parsing. Null or empty input shows
   * "0" with an empty arc and no anticlockwise label.
   */
  public void setValue(String value) {
    if (value == null || value.isEmpty()) {
      progressViewBackground.setProgress(0);
      // animProgress at 0 hides the green arc until startAnimation is called, and this call also
      // triggers the redraw.
      BimbyMeterProgressViewBackground.ANIM_PROGRESS.set(progressViewBackground,0f);
      txt_value.setText("0");
      setAntiorario(false);
    } else {
      boolean antiorario = false;
      if (value.endsWith("*")) {
        antiorario = true;
        value = value.substring(0,value.length()-1);
      }
      float progress = 0;
      // Only unsigned decimal numbers are scaled. Temperature "100" gives 100 × 0.9 / 120 = 0.75,
      // so 120 degrees fills 90% of the arc; speed "5" gives 5 / 10 = 0.5.
      if (value.matches("[0-9]+(\\.[0-9]+)?")) {
        float floatValue = Float.valueOf(value);
        if (type == 0) { //temperatura
          progress = floatValue * 0.9f / 120f;
        } else if (type == 1) { //velocita
          progress = floatValue / 10f;
        }
      } else if ("soft".equalsIgnoreCase(value)) {
        progress = 0.05f;
      } else { // "spiga" o altro valore
        progress = 1f;
      }
      // Anticlockwise label visibility is changed only for speed views.
      if (type == 1) {
        setAntiorario(antiorario);
      }
      progressViewBackground.setProgress(progress);
      BimbyMeterProgressViewBackground.ANIM_PROGRESS.set(progressViewBackground,0f);
      // Shows the text with any trailing "*" already removed.
      txt_value.setText(value);
    }

  }

  private void setAntiorario(boolean visible) {
    if (visible)
      txt_antiorario.setVisibility(VISIBLE);
    else
      txt_antiorario.setVisibility(GONE);
  }

  /**
   * Plays the arc from empty to full size; call it after setValue, which resets the arc to 0.
   */
  public void startAnimation() {
    if (anim!=null)
      anim.start();
  }

  /**
   * Cancelling leaves the arc where it stopped, so the property is then forced back to 0 to hide
   * it.
   */
  public void resetAnimation() {
    if (anim!=null && anim.isRunning()) {
      anim.cancel();
    }
    BimbyMeterProgressViewBackground.ANIM_PROGRESS.set(progressViewBackground,0f);
  }


}
