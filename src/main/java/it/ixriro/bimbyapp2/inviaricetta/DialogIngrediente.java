/*
 * A reusable dialog that asks for one ingredient line and hands it to a callback. onCreate sets
 * the layout, pins the window to the top with a fade animation, and opens the soft keyboard on the
 * input. It also sends the keyboard Done action and the OK button down the same addIngrediente
 * path. addIngrediente strips semicolons and outer spaces, passes the result to the callback even
 * when it is empty, then dismisses. onStart clears the field whenever the dialog starts, so one
 * instance can be kept and shown again.
 */
package it.ixriro.bimbyapp2.inviaricetta;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import it.ixriro.bimbyapp2.R;

public class DialogIngrediente extends Dialog {

    public interface InputIngredienteInterface {
        void add(String ingrediente);
    }

    private InputIngredienteInterface callback;
    private EditText edit_ingrediente;

    DialogIngrediente(Context context, InputIngredienteInterface callback)
    {
        super(context, R.style.BimbyApp_dialog);
        this.callback=callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_ingrediente);
        setCancelable(true);

        Window window = getWindow();
        if(window!=null) {
            window.getAttributes().gravity= Gravity.TOP;
            window.getAttributes().windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }

        edit_ingrediente=this.findViewById(R.id.input1);
        edit_ingrediente.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addIngrediente();
                }
                // Returning false leaves the action unconsumed, so the view's default handling
                // still runs after the ingredient is added.
                return false;
            }
        });

        Button btn_cancel = this.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Button btn_ok = this.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addIngrediente();
            }
        });

        edit_ingrediente.requestFocus();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void addIngrediente() {
        // Semicolons are removed before trimming, e.g. "  sale; pepe " becomes "sale pepe", and "
        // ; " becomes an empty string.
        String ingrediente = edit_ingrediente.getText().toString().replace(";", "").trim();
        callback.add(ingrediente);
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing on every start means a reused instance opens empty instead of showing the last
        // entry.
        edit_ingrediente.setText(null);
    }

}
