/*
 * Shows the profile screen: a logged-in box with name, avatar, login provider and a cloud backup
 * of favourites, or a not-logged box with login buttons, plus a keep-awake switch and buttons that
 * open list screens. onCreate caches the host WrapperActivity, onCreateView binds the views and
 * calls updateGUI, and a local broadcast receiver, active between onStart and onStop, runs
 * updateGUI again after a social login or logout. Backup, restore and account deletion all follow
 * the same chain: a yes/no confirmation, showLoading, a social token request to the wrapper, then
 * an API call whose callbacks hide the loading indicator. After a backup or restore, the
 * favourites rows are refreshed from DatiApp.
 */
package it.ixriro.bimbyapp2.profilo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.request.RequestOptions;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.DatiApp;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._dialogs.DialogConfirm;
import it.ixriro.bimbyapp2._dialogs.DialogNormeAccount;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the click listener for every button, and onClick dispatches on the view
 * id.
 */
public class ProfiloFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Cast from getActivity() in onCreate, so the host must be a WrapperActivity or the cast
     * throws; every later call relies on onCreate having run first.
     */
    private WrapperActivity wrapper;
    /**
     * Assigned only in onCreateView, so it is null until the view exists; updateGUI, the
     * favourites helpers and the click handlers all dereference it.
     */
    private DatiApp datiApp;

    /**
     * Exactly one of these two boxes is visible at a time, chosen by updateGUI from
     * datiApp.isLoggedIn().
     */
    private ViewGroup box_logged;
    private ViewGroup box_not_logged;

    private Button btn_preferiti_load;
    private Button btn_preferiti_save;
    /**
     * Kept as a field so the confirmation callback can hide it after the blocked list is emptied.
     */
    private Button btn_empty_blocked_users;

    /**
     * Shown together with the save button only when at least one local favourite exists;
     * txt_preferiti_totsaved goes with the load button and needs a positive cloud count.
     */
    private TextView txt_preferiti_lastsave;
    private TextView txt_preferiti_totsaved;

    private ImageView img_user;
    private TextView txt_username;
    private TextView txt_loginsource;

    private SwitchCompat switch_keepawake;
    private TextView txt_keepawake_desc;

    /**
     * Registered for both the login-success and the logout action; either one rebuilds the profile
     * area through updateGUI.
     */
    private final BroadcastReceiver listener_social = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateGUI();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is available here because onCreate runs after the fragment is attached.
        wrapper = (WrapperActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        wrapper.trackView("profilo");
        wrapper.setTitle("PROFILO");
        View thisView = inflater.inflate(R.layout.fragment_profilo, container, false);
        // Must be set before the switch state is read just below and before updateGUI runs at the
        // end of this method.
        datiApp = wrapper.getDatiApp();

        box_logged = thisView.findViewById(R.id.box_logged);
        box_not_logged = thisView.findViewById(R.id.box_not_logged);

        txt_keepawake_desc = thisView.findViewById(R.id.txt_keepawake_desc);
        switch_keepawake = thisView.findViewById(R.id.switch_keepawake);
        // The stored state is applied before the listener is attached, so restoring it does not
        // call updateKeepAwake.
        switch_keepawake.setChecked(datiApp.isKeepAwakeOn());
        switch_keepawake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applying and storing the flag is left to the wrapper; the description is then
                // rebuilt from the switch's new state.
                wrapper.updateKeepAwake(isChecked,true);
                updateKeepAwakeText();
            }
        });


        Button btn_login_google = thisView.findViewById(R.id.btn_login_google);
        Button btn_login_facebook = thisView.findViewById(R.id.btn_login_facebook);
        Button btn_logout = thisView.findViewById(R.id.btn_logout);

        Button btn_commenti = thisView.findViewById(R.id.btn_commenti);
        Button btn_rates = thisView.findViewById(R.id.btn_rates);
        Button btn_note = thisView.findViewById(R.id.btn_note);
        Button btn_ricetteautore = thisView.findViewById(R.id.btn_ricetteautore);
        Button btn_topics = thisView.findViewById(R.id.btn_topics);
        Button btn_cronologia = thisView.findViewById(R.id.btn_cronologia);

        Button btn_deleteaccount = thisView.findViewById(R.id.btn_deleteaccount);
        btn_empty_blocked_users = thisView.findViewById(R.id.btn_empty_blocked_users);

        Button btn_appterm = thisView.findViewById(R.id.btn_appterm);

        btn_login_google.setOnClickListener(this);
        btn_login_facebook.setOnClickListener(this);
        btn_logout.setOnClickListener(this);

        btn_commenti.setOnClickListener(this);
        btn_rates.setOnClickListener(this);
        btn_note.setOnClickListener(this);
        btn_ricetteautore.setOnClickListener(this);
        btn_appterm.setOnClickListener(this);
        btn_topics.setOnClickListener(this);
        btn_cronologia.setOnClickListener(this);
        btn_deleteaccount.setOnClickListener(this);
        // Checked once at view creation: the clear-blocked-users button gets a listener and is
        // shown only when at least one user is blocked; with zero users, or with no wrapper or
        // data, it is GONE.
        if( wrapper != null && wrapper.getDatiApp() != null && wrapper.getDatiApp().countBlockedUsers() > 0) {
            btn_empty_blocked_users.setOnClickListener(this);
            btn_empty_blocked_users.setVisibility(View.VISIBLE);
        } else {
            btn_empty_blocked_users.setVisibility(View.GONE);
        }


        btn_preferiti_load = thisView.findViewById(R.id.btn_preferiti_load);
        btn_preferiti_load.setOnClickListener(this);
        btn_preferiti_save = thisView.findViewById(R.id.btn_preferiti_save);
        btn_preferiti_save.setOnClickListener(this);

        img_user = thisView.findViewById(R.id.img_user);
        txt_username = thisView.findViewById(R.id.txt_username);
        txt_loginsource = thisView.findViewById(R.id.txt_loginsource);
        txt_preferiti_lastsave = thisView.findViewById(R.id.txt_preferiti_lastsave);
        txt_preferiti_totsaved = thisView.findViewById(R.id.txt_preferiti_totsaved);

        // Both refreshes run after every view reference above is assigned, because they write into
        // those views.
        updateKeepAwakeText();
        updateGUI();

        return thisView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same receiver instance is registered once per action; the single unregisterReceiver
        // in onStop removes both registrations.
        LocalBroadcastManager.getInstance(wrapper).registerReceiver(listener_social,
                new IntentFilter("BimbyApp_IntentSocialLoginSuccess"));
        LocalBroadcastManager.getInstance(wrapper).registerReceiver(listener_social,
                new IntentFilter("BimbyApp_IntentSocialLogout"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(wrapper).unregisterReceiver(listener_social);
    }

    @Override
    public void onClick( View v) {
        int id = v.getId();
        if( id == R.id.btn_login_google ) {
            wrapper.loginGoogle();
        } else if( id == R.id.btn_login_facebook ) {
            wrapper.loginFacebook();
        } else if( id == R.id.btn_logout ) {
            // Logout is routed by the provider stored at login; any other value, including null,
            // only writes a log line and leaves the session as it is.
            String lastLogin = datiApp.getSocial_service();
            if( "google".equals(lastLogin)) {
                wrapper.logoutGoogle();
            } else if( "facebook".equals(lastLogin)) {
                wrapper.logoutFacebook();
            } else {
                Log.i("BimbyLogTag", "non posso fare logout perchè non so a cosa sei connesso");
            }
        } else if( id == R.id.btn_commenti) {
            // Each list button opens the same "profilolist" screen and differs only in the integer
            // "mode" passed in the Bundle.
            Bundle args = new Bundle();
            args.putInt("mode", 10);
            wrapper.showFragment("profilolist", args);
        } else if( id == R.id.btn_rates) {
            Bundle args = new Bundle();
            args.putInt("mode", 15);
            wrapper.showFragment("profilolist", args);
        } else if( id == R.id.btn_note) {
            Bundle args = new Bundle();
            args.putInt("mode", 30);
            wrapper.showFragment("profilolist", args);
        } else if( id == R.id.btn_ricetteautore) {
            Bundle args = new Bundle();
            args.putInt("mode", 40);
            wrapper.showFragment("profilolist", args);
        } else if( id == R.id.btn_topics) {
            Bundle args = new Bundle();
            args.putInt("mode", 50);
            wrapper.showFragment("profilolist", args);
        } else if( id == R.id.btn_cronologia) {
            wrapper.showFragment("cronologia");
        } else if( id == R.id.btn_preferiti_save) {
            // The save message receives the cloud count first and the local count second, while
            // the load message below receives them in the reverse order; with 3 in the cloud and 7
            // local, save formats (3, 7) and load formats (7, 3).
            int totPreferiti = datiApp.getTotPreferiti();
            int preferiteTotCloud = datiApp.getPreferiteTotCloud();
            String title = getString(R.string.lang_profilo_preferitidialogsave_title);
            String msg = getString(R.string.lang_profilo_preferitidialogsave_text, preferiteTotCloud, totPreferiti);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The check for an empty favourites list happens inside salvaPreferiti, so
                    // this confirmation appears even when there is nothing to back up.
                    salvaPreferiti();
                }
            };
            HelperBimby.showConfirmDialogYesNo(wrapper, title, msg, listener);
        } else if( id == R.id.btn_preferiti_load) {
            int totPreferiti = datiApp.getTotPreferiti();
            int preferiteTotCloud = datiApp.getPreferiteTotCloud();
            String title = getString(R.string.lang_profilo_preferitidialogload_title);
            String msg = getString(R.string.lang_profilo_preferitidialogload_text, totPreferiti, preferiteTotCloud);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    caricaPreferiti();
                }
            };
            HelperBimby.showConfirmDialogYesNo(wrapper, title, msg, listener);
        } else if( id == R.id.btn_deleteaccount) {
            String title = getString(R.string.lang_profilo_deleteaccount_title);
            String msg = getString(R.string.lang_profilo_deleteaccount_text);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    deleteAccount();
                }
            };
            HelperBimby.showConfirmDialogYesNo(wrapper, title, msg, listener);
        } else if( id == R.id.btn_appterm) {
            new DialogNormeAccount(wrapper,null).show();
        } else if( id == R.id.btn_empty_blocked_users ) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The wrapper and its data are checked when the user answers, which can be
                    // some time after the dialog was built.
                    if( wrapper != null && wrapper.getDatiApp() != null ) {
                        wrapper.getDatiApp().emptyBlockedUsersList(wrapper);
                        if( btn_empty_blocked_users != null )
                            btn_empty_blocked_users.setVisibility(View.GONE);
                    }
                }
            };
            String title = getString(R.string.lang_profilo_dialog_empty_blocked_users_title);
            String msg = getString(R.string.lang_profilo_dialog_empty_blocked_users_msg);
            // Uses DialogConfirm directly, with null as the last argument, instead of the
            // HelperBimby yes/no helper used by the other confirmations.
            new DialogConfirm(wrapper, title, msg, DialogConfirm.QuestionType.YES_NO, listener, null).show();
        }
    }

    /**
     * Removes the remote account by taking a fresh social token and posting provider, token and
     * device fields to "set"/"accountremove". On success it shows the server's "data" text, or a
     * default message when that is empty, and then logs out from the same provider. On an API
     * error it only hides the loading indicator; a token failure also shows an error dialog.
     */
    private void deleteAccount() {
        wrapper.showLoading();
        wrapper.getSocialToken(new WrapperActivity.onSocialTokenRequest() {
            @Override
            public void onTokenReceived(String token) {
                JSONObject dati = new JSONObject();
                // Each put has its own try, so an exception on one key leaves the other keys in
                // the request body.
                try { dati.put("provider", datiApp.getSocial_service()); } catch (JSONException ex) {}
                try { dati.put("token", token); } catch (JSONException ex) {}
                try { dati.put( "model", Build.MODEL); } catch (JSONException ex) {}
                try { dati.put( "platform", "Android"); } catch (JSONException ex) {}
                try { dati.put( "version", Build.VERSION.RELEASE); } catch (JSONException ex) {}

                RispostaBimbyAPI successo = new RispostaBimbyAPI() {
                    @Override
                    public void successo(JSONObject response) {
                        wrapper.hideLoading();
                        // optString with a "" default does not return null here, so the length
                        // test is what catches a missing or empty "data".
                        String messaggio = response.optString("data","");
                        if( messaggio == null || messaggio.length() <= 0 )
                            HelperBimby.showDialogInfo(wrapper,"SUCCESSO", "Operazione completata con successo");
                        else
                            HelperBimby.showDialogInfo(wrapper,"SUCCESSO", messaggio);

                        // dopo aver cancellato l'account lo sloggo automaticamente
                        String lastLogin = datiApp.getSocial_service();
                        if( "google".equals(lastLogin)) {
                            wrapper.logoutGoogle();
                        } else if( "facebook".equals(lastLogin)) {
                            wrapper.logoutFacebook();
                        }
                    }

                    @Override
                    public void errore() {
                        wrapper.hideLoading();
                    }
                };

                HelperBimby.callAPI(false, false, wrapper, "set","accountremove", successo, null, dati );
            }

            @Override
            public void onTokenFail() {
                wrapper.hideLoading();
                HelperBimby.showDialogError(wrapper, wrapper.getString(R.string.lang_error_social_tokenfail));
            }
        });
    }

    /**
     * Backs up local favourites. With none, it shows an info dialog and returns before
     * showLoading. Otherwise it serialises the array before the asynchronous token request, so the
     * upload carries the list as it was when the user confirmed.
     */
    private void salvaPreferiti() {
        JSONArray preferiti = datiApp.getPreferitiJSONArray();
        if( preferiti.length() <= 0 ) {
            HelperBimby.showDialogInfo(wrapper, "INFO", "Non hai aggiunto ancora nessuna ricetta preferita.\nPer poter eseguire il backup devi avere almeno 1 preferito." );
            return;
        }
        wrapper.showLoading();
        final String jsonString_preferiti = preferiti.toString();

        wrapper.getSocialToken(new WrapperActivity.onSocialTokenRequest() {
            @Override
            public void onTokenReceived(String token) {
                JSONObject dati = new JSONObject();
                try { dati.put("provider", datiApp.getSocial_service()); } catch (JSONException ex) {}
                try { dati.put("token", token); } catch (JSONException ex) {}
                // The favourites travel as JSON text in a string field, not as a nested array.
                try { dati.put("preferiti", jsonString_preferiti); } catch (JSONException ex) {}
                try { dati.put( "model", Build.MODEL); } catch (JSONException ex) {}
                try { dati.put( "platform", "Android"); } catch (JSONException ex) {}
                try { dati.put( "version", Build.VERSION.RELEASE); } catch (JSONException ex) {}

                RispostaBimbyAPI successo = new RispostaBimbyAPI() {
                    @Override
                    public void successo(JSONObject response) {
                        try {
                            // "data" must hold both preferitibackup_count and
                            // preferitibackup_time; if the count is missing, the time is skipped
                            // too, but the loading indicator is still hidden and the rows are
                            // redrawn from what DatiApp holds.
                            JSONObject data = response.getJSONObject("data");
                            int totalecloud = data.getInt("preferitibackup_count");
                            datiApp.setPreferiteTotCloud(totalecloud);
                            String time = data.getString("preferitibackup_time");
                            datiApp.setPreferiteLastCloudSave(time);
                        } catch ( JSONException ex) {
                            Log.i("BimbyLogTag","errore nel processamento risposta backup preferiti",ex);
                        }
                        wrapper.hideLoading();
                        // The save row picks up the new last-save time, and the load row appears
                        // once the stored cloud count is positive.
                        updatePreferitiSave();
                        updatePreferitiLoad();
                    }

                    @Override
                    public void errore() {
                        wrapper.hideLoading();
                        Log.i("BimbyLogTag", "errore salvaPreferiti");
                    }
                };

                HelperBimby.callAPI(false, false, wrapper, "set","preferitibackup", successo, null, dati );
            }

            @Override
            public void onTokenFail() {
                wrapper.hideLoading();
                HelperBimby.showDialogError(wrapper, wrapper.getString(R.string.lang_error_social_tokenfail));
            }
        });
    }

    /**
     * Restores favourites from the cloud: only provider and token are sent, and the response's
     * "data" string is passed to setPreferiteFromCloud with the wrapper as context.
     */
    private void caricaPreferiti() {
        wrapper.showLoading();
        wrapper.getSocialToken(new WrapperActivity.onSocialTokenRequest() {
            @Override
            public void onTokenReceived(String token) {
                JSONObject dati = new JSONObject();
                try { dati.put("provider", datiApp.getSocial_service()); } catch (JSONException ex) {}
                try { dati.put("token", token); } catch (JSONException ex) {}

                RispostaBimbyAPI successo = new RispostaBimbyAPI() {
                    @Override
                    public void successo(JSONObject response) {
                        try {
                            String preferiti = response.getString("data");
                            datiApp.setPreferiteFromCloud(wrapper, preferiti);
                        } catch (JSONException ex) {
                            Log.i("BimbyLogTag", "errore nel processamento risposta restore preferiti", ex);
                        }
                        wrapper.hideLoading();
                        // Only the save row is refreshed here, since the restore can change
                        // whether the local list is empty but sets no new cloud count.
                        updatePreferitiSave();
                    }

                    @Override
                    public void errore() {
                        wrapper.hideLoading();
                        Log.i("BimbyLogTag", "errore caricaPreferiti");
                    }
                };
                HelperBimby.callAPI(false, false, wrapper, "set","preferitirestore", successo, null, dati );
            }

            @Override
            public void onTokenFail() {
                wrapper.hideLoading();
                HelperBimby.showDialogError(wrapper, wrapper.getString(R.string.lang_error_social_tokenfail));
            }
        });
    }

    /**
     * Depends only on the local list: with 5 favourites, the button and the stored last-save time
     * are shown; with 0, both are GONE.
     */
    private void updatePreferitiSave() {
        JSONArray preferiti = datiApp.getPreferitiJSONArray();
        if( preferiti.length() > 0 ) {
            String lastSave = datiApp.getPreferiteLastCloudSave();
            txt_preferiti_lastsave.setText(getString(R.string.lang_profilo_preferiti_txtsave, lastSave));
            txt_preferiti_lastsave.setVisibility(View.VISIBLE);
            btn_preferiti_save.setVisibility(View.VISIBLE);
        } else {
            btn_preferiti_save.setVisibility(View.GONE);
            txt_preferiti_lastsave.setVisibility(View.GONE);
        }
    }

    /**
     * Depends only on the stored cloud count: with 12 it shows the count and the load button; with
     * 0 or less, both are GONE.
     */
    private void updatePreferitiLoad() {
        int preferiteTotCloud = datiApp.getPreferiteTotCloud();
        if( preferiteTotCloud > 0 ) {
            txt_preferiti_totsaved.setText(getString(R.string.lang_profilo_preferiti_txtload, preferiteTotCloud));
            txt_preferiti_totsaved.setVisibility(View.VISIBLE);
            btn_preferiti_load.setVisibility(View.VISIBLE);
        } else {
            btn_preferiti_load.setVisibility(View.GONE);
            txt_preferiti_totsaved.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the switch itself, so the text matches both at creation and after a toggle.
     */
    private void updateKeepAwakeText() {
        int res = switch_keepawake.isChecked() ? R.string.lang_profilo_keepawake_on : R.string.lang_profilo_keepawake_off;
        txt_keepawake_desc.setText(res);
    }

    /**
     * When logged out, only the box visibility changes; name, avatar and favourites rows keep
     * their old content, hidden inside box_logged.
     */
    private void updateGUI() {
        if( datiApp.isLoggedIn() ) {
            box_logged.setVisibility(View.VISIBLE);
            box_not_logged.setVisibility(View.GONE);
            txt_username.setText(datiApp.getUser_name());
            String user_img = datiApp.getUser_img();
            // A null or empty avatar URL clears the image, so no earlier picture stays visible;
            // otherwise Glide loads it asynchronously with a circle crop.
            if (user_img != null && user_img.length() > 0) {
                GlideApp.with(wrapper)
                        .load(user_img)
                        .apply(RequestOptions.circleCropTransform())
                        .into(img_user);
            } else {
                img_user.setImageDrawable(null);
            }
            // The provider string is inserted into an HTML-formatted resource through HelperBimby.
            txt_loginsource.setText(HelperBimby.getHtmlString(wrapper,
                    R.string.lang_profilo_loginsource,datiApp.getSocial_service()));
            updatePreferitiSave();
            updatePreferitiLoad();
        } else {
            box_logged.setVisibility(View.GONE);
            box_not_logged.setVisibility(View.VISIBLE);
        }
    }
}
