/*
 * A themed confirmation dialog whose layout and button labels depend on a QuestionType. YES_NO,
 * OK_CANCEL and NOTIFICATION_DISABLED share one two-button layout, while APP_REVIEW loads a review
 * layout with a third deferral button. The constructor only stores the title, message and two
 * callbacks. onCreate builds the views and wires the positive and negative buttons to invoke their
 * callback, if any, and then dismiss.
 */
package it.ixriro.bimbyapp2._dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import it.ixriro.bimbyapp2.R;

public class DialogConfirm extends Dialog {

    public enum QuestionType {
        YES_NO, OK_CANCEL, APP_REVIEW, NOTIFICATION_DISABLED;
    }

    /**
     * Set at construction; onCreate reads it to pick both the layout and the button labels.
     */
    private QuestionType mode;
    private CharSequence title;
    private CharSequence message;
    /**
     * Either callback may be null, in which case the matching button only dismisses.
     */
    private DialogInterface.OnClickListener callback_positive;
    private DialogInterface.OnClickListener callback_negative;
    private Context context;

    public DialogConfirm(Context ctx, CharSequence title, CharSequence message, QuestionType mode, DialogInterface.OnClickListener callback_positive, DialogInterface.OnClickListener callback_negative) {
        super(ctx, R.style.BimbyApp_dialog);
        context = ctx;
        this.title = title;
        this.message = message;
        this.mode = mode;
        this.callback_positive = callback_positive;
        this.callback_negative = callback_negative;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mode == QuestionType.APP_REVIEW) {
            setContentView(R.layout.dialog_review);
        } else {
            setContentView(R.layout.dialog_confirm);
        }
        // A back press closes the dialog without invoking either callback.
        setCancelable(true);
        final Window window = getWindow();
        if (window != null){
            window.getAttributes().windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }
        TextView txt_title = findViewById(R.id.txt_title);
        // A null title hides the title view as GONE, so the message moves up instead of leaving an
        // empty gap.
        if (title != null){
            txt_title.setText(title);
        } else {
            txt_title.setVisibility(View.GONE);
        }
        ((TextView)findViewById(R.id.txt_message)).setText(message);
        Button btn_positive = findViewById(R.id.btn_positive);
        Button btn_negative = findViewById(R.id.btn_negative);
        if (mode == QuestionType.YES_NO){
            btn_positive.setText(context.getString(R.string.lang_btn_yes));
            btn_negative.setText(context.getString(R.string.lang_btn_no));
        } else if (mode == QuestionType.APP_REVIEW) {
            // btn_maybe exists only in the review layout, so it is looked up only in this branch;
            // it dismisses and calls nothing.
            Button btn_maybe = findViewById(R.id.btn_maybe);
            btn_maybe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btn_negative.setText(context.getString(R.string.lang_dialog_review_btn_no));
            btn_maybe.setText(context.getString(R.string.lang_dialog_review_btn_dopo));
            btn_positive.setText(context.getString(R.string.lang_dialog_review_btn_valuta));
        } else if (mode == QuestionType.NOTIFICATION_DISABLED) {
            btn_positive.setText(context.getString(R.string.lang_dialog_notificationsdisabled_system_btn));
            btn_negative.setText(context.getString(R.string.lang_btn_cancel));
        } else {
            btn_positive.setText(context.getString(R.string.lang_btn_ok));
            btn_negative.setText(context.getString(R.string.lang_btn_cancel));
        }
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it receives this dialog while it is still
                // showing, with BUTTON_POSITIVE as the which value.
                if(callback_positive != null){
                    callback_positive.onClick(DialogConfirm.this,DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback_negative != null){
                    callback_negative.onClick(DialogConfirm.this,DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            }
        });
    }
}
