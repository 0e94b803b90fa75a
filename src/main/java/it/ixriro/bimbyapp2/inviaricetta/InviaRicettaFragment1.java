/*
 * First data step of the submission flow: the recipe title and an optional photo, both stored
 * directly in the host's DatiRicetta. Every edit updates the title, and tapping the image or the
 * add button opens a picture source chooser. Results arrive as local broadcasts, registered in
 * onViewCreated and unregistered in onDestroyView. Each result goes through ImagePickerToFileTask,
 * then setTempImageFile stores it, displays it and warns about portrait shape. Next proceeds only
 * when the trimmed title is not empty.
 */
package it.ixriro.bimbyapp2.inviaricetta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.DatiRicetta;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;
import it.ixriro.bimbyapp2._utils.ImagePicker;
import it.ixriro.bimbyapp2._utils.ImagePickerToFileTask;

import java.io.File;

public class InviaRicettaFragment1 extends BaseFragment {

    private ImageView btn_img;
    private EditText edit_titolo;
    private WrapperActivity wrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper = (WrapperActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        wrapper.trackView("inviaricetta1");
        wrapper.setTitle("INVIA RICETTA 1");

        View v = inflater.inflate(R.layout.fragment_inviaricetta1, container, false);

        //prendo dati
        final DatiRicetta datiRicetta = wrapper.getDatiRicetta();

        //edit_titolo
        edit_titolo = v.findViewById(R.id.edit_titolo);
        // The stored title is set before the watcher is attached, so restoring it does not trigger
        // a write back.
        edit_titolo.setText(datiRicetta.getTitolo());
        edit_titolo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stored trimmed, e.g. "  Torta  " is saved as "Torta" while the field keeps the
                // spaces.
                String s = editable.toString().trim();
                datiRicetta.setTitolo(s);
            }
        });

        //imageview - foto
        btn_img = v.findViewById(R.id.img_foto2);
        btn_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhoto();
            }
        });

        //btn add photo
        Button btn_add = v.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPhoto();
            }
        });

        // A photo chosen earlier is shown again; the old bitmap is cleared and both Glide caches
        // are skipped, so the file is read from disk each time.
        if (datiRicetta.getPhotoFile() != null) {
            btn_img.setImageBitmap(null);
            GlideApp.with(wrapper)
                    .load(datiRicetta.getPhotoFile())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(btn_img);
        }

        Button btn_prev = v.findViewById(R.id.btn_prev);
        Button btn_next = v.findViewById(R.id.btn_next);
        //prev
        btn_prev.setVisibility(View.GONE);

        //next
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation shows an info dialog and stays on this step; only a valid title hides
                // the keyboard and moves on.
                if (!validateFields()) {
                    HelperBimby.showDialogInfo(wrapper, getString(R.string.lang_inviaricetta_validate_title), getString(R.string.lang_inviaricetta_validate_message));
                } else {
                    wrapper.hideKeyboard();
                    wrapper.showFragment("inviaricetta2");
                }
            }
        });

        return v;
    }

    private void addPhoto()
    {
        Runnable onPictureDelete = new Runnable() {
            @Override
            public void run() {
                wrapper.getDatiRicetta().setPhotoFile(null);
                btn_img.setImageResource(R.drawable.icon_photo_add);
            }
        };
        // The delete action is passed only when a photo is stored; otherwise the chooser receives
        // null.
        if (wrapper.getDatiRicetta().getPhotoFile() != null)
            ImagePicker.choosePictureSource(wrapper, onPictureDelete);
        else
            ImagePicker.choosePictureSource(wrapper, null);
    }

    private boolean validateFields() {
        String titolo = edit_titolo.getText().toString().trim();

        // A title of only spaces trims to length 0 and fails.
        return (titolo.length() > 0);
    }

    /**
     * Receives the camera result object or a gallery Uri from the receivers below, and null clears
     * the photo. Otherwise the loading indicator stays up until the background task reports
     * success or error, and both outcomes call setTempImageFile and hide loading.
     */
    private void onPictureAvailable(Object pictureFile) {
        if (pictureFile != null) {
            wrapper.showLoading();
            ImagePickerToFileTask.ImageSaved imageSavedInterface = new ImagePickerToFileTask.ImageSaved() {
                @Override
                public void onSuccess(File tempImageFile) {
                    setTempImageFile(tempImageFile);
                    wrapper.hideLoading();
                }

                @Override
                public void onError() {
                    setTempImageFile(null);
                    HelperBimby.showDialogError(wrapper, "errore nell'elaborazione immagine scelta");
                    wrapper.hideLoading();
                }
            };
            // The task gets the source, a destination from ImagePicker and the callback above, and
            // runs with the activity as its argument.
            ImagePickerToFileTask task = new ImagePickerToFileTask(pictureFile, ImagePicker.getTempImageFileInviaRicetta(wrapper), imageSavedInterface);
            task.execute(wrapper);

        } else {
            setTempImageFile(null);
        }
    }

    private void setTempImageFile(File file) {
        // The file is stored before any display work, so DatiRicetta holds it even if the
        // orientation check fails.
        wrapper.getDatiRicetta().setPhotoFile(file);

        if(file!=null) {
            GlideApp.with(wrapper)
                    .load(file)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(btn_img);

            //avviso se l'immagine non è orizzontale
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the image size is decoded, with no pixel memory allocated; e.g. 3000x4000
                // has width less than height and triggers the notice, while a square image does
                // not.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                int width = options.outWidth;
                int height = options.outHeight;
                if (width<height) {
                    HelperBimby.showDialogInfo(wrapper, "INFO", "Hai caricato un'immagine verticale, per poter essere pubblicata la ricetta deve avere una foto panoramica orizzontale");
                }
            } catch (Exception e) {
                // A failed check is only logged; the photo stays stored and displayed.
                Log.i("BimbyLogTag", "errore nel check landscape immagine", e);
            }
        } else {
            btn_img.setImageResource(R.drawable.icon_photo_add);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering here pairs with registration in onViewCreated, so no broadcast reaches
        // btn_img after its view is gone.
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(wrapper);
        bm.unregisterReceiver(onImageTaken);
        bm.unregisterReceiver(onImagePicked);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(wrapper);
        bm.registerReceiver(onImageTaken, new IntentFilter("BimbyApp_takeimage_success"));
        bm.registerReceiver(onImagePicked, new IntentFilter("BimbyApp_pickimage_success"));
    }

    /**
     * The camera broadcast carries nothing used here; the result is read from
     * wrapper.getImagePickerFile().
     */
    private BroadcastReceiver onImageTaken = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPictureAvailable(wrapper.getImagePickerFile());
        }
    };

    private BroadcastReceiver onImagePicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras!=null) {
                // Only broadcasts with extras are handled; the imageUri string is parsed and
                // passed on as a Uri.
                String imageUri = extras.getString("imageUri", null);
                onPictureAvailable(Uri.parse(imageUri));
            }
        }
    };
}
