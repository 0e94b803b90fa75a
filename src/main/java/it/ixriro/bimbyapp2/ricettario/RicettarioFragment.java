/*
 * Shows the recipe-book hub: five buttons that ask the host activity to switch to named sections,
 * and a carousel filled from the "caroselloricettario" API call. The carousel is loaded in
 * onResume only while isInizialied reports false. Its state is saved into statoCarosello in
 * onDestroyView, so the next load after the view is rebuilt restores it. The host activity cast in
 * onCreate handles tracking, the title, the loading indicator and navigation.
 */
package it.ixriro.bimbyapp2.ricettario;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._componenti.CarouselGeneric;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RicettarioFragment extends BaseFragment implements View.OnClickListener {
    private WrapperActivity wrapper;
    private CarouselGeneric carousel;
    /**
     * Outlives view destruction while the fragment lives. It is null until the first onDestroyView
     * and is cleared again in onDestroy.
     */
    private Parcelable statoCarosello = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a WrapperActivity host; any other activity throws ClassCastException
        // here.
        wrapper = (WrapperActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper.trackView("ricettario");
        wrapper.setTitle("RICETTARIO");

        View root = inflater.inflate(R.layout.fragment_ricettario, container, false);
        carousel = root.findViewById(R.id.carousel);
        root.findViewById(R.id.btn_categorie).setOnClickListener(this);
        root.findViewById(R.id.btn_tag).setOnClickListener(this);
        root.findViewById(R.id.btn_articoli).setOnClickListener(this);
        root.findViewById(R.id.btn_stagioni).setOnClickListener(this);
        root.findViewById(R.id.btn_regioni).setOnClickListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The state is saved before carousel is nulled below. An exception from saveState is only
        // logged to Crashlytics, and any previously saved state stays in statoCarosello.
        try {
            if (carousel != null) {
                statoCarosello = carousel.saveState();
                Log.d("BimbyLogTag", "onDestroyView: salvo stato carosello");
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("Errore durante il salvataggio del carosello ricettario");
        }
        // After this, an API callback that arrives late finds carousel null and skips setupData
        // through its null check.
        carousel = null;
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to a fixed section key for showFragment; clicks from any other view
        // fall through the chain and are ignored.
        int id = v.getId();
        if (id == R.id.btn_categorie) {
            wrapper.showFragment("categorie");
        } else if (id == R.id.btn_tag) {
            wrapper.showFragment("tag");
        } else if (id == R.id.btn_articoli) {
            wrapper.showFragment("articoli");
        } else if (id == R.id.btn_stagioni) {
            wrapper.showFragment("stagioni");
        } else if (id == R.id.btn_regioni) {
            wrapper.showFragment("regioni");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A freshly inflated carousel is not yet initialized, so a rebuilt view reloads. A resume
        // without view recreation finds it initialized and makes no request.
        if(carousel != null) {
            if (!carousel.isInizialied()) {
                loadJsonData();
            }
        }
    }

    private void loadJsonData() {
        wrapper.showLoading();
        // On success the callback reads data.title and data.recipes; if either is missing, the
        // JSONException branch runs and the carousel is left unchanged. restoreState runs after
        // setupData, so the saved state is applied to the newly set data. hideLoading is reached
        // after both catch branches and in errore, so the indicator shown by showLoading is
        // dismissed whichever callback fires.
        RispostaBimbyAPI risposta = new RispostaBimbyAPI() {
            @Override
            public void successo(JSONObject json) {
                try {
                    JSONObject data = json.getJSONObject("data");
                    String titolo = data.getString("title");
                    JSONArray ricette = data.getJSONArray("recipes");
                    if (carousel != null) {
                        carousel.setupData(wrapper, titolo, ricette);
                        if (statoCarosello != null) {
                            carousel.restoreState(statoCarosello);
                        }
                    }
                } catch (JSONException e) {
                    Log.i("BimbyLogTag", "errore nella lettura del carosello da API", e);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log("Errore durante il restore del carosello home");
                }
                wrapper.hideLoading();
            }
            @Override
            public void errore() {
                wrapper.hideLoading();
            }
        };
        HelperBimby.callAPI(true, true, wrapper, "get", "caroselloricettario", risposta, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The saved state is dropped here, so it never outlives the fragment instance.
        statoCarosello = null;
        carousel = null;
    }
}
