/*
 * Shows the advanced-search help text in a fading dialog that can be closed only with its OK
 * button. The message view scrolls by itself, so a long help text fits inside the layout.
 */
package it.ixriro.bimbyapp2.cercaAvanzato;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import it.ixriro.bimbyapp2.R;

public class DialogCercaAvanzatoHelp extends Dialog {

    public DialogCercaAvanzatoHelp(Context context){
        super(context, R.style.BimbyApp_dialog);

        Window dialogWindow = getWindow();
        if(dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }
    }

    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cerca_wizard);
        // Back presses and outside taps do not close it, so dismissal goes only through btn_ok.
        setCancelable(false);

        ((TextView)findViewById(R.id.txt_msg)).setMovementMethod(new ScrollingMovementMethod());

        ((Button)findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
