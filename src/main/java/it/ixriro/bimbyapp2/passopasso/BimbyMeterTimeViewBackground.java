/*
 * Draws the same metallic ring and dark disc as the progress gauge face, plus two green marker
 * shapes on opposite sides of the centre. The shapes are hidden while the view is indeterminate.
 * Both paths are rebuilt in onSizeChanged from the current size, and setIndeterminate toggles them
 * with a redraw only when the flag changes.
 */
package it.ixriro.bimbyapp2.passopasso;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class BimbyMeterTimeViewBackground extends View {

    private float centerX, centerY;
    private float radius;
    private Paint blackPaint;
    private Paint borderPaint;

    /**
     * Built in onSizeChanged; pathSec is pathMin rotated half a turn about the centre.
     */
    private Path pathMin, pathSec;
    private Paint timePaint;
    private boolean isIndeterminate = false;

    public BimbyMeterTimeViewBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BimbyMeterTimeViewBackground(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {

        blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);

        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setColor(0xff549743);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


        if (w== 0 || h==0) {
            FirebaseCrashlytics.getInstance().log("LOG Dimensioni BimbyTimeMeter sospette: "+w+"x"+h);
            Log.d("BimbyLogTag", "LOG Dimensioni BimbyTimeMeter sospette: "+w+"x"+h);
        }
        // Forces at least 1 px, because a zero-height LinearGradient and zero-size shaders and
        // divisions would fail.
        if (w <= 0)
            w = 1;
        if (h <= 0)
            h = 1; //metto 1 per evitare shader exception o divisione per zero

        centerX = w / 2f;
        centerY = h / 2f;
        radius = w / 2f;

        blackPaint.setShader(new LinearGradient(0, 0, 0, h, 0xFF48484A, 0xFF000000, Shader.TileMode.CLAMP));

        int[] colors = new int[]{0xFFA7AAAC, 0xFFFFFFFF, 0xFF6E6E6E, 0xFF9FA1A4};
        float[] positions = new float[]{0.87f, 0.92f, 0.97f, 1f};

        borderPaint.setShader(new RadialGradient(centerX, centerY, radius, colors, positions, Shader.TileMode.MIRROR));

        pathMin = new Path();
        // The padding centres a circle of 89% of the radius inside the view. For w = h = 200:
        // padding = 11, rMin = 89, so the arc box spans 11 to 189.
        float padding = w * (1 - 0.89f) / 2;
        float paddingh = h * (1 - 0.89f) / 2;
        float rMin = radius*0.89f;
        // The arc runs from -22° to +22° around 3 o'clock, and forceMoveTo starts a fresh contour
        // at its upper end. Its lower end is where the lines that follow begin.
        pathMin.arcTo(new RectF(padding,paddingh,padding+rMin*2,paddingh+rMin*2),-22,44,true);
        // Horizontal edge running left toward the centre; for w = 200 it is about 78.4 px long.
        pathMin.rLineTo(-w/2.55f,0);
        // Vertical distance between the arc's two ends, 2 × r × sin 22°: for rMin = 89 that is
        // about 66.7 px. Going up by it returns to the arc's start height, so close() draws a
        // straight top edge back to the arc start.
        double chord = rMin*2*Math.sin(Math.toRadians(22));
        pathMin.rLineTo(0,(float)-chord);
        pathMin.close();
        // Half-turn rotation about the centre mirrors the shape onto the opposite side of the
        // dial.
        pathSec = new Path(pathMin);
        Matrix matrix = new Matrix();
        matrix.postRotate(180,centerX,centerY);
        pathSec.transform(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawCircle(centerX, centerY, radius, borderPaint);
        canvas.drawCircle(centerX, centerY, radius * 0.92f, blackPaint);

        // In indeterminate mode only the ring and disc are drawn.
        if (!isIndeterminate) {
            canvas.drawPath(pathMin, timePaint);
            canvas.drawPath(pathSec, timePaint);
        }

    }

    /**
     * Redraws only when the flag actually changes, so repeated setTime calls with the same mode do
     * not invalidate.
     */
    public void setIndeterminate(boolean indeterminate) {
        if (isIndeterminate != indeterminate) {
            isIndeterminate = indeterminate;
            postInvalidate();
        }

    }

}
