/*
 * Shows the info screen, with a version line, a review button, an update button and an HTML info
 * text whose links are clickable. On every resume the text is taken from DatiApp's cached app text
 * slot 4, or else fetched through HelperBimby.callAPI. A successful fetch is stored back into that
 * slot, so later resumes skip the request. Tapping the logo five times re-enables the recipe-sheet
 * wizard flag.
 */
package it.ixriro.bimbyapp2.info;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.DatiApp;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends BaseFragment {
    private WrapperActivity wrapper;
    private TextView txt_info;

    // click sul logo: dopo 5 click resetta il wizard della scheda ricetta
    private int clickDebugCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper = (WrapperActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper.trackView("info");
        wrapper.setTitle("INFO");

        View fragment = inflater.inflate(R.layout.fragment_info, container, false);
        TextView txt_appversion = fragment.findViewById(R.id.txt_appversion);
        txt_appversion.setText(getString(R.string.lang_info_appversion, "2.6.4", 410038));

        txt_info = fragment.findViewById(R.id.txt_info);

        Button btn_review = fragment.findViewById(R.id.btn_review);
		btn_review.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                wrapper.showReviewDialog();
			}
		});

        final Button btn_update = fragment.findViewById(R.id.btn_update);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatiApp dati = wrapper.getDatiApp();
                // With no DatiApp or no newer version available, an info dialog is shown instead
                // of opening the store.
                if (dati != null && dati.isNewAppversionAvailable()){
                    wrapper.gotoPlayStore();
                }else {
                    String titolo = getString(R.string.lang_info_dialog_update_noneed_title);
                    String corpo = getString(R.string.lang_info_dialog_update_noneed_messagge);
                    HelperBimby.showDialogInfo(wrapper, titolo , corpo);
                }
            }
        });

        // Resets the counter whenever the view is rebuilt, so taps on an earlier view don't carry
        // over.
        clickDebugCount = 0;

        final ImageView logo = fragment.findViewById(R.id.gfx_logo);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDebugCount++;
                // Example: the fifth tap makes the count 5, so the wizard flag is set, a toast is
                // shown and the count goes back to 0, requiring five more taps. If DatiApp is null
                // the count keeps rising and triggers on the first tap once it is available.
                if (clickDebugCount >= 5 && wrapper.getDatiApp() != null){
                    wrapper.getDatiApp().setWizardRecipeActive(wrapper, true);
                    wrapper.showToast("Wizard scheda ricetta resettato");
                    clickDebugCount = 0;
                }
            }
        });

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        DatiApp dati = wrapper.getDatiApp();
        // Slot 4 holds the cached info text; once filled, resumes no longer hit the network.
        if (dati != null && dati.getAppText(4) != null){
            setInfoText(dati.getAppText(4));
        }else{
            loadJsonData();
        }

    }

    private void setInfoText(String info){
        // LinkMovementMethod is what makes the links in the parsed HTML respond to taps.
        txt_info.setText(HelperBimby.fromHtml(info));
        txt_info.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadJsonData(){
        RispostaBimbyAPI risposta = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject json) {
                try {
                    // The "data" field carries the HTML text; caching it in slot 4 lets the next
                    // onResume skip the request.
                    String info = json.getString("data");
                    if (wrapper.getDatiApp() != null) wrapper.getDatiApp().setAppText(4, info);
                    setInfoText(info);
                }catch (JSONException ex){
                    Log.i("BimbyLogTag", "errore nella lettura info", ex);
                    // A response without "data" shows the same generic error as a failed call.
                    txt_info.setText(R.string.lang_listview_error);
                }
            }

            @Override
            public void errore() {
                txt_info.setText(R.string.lang_listview_error);
            }
        };
        HelperBimby.callAPI(false, false, wrapper, "get", "info", risposta, null, null);
    }
}
