/*
 * Presents a cancelable share menu built from the dialog_share layout and reports the tapped
 * button to a caller-supplied DialogInterface.OnClickListener as an index. onCreate inflates the
 * layout, applies the fade animation and routes all four buttons to this object's onClick. onClick
 * turns the view id into a number and forwards it. The dialog never dismisses itself, so closing
 * it after a choice is up to the callback.
 */
package it.ixriro.bimbyapp2._dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;

import it.ixriro.bimbyapp2.R;

public class DialogShare extends Dialog implements View.OnClickListener {

    private DialogInterface.OnClickListener callback;

    public DialogShare(@NonNull Context context, DialogInterface.OnClickListener callback) {
        super(context, R.style.BimbyApp_dialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCancelable(true);

        Window window = getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }

        Button btnFacebook = findViewById(R.id.btn_facebook);
        Button btnWhatsApp = findViewById(R.id.btn_whatsapp);
        Button btnAltro = findViewById(R.id.btn_altro);
        Button btnCancel = findViewById(R.id.btn_cancel);

        btnFacebook.setOnClickListener(this);
        btnWhatsApp.setOnClickListener(this);
        btnAltro.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Stays -1 for a view id outside the four buttons, and the callback is still invoked with
        // that value.
        int i = -1;
        if (v.getId() == R.id.btn_facebook) {
            i = 0;
        } else if (v.getId() == R.id.btn_whatsapp) {
            i = 1;
        } else if (v.getId() == R.id.btn_altro) {
            i = 2;
        }  else if (v.getId() == R.id.btn_cancel) {
            i = 3;
        }
        callback.onClick(this, i);
    }
}
