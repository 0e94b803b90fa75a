/*
 * Draws a round gauge face: a metallic radial ring, a dark vertical-gradient disc, a grey upper
 * half-arc track and a green arc over that track. The green sweep is progress × 180 × animProgress
 * degrees. Size-dependent shaders and arc bounds are computed in onSizeChanged. progress is set by
 * setProgress and animProgress through ANIM_PROGRESS, which ObjectAnimator uses to animate it.
 */
package it.ixriro.bimbyapp2.passopasso;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class BimbyMeterProgressViewBackground extends View {

    private float centerX, centerY;
    private float radius;
    private Paint blackPaint;
    private Paint borderPaint;


    private RectF rectArc = new RectF();
    private Paint arcEmptyPaint;
    private Paint arcFullPaint;

    /**
     * Typed property so ObjectAnimator can read and write animProgress without reflection; set
     * goes through setAnimationProgress so each frame triggers a redraw.
     */
    public static final Property<BimbyMeterProgressViewBackground, Float> ANIM_PROGRESS = new Property<BimbyMeterProgressViewBackground, Float>(Float.class, "animProgress") {

        @Override
        public Float get(BimbyMeterProgressViewBackground object) {
            return object.animProgress;
        }

        @Override
        public void set(BimbyMeterProgressViewBackground object, Float value) {
            object.setAnimationProgress(value);
        }
    };
    /**
     * Animation factor from 0 to 1 that multiplies progress when the arc is drawn.
     */
    private float animProgress = 0;
    /**
     * Target fill as a fraction of the half circle; 1 is a full 180° sweep.
     */
    private float progress = 0;

    public BimbyMeterProgressViewBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BimbyMeterProgressViewBackground(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void setAnimationProgress(float value) {
        //va da 0 a 1
        animProgress = value;
        // postInvalidate can be called from any thread, not only the UI thread.
        postInvalidate();
    }

    /**
     * Only colours and styles are set here; shaders and stroke widths depend on the view size and
     * are set in onSizeChanged.
     */
    public void init() {
        blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        arcEmptyPaint = new Paint();
        arcEmptyPaint.setAntiAlias(true);
        arcEmptyPaint.setColor(0xffe0e0e0);
        arcEmptyPaint.setStyle(Paint.Style.STROKE);
        arcFullPaint = new Paint();
        arcFullPaint.setAntiAlias(true);
        arcFullPaint.setColor(0xff008000);
        arcFullPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w== 0 || h==0) {
            FirebaseCrashlytics.getInstance().log("LOG Dimensioni BimbyProgressMeter sospette: "+w+"x"+h);
            Log.d("BimbyLogTag", "LOG Dimensioni BimbyProgressMeter sospette: "+w+"x"+h);
        }
        // Forces at least 1 px, because a zero-height LinearGradient and zero-size shaders and
        // divisions would fail.
        if (h <= 0)
            h = 1;
        if (w <= 0)
            w = 1; //metto 1 per evitare shader exception o divisione per zero

        centerX = w / 2f;
        centerY = h / 2f;
        // The radius comes from the width alone, so the circle spans the full width whatever the
        // height.
        radius = w / 2f;

        blackPaint.setShader(new LinearGradient(0, 0, 0, h, 0xFF48484A, 0xFF000000, Shader.TileMode.CLAMP));

        // The stops lie between 87% and 100% of the radius. The dark disc drawn at 92% covers the
        // inner part, so the outer band of the gradient shows as a ring.
        int[] colors = new int[]{0xFFA7AAAC, 0xFFFFFFFF, 0xFF6E6E6E, 0xFF9FA1A4};
        float[] positions = new float[]{0.87f, 0.92f, 0.97f, 1f};

        borderPaint.setShader(new RadialGradient(centerX, centerY, radius, colors, positions, Shader.TileMode.MIRROR));

        // Stroke is about 6.6% of the width. For w = h = 300 that is about 19.8 px, and the inset
        // is 24.99 + 9.9 ≈ 34.9, giving an arc box from 34.9 to 265.1 on both axes.
        float strokeW = w * 0.06609f;
        arcEmptyPaint.setStrokeWidth(strokeW);
        arcFullPaint.setStrokeWidth(strokeW);
        float paddingTop = w * 0.0833f + strokeW / 2f;
        rectArc.top = rectArc.left = 0 + paddingTop;
        rectArc.bottom = h - paddingTop;
        rectArc.right = w - paddingTop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //aggiungo border
        canvas.drawCircle(centerX, centerY, radius, borderPaint);
        canvas.drawCircle(centerX, centerY, radius * 0.92f, blackPaint);

        // Angle 180 is the 9 o'clock position and the sweep runs clockwise over the top to 3
        // o'clock. progress 0.5 with animProgress 1 gives a 90° green arc ending at 12 o'clock.
        canvas.drawArc(rectArc, 180, 180, false, arcEmptyPaint);
        canvas.drawArc(rectArc, 180, progress * 180 * animProgress, false, arcFullPaint);
    }

    /**
     * Does not invalidate by itself; the view redraws on the next animation step or invalidate, as
     * when setValue sets ANIM_PROGRESS right after it.
     */
    public void setProgress(float progress_) {
        progress = progress_;
    }
}
