/*
 * A non-cancelable notice showing the account rules text. The text comes from the app's loaded
 * data when that is available and from bundled fallback strings otherwise. Pressing OK records
 * acceptance of the current terms, closes the dialog and then runs the optional callback, so the
 * caller can continue only after acceptance.
 */
package it.ixriro.bimbyapp2._dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

public class DialogNormeAccount extends Dialog {

    private final WrapperActivity wrapper;
    private final Runnable callback;

    public DialogNormeAccount(WrapperActivity wrapper, Runnable callback) {
        super(wrapper, R.style.BimbyApp_dialog);
        this.wrapper = wrapper;
        this.callback = callback;
        // The fade animation is set in the constructor, so it is in place before the dialog is
        // first shown.
        final Window window = getWindow();
        if (window != null){
            window.getAttributes().windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normeaccount);
        // Not cancelable, so OK is the only way out and the back key cannot skip the acceptance
        // step.
        setCancelable(false);
        final String title;
        final CharSequence message;
        if (wrapper != null && wrapper.getDatiApp() != null) {
            // app texts 8 and 9: title and HTML body of the account rules notice
            title = wrapper.getDatiApp().getAppText(8);
            message = HelperBimby.fromHtml(wrapper.getDatiApp().getAppText(9));
        } else {
            title = getContext().getString(R.string.lang_dialog_normeaccount_title_fallback);
            message = getContext().getString(R.string.lang_dialog_normeaccount_msg_fallback);
        }
        ((TextView) findViewById(R.id.txt_title)).setText(title);
        TextView txt_msg = findViewById(R.id.txt_msg);
        txt_msg.setText(message);
        // Lets a long rules body scroll inside the TextView itself.
        txt_msg.setMovementMethod(new ScrollingMovementMethod());
        Button btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without app data the acceptance cannot be stored, yet the dialog still closes
                // and the callback still runs.
                if (wrapper != null && wrapper.getDatiApp() != null) {
                    wrapper.getDatiApp().setCurrentApptermAccepted(wrapper);
                }
                DialogNormeAccount.this.dismiss();
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }
}
