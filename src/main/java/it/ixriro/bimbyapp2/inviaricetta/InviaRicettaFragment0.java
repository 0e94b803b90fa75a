/*
 * Intro screen of the recipe submission flow. On view creation it logs the screen name, sets the
 * title, and fills a scrolling text view with HTML from app text 0. One button opens the rules
 * dialog, and the other moves to the fragment named "inviaricetta1". The rules dialog is built
 * from app text 1 on the first tap, and that same instance is shown on later taps.
 */
package it.ixriro.bimbyapp2.inviaricetta;

import android.os.Bundle;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._dialogs.DialogText;

public class InviaRicettaFragment0 extends BaseFragment {

    private WrapperActivity wrapper;
    private DialogText dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast once here and used by every later callback, so this screen must be
        // hosted by WrapperActivity.
        wrapper = (WrapperActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        wrapper.trackView("inviaricetta0");
        wrapper.setTitle("INVIA RICETTA");

        View v = inflater.inflate(R.layout.fragment_inviaricetta0, container, false);

        //set testo
        TextView txt1 = v.findViewById(R.id.txt1);
        txt1.setText(HelperBimby.fromHtml(wrapper.getDatiApp().getAppText(0)));
        // The movement method lets the text view scroll its own content when the text is longer
        // than the view.
        txt1.setMovementMethod(new ScrollingMovementMethod());

        Button btn_regolamento = v.findViewById(R.id.btn_regolamento);
        Button btn_start = v.findViewById(R.id.btn_start);

        btn_regolamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogRegolamento();
            }
        });

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wrapper.showFragment("inviaricetta1");
            }
        });

        return v;
    }

    private void showDialogRegolamento() {
        // Built lazily and cached in the field, so the HTML is parsed only once per fragment
        // instance.
        if (dialog == null) {
            String title = getString(R.string.lang_inviaricetta0_btn_regolamento);
            Spanned datareg = HelperBimby.fromHtml(wrapper.getDatiApp().getAppText(1));
            dialog = new DialogText(wrapper, title, datareg);
        }
        dialog.show();
    }
}
