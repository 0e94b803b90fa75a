/*
 * Shows the premium subscription screen and keeps it in step with the user's purchase state. When
 * the view is created, the fragment asks the host activity's billing manager whether the user is
 * premium. If not, it loads the subscription product to build a buy button that shows the price,
 * and it wires a restore button. A purchase-ended local broadcast, received between onStart and
 * onStop, and a finished restore both call updateGUI, which reads the premium state again and sets
 * the text and button visibility.
 */
package it.ixriro.bimbyapp2.acquisti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.SkuDetails;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

public class AcquistiFragment extends BaseFragment {
    /**
     * Cast in onCreate and used by every later method, so the host must be a WrapperActivity and
     * onCreate must run before onCreateView.
     */
    private WrapperActivity wrapper;
    private Button btn_buy;
    private Button btn_restore;
    private TextView txt_info;
    /**
     * Set only after product details arrive and the buy button has its price label and click
     * handler, so updateGUI never shows a buy button without a handler.
     */
    private boolean btnBuyCreated=false;
    public AcquistiFragment() {
        // Required empty public constructor
    }

    /**
     * Active only while the fragment is started, so a purchase that ends while it is stopped is
     * not reflected until the view is rebuilt.
     */
    private final BroadcastReceiver listener_purchase=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("BimbyLogTag","listener acquisto completato");
            updateGUI();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper=(WrapperActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        wrapper.trackView("acquisti");
        wrapper.setTitle("PREMIUM APP");
        View view = inflater.inflate(R.layout.fragment_acquisti, container, false);
        Button button_manage = (Button)view.findViewById(R.id.btn_manage);
        button_manage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedButton) {
                Bundle bundle=new Bundle();
                bundle.putString("value","manage");
                wrapper.trackEventFirebase("pgp_purchase",bundle);
                wrapper.gotoPlayStoreSubscription();
            }
        });
        btn_buy = (Button)view.findViewById(R.id.btn_buy);
        btn_restore=(Button) view.findViewById(R.id.btn_restore);
        txt_info=(TextView) view.findViewById(R.id.txt_info);
        // Premium users see only the premium text, because both purchase buttons are hidden and no
        // product lookup or restore handler is set up.
        if (wrapper.getBillingManager().isPremiumUser()) {
            btn_buy.setVisibility(View.GONE);
            btn_restore.setVisibility(View.GONE);
            txt_info.setText(R.string.lang_acquisti_text_premium);
        } else {
            // Starts hidden and becomes visible only after a priced product loads, so a failed or
            // empty lookup never exposes it.
            btn_buy.setVisibility(View.GONE);
            txt_info.setText(HelperBimby.fromHtml(wrapper.getDatiApp().getAppText(5)));
            Log.d("BimbyLogTag","inappStatus: "+wrapper.getDatiApp().getInappPurchaseStatus());
            // When the app data disables in-app purchases, no lookup happens, btnBuyCreated stays
            // false, and only the restore button can act.
            if (wrapper.getDatiApp().getInappPurchaseStatus()) {
                wrapper.showLoading();
                // Passed as both failure callbacks of getSkuInfo; it does nothing if the fragment
                // has been detached, otherwise it closes the loader and shows an error.
                Runnable cannotLoad=new Runnable() {
                    @Override
                    public void run() {
                        if (getContext()==null) {
                            return;
                        }
                        if (!isAdded()) {
                            return;
                        }
                        wrapper.hideLoading();
                        HelperBimby.showDialogError(wrapper,wrapper.getString(R.string.lang_error_acquisti_cannotreadsku));
                    }
                };
                wrapper.getBillingManager().getSkuInfo(new SkuResponse() {
                    @Override
                    public void onSkuDetails(final SkuDetails skuDetails) {
                        // The details may arrive after the fragment has left its activity, so the
                        // loader is closed but no fragment views or resources are touched.
                        if (getContext()==null) {
                            wrapper.hideLoading();
                            return;
                        }
                        if (!isAdded()) {
                            wrapper.hideLoading();
                            return;
                        }
                        if (skuDetails!=null) {
                            String price=skuDetails.getPrice();
                            // The product price fills the placeholder in the button label; for
                            // example, a price of 2,99 becomes part of the formatted text.
                            String buyButtonText=getString(R.string.lang_acquisti_btn_buy_price,price);
                            btn_buy.setText(buyButtonText);
                            btnBuyCreated=true;
                            btn_buy.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Bundle bundle=new Bundle();
                                            bundle.putString("value","buy7");
                                            wrapper.trackEventFirebase("pgp_purchase",bundle);
                                            // Uses the captured skuDetails, so a click buys
                                            // exactly the product loaded here.
                                            wrapper.getBillingManager().purchaseSubscription(skuDetails);
                                        }
                                    }
                            );
                            // Only the visibility change is posted to the UI thread; the label and
                            // listener above are set on the calling thread.
                            wrapper.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btn_buy.setVisibility(View.VISIBLE);
                                }
                            });
                        } else {
                            Log.d("BimbyLogTag","nessun abbonamento trovato");
                            // Skips the dialog when the activity is closing.
                            if (!wrapper.isFinishing()) {
                                HelperBimby.showDialogInfo(wrapper,"INFO","Nessun prodotto acquistabile trovato");
                            }
                        }
                        // Runs on both the found and not-found paths, so the loader closes
                        // whenever details return to an attached fragment.
                        wrapper.hideLoading();
                    }
                },cannotLoad, cannotLoad);
            }
            btn_restore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wrapper.showLoading();
                    Bundle bundle=new Bundle();
                    bundle.putString("value","restore");
                    wrapper.trackEventFirebase("pgp_purchase",bundle);
                    // The callback refreshes the screen from the restored state before the loader
                    // is hidden.
                    wrapper.getBillingManager().RestorePurchase(new Runnable() {
                                @Override
                                public void run() {
                                    updateGUI();
                                    wrapper.hideLoading();
                                }
                            });
                }
            });
        }
        return view;
    }
    /**
     * Touches the view fields, so it must run only after onCreateView has assigned them.
     */
    private void updateGUI() {
        boolean isPremium=wrapper.getBillingManager().isPremiumUser();
        Log.d("BimbyLogTag","updateGUI isPremiumUser:"+isPremium);
        if (isPremium) {
            txt_info.setText(R.string.lang_acquisti_text_premium);
            btn_buy.setVisibility(View.GONE);
            btn_restore.setVisibility(View.GONE);
        } else {
            txt_info.setText(HelperBimby.fromHtml(wrapper.getDatiApp().getAppText(5)));
            // The buy button returns only if its handler exists and purchases are still enabled;
            // otherwise non-premium users see just the restore option.
            if (btnBuyCreated && wrapper.getDatiApp().getInappPurchaseStatus())
                btn_buy.setVisibility(View.VISIBLE);
            else
                btn_buy.setVisibility(View.GONE);
            btn_restore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the local broadcast manager, so only an intent with this exact action sent inside
        // the app triggers updateGUI.
        LocalBroadcastManager.getInstance(wrapper).registerReceiver(listener_purchase,
                new IntentFilter("BimbyApp_purchaseflow_ended"));
    }
    @Override
    public void onStop(){
        super.onStop();
        LocalBroadcastManager.getInstance(wrapper).unregisterReceiver(listener_purchase);
    }
}
