/*
 * A cancelable sign-in chooser offering two social login buttons. Each button hands the request to
 * the owning WrapperActivity and then closes the dialog.
 */
package it.ixriro.bimbyapp2._dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

public class DialogLogin extends Dialog {

    /**
     * The host activity both themes the dialog and performs the login itself, so the dialog holds
     * no login state of its own.
     */
    private WrapperActivity wrapper;

    public DialogLogin(WrapperActivity wrapper) {
        super(wrapper, R.style.BimbyApp_dialog);
        this.wrapper = wrapper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        setCancelable(true);
        // Tapping outside or pressing back closes the chooser without starting any login.
        setCanceledOnTouchOutside(true);
        final Window window = getWindow();
        if (window != null){
            window.getAttributes().windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }
        Button btn_facebook = findViewById(R.id.btn_facebook);
        Button btn_google = findViewById(R.id.btn_google);
        btn_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrapper.loginFacebook();
                dismiss();
            }
        });
        btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrapper.loginGoogle();
                dismiss();
            }
        });
    }
}
