/*
 * Lets the user get a picture by taking one with the camera or choosing one from the gallery. A
 * chooser dialog leads to either flow. Each flow checks the runtime permissions it needs and, when
 * any are missing, asks for them through the wrapper activity with a callback. Once allowed, it
 * builds the matching intent, checks that some app can handle it, and hands it to the wrapper,
 * which receives the asynchronous result. A refusal shows a dialog that can open the app's system
 * settings. Fixed cache file locations are also provided for temporary images.
 */
package it.ixriro.bimbyapp2._utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.WrapperActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ImagePicker {
    /**
     * Always returns the same path in the cache directory, so each new image there replaces the
     * previous one. The directory is created when absent, but not the file.
     */
    public static File getTempImageFileInviaRicetta(Context context) {
        File cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return new File(cacheDir, "bimbyapp_tempfile_inviaricetta.jpg");
    }

    /**
     * Uses a different fixed name from the other temp file, so the two flows never overwrite each
     * other's image.
     */
    public static File getTempImageFileCommento(Context context) {
        File cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return new File(cacheDir, "bimbyapp_tempfile_commento.jpg");
    }

    /**
     * Shown when a permission request fails. The positive button opens this package's application
     * details page in system settings.
     */
    private static void onPermissionError(WrapperActivity wrapper) {
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        builder.setMessage("Per procedere devi accettare tutti i permessi");
        builder.setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Modifica settaggi", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", wrapper.getPackageName(), null));
                // The settings screen opens in its own task and stays out of recents, and any
                // failure to start it is swallowed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    wrapper.startActivity(intent);
                } catch (Throwable ignored) {
                }
            }
        });

        builder.show();
    }


    /**
     * Broadcasts a media scanner request with a file Uri so the gallery indexes the given file.
     */
    public static void galleryScanPic(WrapperActivity wrapper, File temp_file) {
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        mediaScanIntent.setData(Uri.fromFile(temp_file));
        wrapper.sendBroadcast(mediaScanIntent);
    }


    /**
     * Item positions drive the click handler: 0 is camera, 1 is gallery, and 2 is "remove" only
     * when a callback is given. Without one, position 2 is cancel and the null check makes it do
     * nothing.
     */
    public static void choosePictureSource(WrapperActivity wrapper, final Runnable removeCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        final String[] items;
        if (removeCallback != null) {
            items = new String[]{"Scatta una Foto", "Scegli una foto dalla Galleria", "Rimuovi Foto", "Annulla"};
        } else {
            items = new String[]{"Scatta una Foto", "Scegli una foto dalla Galleria", "Annulla"};
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) takePicture(wrapper);
                else if (which == 1) pickPicture(wrapper);
                else if (which == 2) {
                    if (removeCallback != null) {
                        removeCallback.run();
                    }
                }
            }
        });
        builder.show();
    }

    private static void takePicture(final WrapperActivity wrapper) {
        boolean hoPermessoCamera = (ContextCompat.checkSelfPermission(wrapper, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        boolean hoPermessoStorage = (ContextCompat.checkSelfPermission(wrapper, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        // per Android10 non devo controllare il permesso scrittura storage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) hoPermessoStorage = true;
        if(hoPermessoCamera && hoPermessoStorage){
            // ho tutti i permessi
            ImagePicker.takePicturePermissionsGranted(wrapper);
        }else {
            // lanciare la richiesta permessi
            List<String> daChiedere = new ArrayList<>();
            if (!hoPermessoCamera) {
                daChiedere.add(Manifest.permission.CAMERA);
            }
            if (!hoPermessoStorage) {
                daChiedere.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            wrapper.requestPermissionsWrapped(daChiedere.toArray(new String[daChiedere.size()]),
                    new WrapperActivity.PermissionResultCallback() {
                        @Override
                        public void onSuccess() {
                            // consentito
                            takePicturePermissionsGranted(wrapper);
                        }

                        @Override
                        public void onError() {
                            // errore...
                            ImagePicker.onPermissionError(wrapper);
                        }
                    });
        }
    }

    /**
     * resolveActivity returns null when no installed app handles image capture, and then an error
     * dialog is shown instead.
     */
    private static void takePicturePermissionsGranted(WrapperActivity wrapper) {
        // devono essere stati tutti concessi
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(wrapper.getPackageManager()) != null) {
            File dest_path = null;
            // Prefers the app-specific external pictures directory and falls back to a cache
            // subdirectory when that is unavailable or not writable.
            dest_path = wrapper.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dest_path == null || !dest_path.canWrite()) {
                dest_path = new File(wrapper.getCacheDir(), "ricetteperbimby");
                dest_path.mkdirs();
                if (!dest_path.canWrite()) {
                    HelperBimby.showDialogError(wrapper, "Impossibile salvare la foto sul dispositivo");
                    return;
                }
            }
            File photoFile;
            try {
                // createTempFile adds random characters to the timestamped prefix and creates the
                // empty file, so each capture gets a fresh, existing target.
                photoFile = File.createTempFile("bimbyapp-pic-" + System.currentTimeMillis(), ".jpg", dest_path);
            } catch (IOException ex) {
                HelperBimby.showDialogError(wrapper, "Impossibile creare il file su cui salvare la foto");
                return;
            }
            if (photoFile != null) {
                Uri photoURI;
                Log.d("BimbyLogTag", "file:" + photoFile.getAbsolutePath());
                Log.d("BimbyLogTag", "exists: " + photoFile.exists());
                // The authority is the package name plus ".provider". If it does not match a
                // FileProvider declared for the app, getUriForFile throws
                // IllegalArgumentException. The camera app writes the picture to this Uri.
                photoURI = FileProvider.getUriForFile(wrapper, wrapper.getPackageName() + ".provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                Log.d("BimbyLogTag", "photoURI:" + photoURI.toString());
                // il wrapper gestisce la chiamata asincrona
                Log.d("BimbyLogTag", "fromCameraPermissionsGranted: tutto OK procedo con la richiesta al wrapper");
                // The file is passed along so the wrapper knows where the captured image will be
                // written.
                wrapper.requestCameraWrapped(takePictureIntent, photoFile);
            }
        } else {
            HelperBimby.showDialogError(wrapper, "Fotocamera non disponibile");
        }
    }

    /**
     * Needs exactly one permission: READ_MEDIA_IMAGES from Android 13, READ_EXTERNAL_STORAGE
     * before it.
     */
    private static void pickPicture(final WrapperActivity wrapper) {
        String permessoSufficiente;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            permessoSufficiente = Manifest.permission.READ_MEDIA_IMAGES;
        }else{
            permessoSufficiente = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        boolean hoGiaPermesso = (ContextCompat.checkSelfPermission(wrapper, permessoSufficiente) == PackageManager.PERMISSION_GRANTED);
        if(hoGiaPermesso){
            // sono tutti concessi -> richiamo
            pickPicturePermissionsGranted(wrapper);
        }else{
            // lanciare la richiesta permesso
            wrapper.requestPermissionsWrapped(new String[]{permessoSufficiente},
                    new WrapperActivity.PermissionResultCallback() {
                        @Override
                        public void onSuccess() {
                            // consentito
                            pickPicturePermissionsGranted(wrapper);
                        }

                        @Override
                        public void onError() {
                            // errore
                            ImagePicker.onPermissionError(wrapper);
                        }
                    });
        }
    }

    private static void pickPicturePermissionsGranted(WrapperActivity wrapper) {
        // Picks from the external images collection, so the wrapper receives a content Uri for the
        // chosen image.
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (pickPhotoIntent.resolveActivity(wrapper.getPackageManager()) != null) {
            // il wrapper gestisce la chiamata asincrona
            wrapper.requestGalleryWrapped(pickPhotoIntent);
        } else {
            // non ho trovato una applicazione in grado di scegliere una foto
            HelperBimby.showDialogError(wrapper, "nessun gestore di foto installato");
        }
    }

}
