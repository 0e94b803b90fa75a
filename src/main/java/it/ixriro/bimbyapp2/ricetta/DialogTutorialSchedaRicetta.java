/*
 * Runs a two-step tutorial over the recipe screen's ViewPager in a dialog the user cannot cancel.
 * Step one loops an animator that fake-drags the pager by a third of the screen width and back,
 * with a hand image following the first page. Its button ends the animation and moves to step two,
 * which shows an arrow and new text. The step-two button turns off the recipe wizard flag in
 * datiApp and closes the dialog. The animator listeners begin and end the fake drag and return the
 * pager to its first page.
 */
package it.ixriro.bimbyapp2.ricetta;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

public class DialogTutorialSchedaRicetta extends Dialog {

    private ViewPager viewPager;
    private ImageView img_hand;
    private ImageView img_arrow;
    private TextView txt_msg;
    private Button btn_tutorial;

    private WrapperActivity wrapper;

    DialogTutorialSchedaRicetta(WrapperActivity wrapper, ViewPager viewPager){
        super(wrapper,R.style.BimbyApp_dialog_tutorial);
        this.wrapper = wrapper;
        this.viewPager = viewPager;
        // Neither back nor an outside tap closes it, so the user leaves only through the step-two
        // button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tutorial);

        txt_msg = findViewById(R.id.txt_msg);
        img_hand = findViewById(R.id.img_hand);
        img_arrow = findViewById(R.id.img_arrow);
        btn_tutorial = findViewById(R.id.btn_tutorial);

        initStep1();
    }

    /**
     * Created in initStep1; both the step-one button and dismiss stop it with end().
     */
    private ValueAnimator animDrag;
    /**
     * The offset already applied to the pager. fakeDragBy takes a delta, so each frame sends the
     * new value minus this one.
     */
    private float animProgress = 0;
    private void initStep1(){
        // Reset to match the animator's starting value of 0, so the first delta is measured from
        // rest.
        animProgress = 0;

        img_hand.setVisibility(View.VISIBLE);
        img_arrow.setVisibility(View.GONE);

        txt_msg.setText(R.string.lang_ricetta_tutorial_step1_text);
        btn_tutorial.setText(R.string.lang_ricetta_tutorial_step1_btn);

        btn_tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // end() sets the final value 0 and fires onAnimationEnd, which ends the fake drag
                // and shows page 0 before step two appears.
                animDrag.end();
                initStep2();
            }
        });

        // swipes the pager back and forth by a third of the screen to show the gesture
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        // Example: on a screen 1080 pixels wide the value runs 0, -360, 0 each cycle, dragging the
        // pager 360 pixels and back.
        animDrag = ValueAnimator.ofFloat(0, -w/3f, 0);
        ValueAnimator.AnimatorUpdateListener updateAnimation = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float newV = (float)animation.getAnimatedValue();
                // Frames are skipped until the pager has pages. If no fake drag is active, the
                // frame only begins one and applies no offset.
                if (viewPager.getChildCount()>0){
                    if (viewPager.isFakeDragging()){
                        // An exception is only logged to Crashlytics. animProgress still advances,
                        // so the next delta does not include the lost amount.
                        try {
                            viewPager.fakeDragBy(newV - animProgress);
                        }catch (Exception e){
                            FirebaseCrashlytics.getInstance().log("errore in onAnimationUpdate");
                        }
                        animProgress = newV;

                        // The hand is placed at the first page's on-screen x position, so it moves
                        // with the dragged content.
                        int temp[] = new int[2];
                        viewPager.getChildAt(0).getLocationOnScreen(temp);
                        img_hand.setTranslationX(temp[0]);
                    }else{
                        viewPager.beginFakeDrag();
                    }
                }

            }
        };
        animDrag.setDuration(4500);
        // The cycle repeats until end() is called, and the one-second start delay applies only
        // before the first run.
        animDrag.setRepeatCount(ValueAnimator.INFINITE);
        animDrag.setStartDelay(1000);
        animDrag.setInterpolator(new DecelerateInterpolator());
        animDrag.addUpdateListener(updateAnimation);
        animDrag.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (viewPager!=null) {
                    if (viewPager.isFakeDragging()) {
                        viewPager.endFakeDrag();
                    }
                    if (viewPager.getChildCount()>0) {
                        viewPager.setCurrentItem(0);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    if (viewPager != null) {
                        if (viewPager.isFakeDragging()) {
                            viewPager.endFakeDrag();
                        }
                        if (viewPager.getChildCount() > 0) {
                            viewPager.setCurrentItem(0);
                        }
                    }
                }catch (Exception e){
                    FirebaseCrashlytics.getInstance().log("errore in onAnimationEnd");
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (viewPager!=null){
                    viewPager.beginFakeDrag();
                }
            }
        });
        animDrag.start();

    }

    private void initStep2(){
        img_hand.setVisibility(View.GONE);
        img_arrow.setVisibility(View.VISIBLE);

        txt_msg.setText(R.string.lang_ricetta_tutorial_step2_text);
        btn_tutorial.setText(R.string.lang_ricetta_tutorial_step2_btn);

        // This is the only place that clears the recipe wizard flag.
        btn_tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrapper.getDatiApp().setWizardRecipeActive(wrapper,false);
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // end() on a running animator also fires onAnimationEnd, which releases the fake drag and
        // resets the pager to page 0.
        if (animDrag!=null && animDrag.isRunning()){
            animDrag.end();
        }
    }
}
