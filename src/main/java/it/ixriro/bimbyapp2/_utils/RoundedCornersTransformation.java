/*
 * Paints the source bitmap through a clamped BitmapShader into a same-size ARGB_8888 bitmap taken
 * from Glide's pool, filling only a path whose selected corners are rounded. equals, hashCode and
 * updateDiskCacheKey all derive from radius, margin and corner type, so Glide can reuse or cache
 * results per configuration.
 */
package it.ixriro.bimbyapp2._utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds only the corners named by the CornerType. The radius and the
 * margin are in pixels; the margin leaves a transparent border around the image.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Prefix of both the hash code and the disk cache key, so this transformation's cache entries
     * stay apart from other keys.
     */
    private static final String ID = "it.ixriro.bimbyapp2._utils.RoundedCornersTransformation";

    /**
     * LEFT rounds top-left and bottom-left; any other value takes the else branch in transform and
     * rounds the two top corners.
     */
    public enum CornerType {
        LEFT, TOP
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // The result keeps the source's size; outWidth and outHeight play no part in it.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Pixels outside the path, meaning the margin and the cut corners, must stay transparent.
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        // raggi nell'ordine di Path: alto-sinistra, alto-destra, basso-destra, basso-sinistra
        float r = radius;
        float[] radii;
        if (cornerType == CornerType.LEFT) {
            // Each corner takes an x,y pair, so radius 12 gives {12,12,0,0,0,0,12,12}: round left
            // side, square right side.
            radii = new float[]{r, r, 0, 0, 0, 0, r, r};
        } else {
            radii = new float[]{r, r, r, r, 0, 0, 0, 0};
        }
        Path path = new Path();
        // The rectangle is inset by margin on every side; a 200x100 source with margin 4 fills
        // from (4,4) to (196,96).
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin), radii, Path.Direction.CW);

        Canvas canvas = new Canvas(result);
        canvas.drawPath(path, paint);
        // Detaches the canvas from the result before it is handed back.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation) o;
            return radius == other.radius && margin == other.margin && cornerType == other.cornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal fields give equal hashes, as equals requires; radius 8, margin 2, TOP adds 80000 +
        // 200 + 10 to the ID hash.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal() * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key joins ID, radius, margin and the enum name with no separator, encoded with
        // Glide's CHARSET.
        messageDigest.update((ID + radius + margin + cornerType).getBytes(CHARSET));
    }
}
