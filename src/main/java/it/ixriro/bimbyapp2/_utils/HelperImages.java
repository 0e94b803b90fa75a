/*
 * Decodes an image from a File or a Uri into a Bitmap whose longer side is at most a fixed bound,
 * turns it upright, and separately base64-encodes a file's raw bytes. Decoding runs in stages. The
 * rotation is read first. A bounds-only pass then gets the dimensions, and a power-of-two sample
 * size is chosen from them. Pixels are decoded with retries, scaled exactly to the bound, and
 * finally rotated. Both decode passes open the source through the same loader, which accepts only
 * File and Uri.
 */
package it.ixriro.bimbyapp2._utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public abstract class HelperImages {
    /**
     * Uses 1280 as the bound on the longer side of the returned bitmap.
     */
    public static Bitmap decodeBitmap(Context contesto, Object source) {
        return decodeBitmap(contesto, source, 1280);
    }

    private static Bitmap decodeBitmap(Context contesto, Object source, int maxSize) {
        // Rotation is read now but applied last, after scaling, so the size bound is enforced on
        // the unrotated image.
        int rotation = getBitmapRotation(contesto, source);
        Log.i("BimbyLogTag", "rotation: " + rotation);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In the bounds-only pass BitmapFactory fills outWidth and outHeight without allocating
        // pixels, so the returned value is ignored.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        loadBitmap(contesto, source, options);
        // A failed bounds pass leaves a non-positive size, so the method returns null before any
        // pixel decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int w, h;
        w = options.outWidth;
        h = options.outHeight;
        // Halves until both sides fit within twice the bound; e.g. 5000x3000 with 1280 gives
        // sample size 2 and about 2500x1500, which leaves resizeImage room to scale exactly.
        while ((w > (2 * maxSize)) || (h > (2 * maxSize))) {
            options.inSampleSize *= 2;
            w /= 2;
            h /= 2;
        }
        // Turns the bounds-only flag off so the next load decodes real pixels with the chosen
        // sample size.
        options.inJustDecodeBounds = false;
        Bitmap b = null;
        // fino a 4 tentativi, dimezzando la risoluzione ad ogni errore
        for (int k = 0; k < 4; k++) {
            try {
                // A Uri load that fails quietly returns null without throwing, which also ends the
                // loop, so the method then returns null.
                b = loadBitmap(contesto, source, options);
                break;
            } catch (Exception | OutOfMemoryError ex) {
                Log.i("BimbyLogTag", "out of memory");
                b = null;
                // Any exception or out-of-memory error while decoding halves the resolution
                // again. After four failed attempts the result is null.
                options.inSampleSize *= 2;
            }
        }
        if (b == null) return null;
        // The power-of-two decode can still exceed the bound, so an exact scale follows.
        b = resizeImage(b, maxSize);
        Log.i("BimbyLogTag", "stato immagine scalata w:" + b.getWidth() + " h:" + b.getHeight());
        if (rotation != 0) {
            // Rotating after scaling works on the smaller bitmap; a 90 or 270 degree turn swaps
            // width and height.
            b = rotateImage(b, rotation);
        }
        return b;
    }


    /**
     * Scales the longer side down to maxdim, keeps the aspect ratio, and returns the same instance
     * when no scaling is needed; e.g. 2500x1500 gives ratio 1.667, so nW=1280 and
     * nH=round(1280/1.667)=768.
     */
    private static Bitmap resizeImage(Bitmap b, int maxdim) {
        Bitmap res = null;
        int nW, nH, w, h;
        w = b.getWidth();
        h = b.getHeight();
        double ratio = ((double) w) / h;
        if (w >= h) {
            if (w > maxdim) {
                nW = maxdim;
                nH = (int) Math.round(maxdim / ratio);
            } else {
                // Zero marks "already within bounds" for the check below. A very thin image whose
                // short side rounds to 0, such as 3000x1, also takes that path and is returned
                // unscaled.
                nH = nW = 0;
            }
        } else {
            if (h > maxdim) {
                nH = maxdim;
                nW = (int) Math.round(maxdim * ratio);
            } else {
                nH = nW = 0;
            }
        }
        if (nH == 0 || nW == 0) {
            res = b;
        } else {
            // Passing false as the filter flag means no bilinear filtering is applied while
            // scaling.
            res = Bitmap.createScaledBitmap(b, nW, nH, false);
        }
        return res;
    }

    /**
     * Only File and Uri are accepted, and any other type throws. For a Uri, any failure to open or
     * decode gives null. The descriptor is closed after decoding, even when decoding throws.
     */
    private static Bitmap loadBitmap(Context contesto, Object source, BitmapFactory.Options options) {
        // decodeFile reports a failure by returning null, so File sources never throw for
        // unreadable data here.
        if (source instanceof File) {
            return BitmapFactory.decodeFile(((File) source).getAbsolutePath(), options);
        } else if (source instanceof Uri) {
            Bitmap retValue = null;
            Uri uri = (Uri) source;
            try (ParcelFileDescriptor parcelFileDescriptor =
                        contesto.getContentResolver().openFileDescriptor(uri, "r")) {
                if (parcelFileDescriptor != null) {
                    // In the bounds-only pass this returns null but still fills the size fields of
                    // options.
                    retValue = BitmapFactory.decodeFileDescriptor(
                            parcelFileDescriptor.getFileDescriptor(), null, options);
                }
            } catch (Exception ignored) {
            }
            return retValue;
        } else {
            throw new IllegalArgumentException("unsupported source: " + source.getClass());
        }
    }


    /**
     * Returns the clockwise rotation in degrees, always 0, 90, 180 or 270 for EXIF sources. Files
     * use their EXIF tag. Content Uris use the MediaStore orientation column. Other Uris treat
     * their path as a local file. Any read failure gives 0.
     */
    private static int getBitmapRotation(Context contesto, Object source) {
        if (source instanceof File) {
            ExifInterface exif = null;
            try {
                String filePath = ((File) source).getAbsolutePath();
                exif = new ExifInterface(filePath);
            } catch (IOException e) {
                return 0;
            }
            // A missing tag defaults to normal. Flipped or transposed orientations fall to the
            // default branch, so they also give 0.
            int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifRotation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    return 0;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } else if (source instanceof Uri) {
            Uri uri = (Uri) source;
            if (uri.getScheme().equals("content")) {
                String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
                Cursor c = contesto.getContentResolver().query(uri, projection, null, null, null);
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            // The MediaStore column already holds degrees, so it is returned
                            // as-is.
                            return c.getInt(0);
                        }
                    } catch (Exception ignored) {
                    } finally {
                        c.close();
                    }
                }
                // Reached when the query yields no cursor, no row, or a read error.
                return 0;
            } else {
                // Local file
                ExifInterface exif = null;
                try {
                    String filePath = uri.getPath();
                    exif = new ExifInterface(filePath);
                } catch (IOException e) {
                    return 0;
                }
                int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (exifRotation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        return 0;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            }
        }
        // Sources that are neither File nor Uri are treated as unrotated.
        return 0;
    }


    /**
     * postRotate turns the image about the origin. createBitmap with the matrix repositions the
     * result so it fits, and the true flag enables filtering.
     */
    private static Bitmap rotateImage(Bitmap b, int rotation) {
        Bitmap res = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        res = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        return res;
    }


    /**
     * Reads the whole file into a buffer sized from file.length() cast to int, and encodes it with
     * Base64.DEFAULT, which wraps lines with newlines. Any exception is logged and gives null.
     */
    public static String getFileImageToBase64(File file) {
        String retValue = null;
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        BufferedInputStream buf = null;
        try {
            buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            retValue = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception ex) {
            Log.i("BimbyLogTag", "errore nella compressione Base64", ex);
            retValue = null;
        } finally {
            // The stream is closed whether or not encoding succeeded, and a failing close is
            // ignored.
            if (buf != null) {
                try {
                    buf.close();
                } catch (Exception ignored) {
                }
            }
        }
        return retValue;
    }


}
