/*
 * Shows one photo from the list enlarged, with its author's name and avatar, a menu button that
 * opens a report dialog and a button that opens the related recipe. The constructor keeps the
 * activity, the photo's JSON object and a callback, and onCreate reads that object's fields and
 * loads both images through Glide. The callback runs only when the report dialog invokes the
 * Runnable it is given, and then this dialog closes itself. A finger lift that no child view
 * consumes also closes it.
 */
package it.ixriro.bimbyapp2.ultimefoto;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._dialogs.DialogReportContent;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONObject;

public class DialogUltimefoto extends Dialog {
    private WrapperActivity wrapper;
    private JSONObject data;
    private Runnable callback_blocked; // Chiamato dal dialog di segnalazione, prima della chiusura di questo dialog

    /**
     * Applies the dialog style and the fade animation. The window is checked for null before its
     * attributes are touched.
     */
    DialogUltimefoto(WrapperActivity activity, JSONObject data, Runnable callback_blocked) {
        super(activity, R.style.BimbyApp_dialog);
        wrapper = activity;
        this.data = data;
        this.callback_blocked = callback_blocked;

        Window window = getWindow();
        if (window != null)
            window.getAttributes().windowAnimations = R.style.BimbyApp_dialoganimation_fade;

        // Lets the back key and the platform's cancel handling close the dialog.
        setCancelable(true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ultimefoto);

        final ImageView img = findViewById(R.id.img);
        final ImageView img_utente = findViewById(R.id.img_user);
        final TextView txt = findViewById(R.id.txt_user);
        final ImageView btn_more = findViewById(R.id.btn_more);

        final String idricetta = data.optString("idricetta");
        String img_display = data.optString("img_display");
        // Builds the Glide cache key from the URL plus its version, defaulting to 0. For "a.jpg"
        // at version 3 the key is "a.jpgv=3", so bumping the version forces a fresh download of an
        // unchanged URL.
        String img_display_signature = img_display + "v=" + data.optInt("img_display_version", 0);
        // The default is null rather than an empty string, so the report dialog receives null when
        // these keys are absent.
        final String idcommento = data.optString("idcommento", null);
        final String idutente_hashed = data.optString("usercrypt", null);
        String ricetta_titolo = data.optString("ricetta_titolo");
        String utente_nome = data.optString("utente_nome");
        String utente_avatar = data.optString("utente_avatar");

        GlideApp.with(wrapper)
                .load(img_display)
                .signature(new ObjectKey(img_display_signature))
                .into(img);

        txt.setText(utente_nome);
        GlideApp.with(wrapper)
                .load(utente_avatar)
                .error(R.drawable.icon_anonim)
                .apply(RequestOptions.circleCropTransform())
                .into(img_utente);

        //settaggio dei vari listeners
        btn_more.setOnClickListener(new View.OnClickListener() {
            // Created once per listener and handed to the report dialog, so closing this dialog
            // and refreshing the list depend on the report dialog running it.
            final Runnable dismissCallback = new Runnable() {
                public void run() {
                    DialogUltimefoto.this.callback_blocked.run(); // Chiama il callback passato dalla lista
                    DialogUltimefoto.this.dismiss();
                }
            };

            @Override
            public void onClick(View arg0) {
                new DialogReportContent(wrapper, 2, idcommento, idutente_hashed, dismissCallback).show();
            }
        });


        Button btn_ricetta = findViewById(R.id.btn_recipe);
        btn_ricetta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismisses before navigating, so the dialog is not left over the recipe screen.
                DialogUltimefoto.this.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("idricetta", idricetta);
                wrapper.showFragment("ricetta", bundle);
            }
        });

        // Inserts the recipe title into the placeholder of the formatted string resource.
        btn_ricetta.setText(wrapper.getResources().getString(R.string.lang_ultimefoto_btn_recipe, ricetta_titolo));
    }


    /**
     * Dialog receives only touches its views did not handle. ACTION_UP closes it, and every event
     * is reported as handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int actionType = event.getAction();
        if (actionType == MotionEvent.ACTION_UP) {
            //user has removed his finger from the screen
            dismiss();
            return true;
        }
        return true;
    }
}
