/*
 * Contest screen: it fetches the "getcontest" data, keeps the "data" object in a field and redraws
 * the screen from it. onResume loads when nothing is stored and otherwise only redraws, while
 * swipe refresh always reloads. updateGUI shows the current contest in one of three states taken
 * from is_started and is_ended, and sets the buttons that lead to the contest detail or to recipe
 * submission. It also rebuilds the list of past contests. loadJsonData hides the whole swipe
 * container while loading, and only updateGUI makes it visible again.
 */
package it.ixriro.bimbyapp2.garecucina;

import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._dialogs.DialogText;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Garecucina1Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private WrapperActivity wrapper;
    /**
     * Built on the first tap of the rules button and then reused, so the rules text is read once
     * per fragment instance.
     */
    private DialogText dialog_regolamento = null;
    /**
     * Last successful response. It is null before the first load and after a response whose "data"
     * object cannot be read.
     */
    private JSONObject data = null;

    private TextView txt_info;
    private TextView txt_titolo;
    private TextView txt_startdate;
    private TextView txt_enddate;
    private TextView txt_descrizione;
    private LinearLayout box_passate;
    private ImageView img_top;
    private ImageView img_bottom;
    private Button btn_sendrecipe;
    private Button btn_start;
    private TextView txt_starthint;
    private SwipeRefreshLayout swipeContainer;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.wrapper = (WrapperActivity) getActivity();
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        wrapper.trackView("garedicucina1");
        wrapper.setTitle("GARE");

        View root = inflater.inflate(R.layout.fragment_garecucina1, container, false);
        this.txt_info = root.findViewById(R.id.txt_info);
        this.txt_titolo = root.findViewById(R.id.txt_titolo);
        this.txt_startdate = root.findViewById(R.id.txt_startdate);
        this.txt_enddate = root.findViewById(R.id.txt_enddate);
        this.txt_descrizione = root.findViewById(R.id.txt_descrizione);
        // Lets links inside the HTML description respond to taps.
        this.txt_descrizione.setMovementMethod(LinkMovementMethod.getInstance());
        this.img_top = root.findViewById(R.id.img_top);
        this.img_bottom = root.findViewById(R.id.img_bottom);
        this.btn_sendrecipe = root.findViewById(R.id.btn_sendrecipe);
        this.btn_start = root.findViewById(R.id.btn_start);
        this.txt_starthint = root.findViewById(R.id.txt_starthint);

        root.findViewById(R.id.btn_regolamento).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog_regolamento == null) {
                    String title = Garecucina1Fragment.this.getString(R.string.lang_garecucina_btn_regolamento);

                    String text = wrapper.getDatiApp().getAppText(3);
                    dialog_regolamento = new DialogText(wrapper, title, HelperBimby.fromHtml(text));
                }

                dialog_regolamento.show();
            }
        });

        this.box_passate = root.findViewById(R.id.box_passate);

        this.swipeContainer = root.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        return root;
    }

    @Override
    public void onRefresh() {
        loadJsonData();
    }

    /**
     * With stored data the screen is redrawn without a network call, which also makes the swipe
     * container visible again after a failed load left it hidden.
     */
    public void onResume() {
        super.onResume();

        if(data == null)
            loadJsonData();
        else
            updateGUI();
    }

    /**
     * Hides the content behind the loading text. If the call fails, the container stays hidden
     * until a later success or a resume with stored data.
     */
    private void loadJsonData() {
        this.txt_info.setVisibility(View.VISIBLE);
        this.swipeContainer.setVisibility(View.GONE);
        this.txt_info.setText(R.string.lang_listview_loading);

        RispostaBimbyAPI callback = new RispostaBimbyAPI() {
            public void successo(JSONObject json) {
                try {
                    // A failed read clears any earlier data, so the next resume loads again
                    // instead of redrawing old content.
                    data = json.getJSONObject("data");
                } catch (JSONException e) {
                    data = null;
                    Log.i("BimbyLogTag", "errore nella lettura della risposta a gara1", e);
                }

                //risposta non leggibile: mostro l'errore invece di aggiornare la vista
                if (data == null) {
                    // The error text replaces the loading text, and the content stays hidden.
                    swipeContainer.setRefreshing(false);
                    txt_info.setText(R.string.lang_listview_error);
                    return;
                }

                txt_info.setVisibility(View.GONE);
                swipeContainer.setRefreshing(false);

                // updateGUI calls getString and getResources, which need the fragment attached. A
                // response that arrives after detach is stored but drawn only at the next
                // onResume.
                if (isAdded()) {
                    updateGUI();
                }
            }

            public void errore() {
                swipeContainer.setRefreshing(false);
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        // The first argument is the cache flag, set to false here, so each load and refresh goes
        // to the server.
        HelperBimby.callAPI(false, false, wrapper, "get", "getcontest", callback, null, null);
    }

    /**
     * Requires data to be non-null. A missing "attuale" shows only the no-contest hint, and a
     * missing or empty "passate" just empties the list of past contests.
     */
    private void updateGUI() {
        this.swipeContainer.setVisibility(View.VISIBLE);

        JSONObject dataatt = data.optJSONObject("attuale");
        JSONArray datapass = data.optJSONArray("passate");

        if(dataatt != null) {
            //sezione con dati caricati
            final String idcontest = dataatt.optString("idcontest");
            final String nome = dataatt.optString("nome");

            // isNull is checked first so a JSON null becomes a Java null and hides the image,
            // instead of being read as text by optString.
            String url_top = dataatt.isNull("img_top") ? null : dataatt.optString("img_top", null);
            Spanned infoparsed = HelperBimby.fromHtml(dataatt.optString("info_plain"));
            String url_bottom = dataatt.isNull("img_bottom") ? null : dataatt.optString("img_bottom", null);
            // invio_aperto, is_started and is_ended are flags compared against 0 and 1, each read
            // as 0 when its key is missing.
            int invioaperto = dataatt.optInt("invio_aperto", 0);
            int is_started = dataatt.optInt("is_started", 0);
            int is_ended = dataatt.optInt("is_ended", 0);
            String start_formatted = dataatt.optString("start_formatted");
            String end_formatted = dataatt.optString("end_formatted");

            //elementi sempre visibili
            btn_sendrecipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //salvo nei datiricetta l'idcontest
                    wrapper.getDatiRicetta().setIdContest(idcontest);
                    //visto che ho salvato un idcontest mostro la pagina inviaricetta0.. questa si occuperà di andare avanti
                    wrapper.showFragment("inviaricetta0");
                }
            });

            // Same target as the past-contest rows: garecucina2 with the contest id and name. Only
            // the button label changes between the running and finished states.
            btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("idcontest", idcontest);
                    bundle.putString("nomecontest", nome);

                    wrapper.showFragment("garecucina2", bundle);
                }
            });

            txt_titolo.setText(nome);
            // An image is loaded only when a URL is present; otherwise its view is hidden.
            if (url_top != null) {
                img_top.setVisibility(View.VISIBLE);
                GlideApp.with(wrapper).load(url_top).into(img_top);
            } else {
                img_top.setVisibility(View.GONE);
            }

            if (url_bottom != null) {
                img_bottom.setVisibility(View.VISIBLE);
                GlideApp.with(wrapper).load(url_bottom).into(img_bottom);
            } else {
                img_bottom.setVisibility(View.GONE);
            }

            // The state is chosen by the flag pair: (0,0) not started, (1,0) running, (1,1)
            // finished. Any other pair, such as (0,1), only logs and leaves every view as the
            // previous draw set it.
            if(is_started == 0 && is_ended == 0) {
                Log.d("BimbyLogTag", "updateGUI: gara che deve iniziare");

                //gara che non è iniziata
                txt_startdate.setText(getString(R.string.lang_garecucina_startdate, start_formatted));
                txt_enddate.setText(getString(R.string.lang_garecucina_enddate, end_formatted));
                txt_descrizione.setText(infoparsed);

                // The hint gives the contest start, with start_formatted passed into the string
                // resource by HelperBimby.getHtmlString.
                txt_starthint.setText(HelperBimby.getHtmlString(wrapper, R.string.lang_garecucina_starthint, start_formatted));

                txt_titolo.setVisibility(View.VISIBLE);
                img_top.setVisibility(url_top != null ? View.VISIBLE : View.GONE);
                img_bottom.setVisibility(url_bottom != null ? View.VISIBLE : View.GONE);
                txt_startdate.setVisibility(View.VISIBLE);
                txt_enddate.setVisibility(View.VISIBLE);
                txt_descrizione.setVisibility(View.VISIBLE);
                btn_start.setVisibility(View.GONE);
                txt_starthint.setVisibility(View.VISIBLE);

                //se il contest non è iniziato, posso mostrare questo bottone solo se l'invio delle ricette è aperto prima dell'inizio
                if(invioaperto == 1) {
                    btn_sendrecipe.setVisibility(View.VISIBLE);
                } else {
                    btn_sendrecipe.setVisibility(View.GONE);
                }
            } else if(is_started == 1 && is_ended == 0) {
                //gara iniziata
                Log.d("BimbyLogTag", "updateGUI: gara iniziata");

                txt_enddate.setText(getString(R.string.lang_garecucina_enddate, end_formatted));
                btn_start.setText(getString(R.string.lang_garecucina_btn_start));
                txt_descrizione.setText(infoparsed);

                txt_titolo.setVisibility(View.VISIBLE);
                img_top.setVisibility(url_top != null ? View.VISIBLE : View.GONE);
                img_bottom.setVisibility(url_bottom != null ? View.VISIBLE : View.GONE);
                txt_startdate.setVisibility(View.GONE);
                txt_enddate.setVisibility(View.VISIBLE);
                txt_descrizione.setVisibility(View.VISIBLE);
                btn_start.setVisibility(View.VISIBLE);
                btn_sendrecipe.setVisibility(View.GONE);
                txt_starthint.setVisibility(View.GONE);
            } else if(is_started == 1 && is_ended == 1) {
                //gara finita
                Log.d("BimbyLogTag", "updateGUI: gara finita");

                // The finished state uses the past-tense end-date format and hides the description
                // and the submission controls. It keeps only the title, top image, end date and
                // the winner button.
                txt_enddate.setText(getString(R.string.lang_garecucina_enddate2, end_formatted));
                btn_start.setText(getString(R.string.lang_garecucina_btn_start_winner));

                img_bottom.setVisibility(View.GONE);
                txt_titolo.setVisibility(View.VISIBLE);
                img_top.setVisibility(url_top != null ? View.VISIBLE : View.GONE);
                img_bottom.setVisibility(View.GONE);
                txt_startdate.setVisibility(View.GONE);
                txt_enddate.setVisibility(View.VISIBLE);
                txt_descrizione.setVisibility(View.GONE);
                btn_start.setVisibility(View.VISIBLE);
                btn_sendrecipe.setVisibility(View.GONE);
                txt_starthint.setVisibility(View.GONE);
            } else {
                Log.d("BimbyLogTag", "updateGUI: boh!??!!?!?");
            }
        } else {
            //sezione senza gara in corso
            txt_starthint.setText(getString(R.string.lang_garecucina_nogareincorso));

            txt_titolo.setVisibility(View.GONE);
            img_top.setVisibility(View.GONE);
            img_bottom.setVisibility(View.GONE);
            txt_startdate.setVisibility(View.GONE);
            txt_enddate.setVisibility(View.GONE);
            txt_descrizione.setVisibility(View.GONE);
            btn_start.setVisibility(View.GONE);
            btn_sendrecipe.setVisibility(View.GONE);
            txt_starthint.setVisibility(View.VISIBLE);
        }

        //elementi sempre visibili
        if (datapass != null && datapass.length() > 0) {
            // Rows are removed before rebuilding so that each redraw on resume does not add the
            // same contests again.
            box_passate.removeAllViews();

            for (int i = 0; i < datapass.length(); i++) {
                JSONObject obj = datapass.optJSONObject(i);

                final String idcontest = obj.optString("idcontest");
                final String nome = obj.optString("nome");
                String end_formatted = obj.optString("end_formatted");

                // Each row gets its own final copies of the id and name, so its listener opens the
                // contest it shows.
                GaraPassataView row = new GaraPassataView(wrapper, nome, end_formatted);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("idcontest", idcontest);
                        bundle.putString("nomecontest", nome);

                        wrapper.showFragment("garecucina2", bundle);
                    }
                });

                // default_padding is read in pixels for the current screen density.
                int margin = getResources().getDimensionPixelSize(R.dimen.default_padding);

                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every row but the last gets a bottom margin. With three contests, rows 0 and 1
                // get the margin and row 2 does not.
                if(i < datapass.length()-1)
                    layout.setMargins(0, 0, 0, margin);

                box_passate.addView(row, layout);
            }
        } else {
            // An empty or missing past list clears the rows left from an earlier draw.
            box_passate.removeAllViews();
        }
    }
}
