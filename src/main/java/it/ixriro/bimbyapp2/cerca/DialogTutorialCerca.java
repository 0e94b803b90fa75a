/*
 * Tutorial dialog for the search screen that the back key and outside taps cannot close; only its
 * button dismisses it, after clearing the flag that makes CercaFragment show it.
 */
package it.ixriro.bimbyapp2.cerca;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

public class DialogTutorialCerca extends Dialog {
    private WrapperActivity wrapper;

    DialogTutorialCerca(WrapperActivity context) {
        super(context,R.style.BimbyApp_dialog_tutorial);

        wrapper=context;
        // Together with the next line, this leaves the button as the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tutorial_cerca);

        Button btn_tutorial=findViewById(R.id.btn_tutorial);

        btn_tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before dismissing, so the tutorial is not shown on later
                // visits.
                wrapper.getDatiApp().setWizardCercaActive(wrapper,false);
                dismiss();
            }
        });
    }
}
