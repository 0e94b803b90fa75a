/*
 * Lets the user choose a one-to-five star rating and passes it to a listener. The constructor
 * seeds the choice from an existing rating, ignoring values outside 1..5. Every star image shares
 * one click listener that calls chooseRate, which fills the stars, shows a matching message and
 * records the value. The rate button reports and closes only once a valid rating exists; cancel
 * closes without reporting.
 */
package it.ixriro.bimbyapp2.ricetta;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

public class DialogRateRecipe extends Dialog {

    private final WrapperActivity wrapper;
    private final TabInfoView.RateRecipeListener callback_rate;

    private TextView txt_msg;
    private final ImageView[] btn_stars = new ImageView[5];
    /**
     * 0 means nothing chosen; after construction only chooseRate changes it, and always to a value
     * within 1..5.
     */
    private int selectedRate = 0;

    public DialogRateRecipe(WrapperActivity wrapper,
                            int rating,
                            TabInfoView.RateRecipeListener callback_rate) {
        super(wrapper, R.style.BimbyApp_dialog);
        this.wrapper = wrapper;
        this.callback_rate = callback_rate;
        // A rating of 0 or an out-of-range value such as 7 leaves the dialog with no star
        // selected.
        if (rating>=1 && rating<=5){
            selectedRate = rating;
        }

        Window w = getWindow();
        if (w!=null){
            WindowManager.LayoutParams wlp = w.getAttributes();
            wlp.windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_raterecipe);

        setCancelable(true);

        btn_stars[0] = findViewById(R.id.img_star1);
        btn_stars[1] = findViewById(R.id.img_star2);
        btn_stars[2] = findViewById(R.id.img_star3);
        btn_stars[3] = findViewById(R.id.img_star4);
        btn_stars[4] = findViewById(R.id.img_star5);

        txt_msg = findViewById(R.id.txt_msg);

        // The clicked view id is mapped to its 1-based star position; any other id does nothing.
        View.OnClickListener rateClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.img_star1){
                    chooseRate(1);
                }else if (id == R.id.img_star2){
                    chooseRate(2);
                }else if (id == R.id.img_star3){
                    chooseRate(3);
                }else if (id == R.id.img_star4){
                    chooseRate(4);
                }else if (id == R.id.img_star5){
                    chooseRate(5);
                }
            }
        };
        for (ImageView img: btn_stars) {
            img.setOnClickListener(rateClick);
        }

        Button btn_rate = findViewById(R.id.btn_rate);
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no star chosen, the button does nothing and the dialog stays open.
                if (selectedRate>=1 && selectedRate<=5){
                    // The listener is optional; with null the dialog simply closes.
                    if (callback_rate!=null){
                        callback_rate.onRate(selectedRate);
                    }
                    dismiss();
                }
            }
        });

        Button btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A preselected rating is drawn only here, because chooseRate needs btn_stars and txt_msg,
        // which are found in onCreate.
        if (selectedRate!=0){
            chooseRate(selectedRate);
        }
    }

    private void chooseRate(int rating){
        if (rating>=1 && rating<=5) {
            for (int i = 0; i < btn_stars.length; i++) {
                // Example: rating 3 shows full stars at indexes 0 to 2 and empty stars at 3 and 4.
                if (i + 1 <= rating) {
                    btn_stars[i].setImageResource(R.drawable.ic_star_full);
                } else {
                    btn_stars[i].setImageResource(R.drawable.ic_star_empty);
                }
            }
            String text;
            if (rating==1) {
                text = wrapper.getString(R.string.lang_dialograterecipe_ratetext1);
            }else if (rating==2) {
                text = wrapper.getString(R.string.lang_dialograterecipe_ratetext2);
            }else if (rating==3) {
                text = wrapper.getString(R.string.lang_dialograterecipe_ratetext3);
            }else if (rating==4) {
                text = wrapper.getString(R.string.lang_dialograterecipe_ratetext4);
            }else{
                text = wrapper.getString(R.string.lang_dialograterecipe_ratetext5);
            }
            txt_msg.setText(text);
            selectedRate = rating;
        }
    }
}
