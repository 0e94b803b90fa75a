/*
 * Shows one image enlarged in a cancelable dialog, loads it through GlideApp, and closes when the
 * image is tapped. setImageUrl may come before or after the dialog is created. Before, the URL is
 * only stored and onCreate draws it once imageView exists; after, drawImage loads it at once.
 * dismiss clears the drawable and the URL so a reused dialog does not show the previous picture.
 */
package it.ixriro.bimbyapp2._dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.signature.ObjectKey;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2._utils.GlideApp;

public class DialogZoomImage extends Dialog {

    private ImageView imageView;
    private String imageUrl = null;
    private String imageSignature = null;
    private Context mContext;

    public DialogZoomImage(@NonNull Context context) {
        super(context, R.style.BimbyApp_dialog);
        mContext = context;
        Window window = getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zoom_image);
        setCancelable(true);

        imageView = findViewById(R.id.imgzoom);

        if (imageUrl != null) {
            drawImage();
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        imageView.setImageDrawable(null);
        imageUrl = null;
    }

    public void setImageUrl(String URL, String signature) {
        this.imageUrl = URL;
        this.imageSignature = signature;
        if (imageUrl != null) {
            drawImage();
        }
    }

    private void drawImage() {
        if (imageView != null) {
            // The signature is wrapped in an ObjectKey that joins Glide's cache key, so a new
            // signature reloads the same URL instead of reusing the cached image.
            GlideApp.with(mContext)
                    .load(imageUrl)
                    .signature(new ObjectKey(imageSignature))
                    .into(imageView);
        }
    }
}
