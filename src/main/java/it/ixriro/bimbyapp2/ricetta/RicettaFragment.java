/*
 * Shows one recipe in four swipeable tabs, loads its JSON from the API whenever the adapter holds
 * no data yet, and offers sharing and a step-by-step launch. onCreate reads the arguments, builds
 * the TabAdapter and records numeric recipe ids in the history. onCreateView wires the ViewPager,
 * the tabs and the buttons to that adapter, and loadJsonData's callback fills the adapter and
 * reveals the views it hid. The adapter outlives the view: onDestroyView only saves the comments
 * tab state, while onDestroy clears the adapter and nulls the field. Sharing reads the shareURL
 * field from the adapter's data and does nothing while none is loaded.
 */
package it.ixriro.bimbyapp2.ricetta;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.DatiApp;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._dialogs.DialogShare;

import org.json.JSONArray;
import org.json.JSONObject;

public class RicettaFragment extends BaseFragment {

    //params passati
    private String param_idricetta;
    /**
     * When present, the id of a comment to scroll to. It must be numeric, because the success
     * callback passes it to Integer.parseInt and also switches to the comments tab.
     */
    private String param_idcommento;
    /**
     * Defaults to false, so a recipe flagged is_bozza is refused unless the caller passes
     * isBozzaAllowed=true.
     */
    private boolean param_isBozzaAllowed=false;

    private WrapperActivity wrapper;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView txt_info;
    private ImageView btn_share;
    private Group group_passopasso_top;
    private TabAdapter tabAdapter=null;

    /**
     * Keeps the step-by-step flag of the loaded recipe, so a view rebuilt after loading
     * (onCreateView runs again while data is cached) restores the top button without a reload.
     */
    private boolean showBtnPassoPasso=false;

    private DialogTutorialSchedaRicetta dialogTutorial;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        wrapper=(WrapperActivity)getActivity();
        // The adapter is created once per fragment instance, not once per view, so loaded data
        // survives view recreation and onResume can skip the API call.
        tabAdapter=new TabAdapter(wrapper);

        Bundle bundle=getArguments();
        if(bundle!=null){
            param_idricetta=bundle.getString("idricetta");
            param_idcommento=bundle.getString("idcommento",null);
            param_isBozzaAllowed=bundle.getBoolean("isBozzaAllowed",false);
        }
        Log.i("BimbyLogTag","idricetta:"+param_idricetta+" idcommento:"+param_idcommento);

        //registra nella cronologia
        DatiApp datiApp=wrapper.getDatiApp();
        // param_idricetta is dereferenced here whenever datiApp exists. Only all-digit ids such as
        // "123" reach parseInt, so a non-numeric id is simply not recorded.
        if(datiApp!=null&&param_idricetta.matches("\\d+")){
            datiApp.addCronologia(wrapper,Integer.parseInt(param_idricetta));
        }
        wrapper.updateStatoPassoPasso(-1,0);

    }

    public void onDestroyView(){
        Log.d("BimbyLogTag","onDestroyView");
        super.onDestroyView();
        if(tabAdapter!=null) {
            tabAdapter.saveCommentState();
        }
    }

    public void onDestroy(){
        super.onDestroy();
        if(tabAdapter!=null) {
            tabAdapter.destroyAll();
        }
        tabAdapter=null;
        Log.d("BimbyLogTag","onDestroy: tabAdapter è NULL");
    }

    public View onCreateView(LayoutInflater inflater,ViewGroup viewGroup,Bundle savedInstanceState){

        wrapper.trackView("ricetta-"+param_idricetta,param_idricetta);

        wrapper.checkPromptReviewDialog();

        wrapper.setTitle("RICETTA");
        View v=inflater.inflate(R.layout.fragment_ricetta,viewGroup,false);

        viewPager=v.findViewById(R.id.viewpager);
        viewPager.setAdapter(tabAdapter);
        // Keeps one page on each side alive; farther pages go through TabAdapter.destroyItem,
        // which saves their state for later.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                wrapper.hideKeyboard();
                // Position 3 is the comments tab, matching the order used in TabAdapter.
                if(position==3) {
                    wrapper.checkPromptAppterm(null);
                }
            }
        });

        tabLayout=v.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        txt_info=v.findViewById(R.id.txt_info);

        btn_share=v.findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                chooseShareTarget();
            }
        });

        group_passopasso_top=v.findViewById(R.id.group_passopasso_top);
        // Before the first load the flag is false, so the group starts hidden; after a load it
        // follows the recipe's passopasso value.
        if(showBtnPassoPasso){
            group_passopasso_top.setVisibility(View.VISIBLE);
        }else{
            group_passopasso_top.setVisibility(View.GONE);
        }

        ImageView btn_passopasso_top=v.findViewById(R.id.btn_passopasso_top);
        btn_passopasso_top.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Does nothing until data has loaded, because avviaPassopasso needs the recipe
                // object.
                if(tabAdapter!=null&&tabAdapter.getData()!=null){
                    avviaPassopasso(wrapper,tabAdapter.getData());
                }
            }
        });

        return v;

    }

    public void onResume(){
        super.onResume();
        // Data already present means the fragment is being resumed with its cached recipe, so only
        // the loading text is hidden and no request is made.
        if(tabAdapter.getData()==null){
            loadJsonData();
        }else{
            Log.d("BimbyLogTag","onResume scheda ricetta: id="+param_idricetta);
            txt_info.setVisibility(View.GONE);
        }
    }

    public void onPause(){
        super.onPause();
        if(dialogTutorial!=null){
            dialogTutorial.dismiss();
        }
    }

    private void loadJsonData(){

        wrapper.showLoading();
        // Tabs, pager and share stay hidden until a successful response, while the adapter still
        // reports zero pages.
        txt_info.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);

        RispostaBimbyAPI callback=new RispostaBimbyAPI(){
            public void successo(JSONObject connectionResult){
                wrapper.hideLoading();
                JSONObject dati=connectionResult.optJSONObject("data");
                if(dati!=null){
                    // The adapter can be null if onDestroy ran before the response arrived, so the
                    // view fields are touched only for the error text.
                    if(tabAdapter!=null){
                        //verifica se è una bozza e se è permessa
                        if(dati.optBoolean("is_bozza",false) && !param_isBozzaAllowed){
                            FirebaseCrashlytics.getInstance().log("Visualizzazione di ricetta in bozza, idricetta:"+param_idricetta);
                            txt_info.setText(R.string.lang_listview_empty);
                            HelperBimby.showDialogError(wrapper,wrapper.getString(R.string.lang_ricetta_error_idnotallowed));
                        }else{
                            tabLayout.setVisibility(View.VISIBLE);
                            btn_share.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.VISIBLE);
                            txt_info.setVisibility(View.GONE);
                            if(param_idcommento!=null){
                                // setData comes before selecting the tab: getCount is 0 until data
                                // is set, so tab 3 would not exist yet. A non-numeric idcommento
                                // throws NumberFormatException here.
                                tabAdapter.setData(dati,Integer.parseInt(param_idcommento));
                                //naviga alla tab dei commenti
                                TabLayout.Tab tab=tabLayout.getTabAt(3);
                                if(tab!=null) {
                                    tab.select();
                                }
                            }else{
                                tabAdapter.setData(dati);
                            }
                            //verifica se attivare il dialog-tutorial
                            if(wrapper.getDatiApp().isWizardRecipeActive()){
                                //attendiamo che la pagina si sia aggiornata
                                viewPager.post(new Runnable(){
                                    public void run() {
                                        dialogTutorial=new DialogTutorialSchedaRicetta(wrapper,viewPager);
                                        dialogTutorial.show();
                                    }
                                });
                            }
                            //mostro o nascondo il bottone passo-passo
                            if(dati.has("passopasso") && dati.optBoolean("passopasso",false)){
                                group_passopasso_top.setVisibility(View.VISIBLE);
                                showBtnPassoPasso=true;
                                Log.d("BimbyLogTag","successo: passopasso presente");
                            }else{
                                group_passopasso_top.setVisibility(View.GONE);
                                showBtnPassoPasso=false;
                                Log.d("BimbyLogTag","successo: passopasso NON PRESENTE");
                            }
                        }
                    }else{
                        Log.d("BimbyLogTag","successo: TabAdapter è NULL");
                        txt_info.setText(R.string.lang_ricetta_loading_error);
                    }
                }else{
                    txt_info.setText(R.string.lang_listview_empty);
                }
            }
            public void errore(){
                wrapper.hideLoading();
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        // Requests "ricetta" for param_idricetta; the answer arrives in successo, or in errore on
        // failure, both defined above.
        HelperBimby.callAPI(false,false,wrapper,"get","ricetta",callback,param_idricetta,null);

    }

    /**
     * Returns null when there is no adapter, no data yet, or no shareURL field, and each share
     * method then does nothing.
     */
    private String getShareUrl(){
        String shareurl=null;
        JSONObject dati=null;
        if(tabAdapter!=null) {
            dati=tabAdapter.getData();
        }
        if(dati!=null) {
            shareurl = dati.optString("shareURL", null);
        }
        return shareurl;
    }

    private void chooseShareTarget(){
        DialogInterface.OnClickListener listenerTarget=new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which){
                dialog.dismiss();
                // The index is the option chosen in DialogShare: 0 Facebook, 1 WhatsApp, 2 any
                // other app; other values are ignored.
                if(which==0){
                    shareFacebook();
                }else if(which==1){
                    shareWhatsapp();
                }else if(which==2){
                    shareOther();
                }
            }
        };
        DialogShare dialogShare=new DialogShare(wrapper,listenerTarget);
        dialogShare.show();
    }

    private void shareFacebook(){
        String url=getShareUrl();
        if(url!=null) {
            Bundle bundle = new Bundle();
            if(param_idricetta!=null) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, param_idricetta);
            }
            // The share URL travels in the CONTENT_TYPE parameter of the analytics SHARE event,
            // and the item id is added only when known.
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, url);
            bundle.putString(FirebaseAnalytics.Param.METHOD, "facebook");
            wrapper.trackEventFirebase(FirebaseAnalytics.Event.SHARE, bundle);
            // Any exception from the SDK share is logged and swallowed, so the fragment stays
            // usable.
            try {
                wrapper.shareFacebookWithSdk(url);
            } catch (Exception e) {
                Log.i("BimbyLogTag", "errore inatteso durante lo share su FB", e);
            }
        }
    }

    private void shareWhatsapp(){
        String url=getShareUrl();
        if(url!=null) {
            Bundle bundle = new Bundle();
            if(param_idricetta!=null) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, param_idricetta);
            }
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, url);
            bundle.putString(FirebaseAnalytics.Param.METHOD, "whatsapp");
            wrapper.trackEventFirebase(FirebaseAnalytics.Event.SHARE, bundle);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Limiting the intent to the WhatsApp package makes startActivity throw when that app
            // is missing, which the catch below turns into a toast.
            sendIntent.setPackage("com.whatsapp");
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            try {
                wrapper.startActivity(sendIntent);
            } catch (Exception ex) {
                wrapper.showToast("Whatsapp non è installato");
                Log.e("BimbyLogTag", "shareWhatsapp errore ", ex);
            }
        }
    }

    private void shareOther(){
        String url=getShareUrl();
        if(url!=null) {
            Bundle bundle = new Bundle();
            if(param_idricetta!=null) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, param_idricetta);
            }
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, url);
            bundle.putString(FirebaseAnalytics.Param.METHOD, "altro");
            wrapper.trackEventFirebase(FirebaseAnalytics.Event.SHARE, bundle);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            // The chooser lets the user pick any app that accepts text/plain.
            wrapper.startActivity(Intent.createChooser(sendIntent, "Share"));
        }
    }

    /**
     * Static so it can run with any activity and recipe JSON. It needs "ingredienti", "id" and
     * "titolo": a missing key throws JSONException, which is logged, and nothing opens.
     * "posizione" is the saved progress for this recipe id, and the ingredients go as a JSON
     * string because a Bundle cannot hold a JSONArray.
     */
    public static void avviaPassopasso(WrapperActivity wrapper, JSONObject objRicetta){
        try{
            Bundle bundle = new Bundle();
            JSONArray arrayOfIngredienti = objRicetta.getJSONArray("ingredienti");
            int stato_passopasso=wrapper.getStatoPassoPasso(objRicetta.getInt("id"));
            bundle.putString("idricetta", objRicetta.getString("id"));
            bundle.putString("titolo", objRicetta.getString("titolo"));
            bundle.putInt("posizione", stato_passopasso);
            bundle.putString("ingredienti", arrayOfIngredienti.toString());
            Log.d("BimbyLogTag","avviaPassopasso da posizone: "+stato_passopasso);
            //attiva
            wrapper.showFragment("passopasso", bundle);

        }catch(Exception e){
            Log.d("BimbyLogTag","errore passo-passo",e);
        }
    }
}
