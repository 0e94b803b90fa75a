/*
 * Base64-encodes a file on a background thread through HelperImages and reports on the main
 * thread. It calls onSuccess with the string, or onError when the file is null or encoding fails.
 */
package it.ixriro.bimbyapp2._utils;

import android.os.AsyncTask;

import java.io.File;

public class ImagePickerFileToBase64Task extends AsyncTask<Void, Void, String> {
    private File file;
    private ImageCompressEnded callback;
    public ImagePickerFileToBase64Task(File file, ImageCompressEnded callback){
        super();
        this.file=file;
        this.callback=callback;
    }
    @Override
    protected String doInBackground(Void... voids) {
        if(file!=null){
            return HelperImages.getFileImageToBase64(file);
        }else{
            return null;
        }
    }

    @Override
    protected void onPostExecute(String str) {
        if(str!=null){
            callback.onSuccess(str);
        }else{
            callback.onError();
        }
    }

    public interface ImageCompressEnded{
        void onSuccess(String base64);
        void onError();
    }

}
