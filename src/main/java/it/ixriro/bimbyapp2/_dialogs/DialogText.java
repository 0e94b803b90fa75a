/*
 * Shows a titled message with one close button, built from the dialog_text layout. The
 * constructors only store the title, message, optional button label, cancelability and optional
 * callback, and onCreate applies them to the views, so every value is fixed before the dialog is
 * shown. Pressing the button notifies the callback, if any, with BUTTON_POSITIVE and then
 * dismisses the dialog.
 */
package it.ixriro.bimbyapp2._dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import it.ixriro.bimbyapp2.R;

public class DialogText extends Dialog implements View.OnClickListener {

        private final CharSequence title;
    private final CharSequence message;
    private final CharSequence closeButtonText;
    private final boolean isCancelable;
    private final DialogInterface.OnClickListener callback;


    /**
     * Keeps the layout's own button label and lets back or outside taps cancel the dialog.
     */
    public DialogText(@NonNull Context context, CharSequence title, CharSequence message) {
        this(context, title, message, null, true, null);
    }

    public DialogText(@NonNull Context context, CharSequence title, CharSequence message, DialogInterface.OnClickListener callback) {
        this(context, title, message, null, true, callback);
    }

    public DialogText(@NonNull Context context, CharSequence title, CharSequence message, CharSequence closeButtonText, boolean isCancelable, DialogInterface.OnClickListener callback) {
        super(context, R.style.BimbyApp_dialog);
        this.title = title;
        this.message = message;
        this.closeButtonText = closeButtonText;
        this.isCancelable = isCancelable;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text);
        setCancelable(isCancelable);

        TextView txtTitolo = findViewById(R.id.txt_titolo);
        txtTitolo.setText(title);

        TextView txtMessage = findViewById(R.id.txt_message);
        txtMessage.setText(message);
        // Lets link spans inside a Spanned message respond to taps; plain text is unaffected.
        txtMessage.setMovementMethod(LinkMovementMethod.getInstance());

        Button btnClose = findViewById(R.id.btn_close);
        if (closeButtonText != null) {
            btnClose.setText(closeButtonText);
        }
        btnClose.setOnClickListener(this);

        Window window = getWindow();
	if (window != null) {
	    window.getAttributes().windowAnimations = R.style.BimbyApp_dialoganimation_fade;
	}
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, so it sees the dialog still showing; cancelling with
        // back or an outside tap does not reach it.
        if (callback != null) {
            callback.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
        dismiss();
    }
}
