/*
 * Decodes a File or Uri into a bounded, upright bitmap via HelperImages and saves it as a JPEG to
 * the output file on a background thread. On the main thread it then calls onSuccess with that
 * file or onError. The Context must be given as the first execute argument.
 */
package it.ixriro.bimbyapp2._utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImagePickerToFileTask extends AsyncTask<Context, Void, File> {
    private Object source;
    private File output;
    private ImageSaved callback;
    public ImagePickerToFileTask(Object source, File output, ImageSaved callback){
        super();
        this.source=source;
        this.output=output;
        this.callback=callback;
    }
    @Override
    protected File doInBackground(Context... contexts) {
        // When no Context is passed, the task returns null and onError is called.
        if(contexts.length>0){
            Context contesto=contexts[0];
            Bitmap b;
            if(source instanceof File) b= HelperImages.decodeBitmap(contesto,source);
            else if(source instanceof Uri) b=HelperImages.decodeBitmap(contesto,source);
            else {b=null;}
            if(b!=null){
                // salva l'immagine compressa sul file di output
                OutputStream outputStream=null;
                try{
                    outputStream=new FileOutputStream(output);
                    // Compresses as JPEG at quality 75, overwriting any existing content of the
                    // output file.
                    b.compress(Bitmap.CompressFormat.JPEG,75,outputStream);
                    return output;
                }catch(Exception ex){
                    Log.d("BimbyLogTag","doInBackground: ",ex);
                    return null;
                }finally{
                    if(outputStream!=null){
                        try{
                            outputStream.close();
                        }catch(Exception ignored){}
                    }
                    // The bitmap is recycled after the write succeeds or fails; nothing uses it
                    // afterwards.
                    b.recycle();
                }
            }
        }
        return null;
    }
    @Override
    protected void onPostExecute(File outFile) {
        if(outFile!=null){
            callback.onSuccess(outFile);
        }else{
            callback.onError();
        }
    }

    public interface ImageSaved{
        void onSuccess(File file);
        void onError();
    }

}
