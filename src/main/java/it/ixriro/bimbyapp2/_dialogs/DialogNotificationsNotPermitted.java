/*
 * A non-cancelable informational dialog whose text comes entirely from its layout. Its single OK
 * button closes it and then runs an optional callback.
 */
package it.ixriro.bimbyapp2._dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import it.ixriro.bimbyapp2.R;

public class DialogNotificationsNotPermitted extends Dialog {

    private final Runnable callback;

    public DialogNotificationsNotPermitted(Context ctx, Runnable _callback) {
        super(ctx, R.style.BimbyApp_dialog);
        callback = _callback;
        final Window window = getWindow();
        if (window != null){
            window.getAttributes().windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pushnotifications);
        setCancelable(false);
        TextView txt_msg = findViewById(R.id.txt_msg);
        // Lets long layout text scroll inside the TextView.
        txt_msg.setMovementMethod(new ScrollingMovementMethod());
        Button btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the callback runs after the dialog has begun closing.
                dismiss();
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }
}
