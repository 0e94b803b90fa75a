/*
 * A two-stage moderation dialog for a comment and its author. The first stage offers block,
 * report-user and report-content actions; choosing a report switches to a form stage and records
 * the report mode. Blocking and reporting both first resolve the logged-in user's social provider
 * and token asynchronously through checkLoggedUserAndGetToken. They then build a JSON body, send
 * it with HelperBimby.callAPI, dismiss the dialog and show a toast. When app data is available,
 * blocking also stores the author's hash locally through DatiApp and runs the caller's callback.
 */
package it.ixriro.bimbyapp2._dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import it.ixriro.bimbyapp2.DatiApp;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

import org.json.JSONObject;

public class DialogReportContent extends Dialog{

    /**
     * These values are sent as the mode field of a report; mode stays -1 until a report button has
     * been pressed.
     */
    private final int MODE_CONTENT = 0;
    private final int MODE_USER = 1;

    private final WrapperActivity wrapper;
    /**
     * The origin code and comment id pass unchanged into every JSON payload this dialog sends.
     */
    private final int origin;
    private final String idcommento;
    /**
     * Hash of the comment's author, which is what gets added to the local blocked-accounts list.
     */
    private final String idutente_hash;
    private final Runnable callback_blockuser;

    private Group group_actions;
    private Group group_formreport;
    private EditText edit_text_report;
    private TextView txt_edit_error;
    private CheckBox check_block_user;

    private int mode = -1;

    /**
     * Receives the provider and token, or null for both when no one is logged in or the token
     * request fails.
     */
    private interface AfterCheckLogin {
        void onCheckComplete(String provider, String token);
    }

    public DialogReportContent(WrapperActivity wrapper, int origine, String id_commento, String _idutente_hash, Runnable _callback_blockuser) {
        super(wrapper,R.style.BimbyApp_dialog);
        this.wrapper = wrapper;
        origin = origine;
        idcommento = id_commento;
        idutente_hash = _idutente_hash;
        callback_blockuser = _callback_blockuser;
        final Window window = getWindow();
        if (window != null){
            window.getAttributes().windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reportcontent);
        setCancelable(true);
        group_actions = findViewById(R.id.group_actions);
        group_formreport = findViewById(R.id.group_formreport);
        // Each creation starts in the action stage, with the report form hidden.
        group_actions.setVisibility(View.VISIBLE);
        group_formreport.setVisibility(View.GONE);
        edit_text_report = findViewById(R.id.edit_text_report);
        txt_edit_error = findViewById(R.id.txt_edit_error);
        check_block_user = findViewById(R.id.check_block_user);
        final TextView txt_title = findViewById(R.id.txt_title);

        Button btn_block = findViewById(R.id.btn_blockuser);
        btn_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocking needs a second YES_NO confirmation. Only a yes answer goes on; a no or
                // a back press leaves this dialog open.
                DialogInterface.OnClickListener positive_callback = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doBlockUser();
                    }
                };
                final String title = wrapper.getString(R.string.lang_dialog_reportcontent_blockuser_confirm_title);
                final String message = wrapper.getString(R.string.lang_dialog_reportcontent_blockuser_confirm_message);
                Dialog dlg = new DialogConfirm(wrapper, title, message, DialogConfirm.QuestionType.YES_NO, positive_callback, null);

                dlg.show();
            }
        });
        Button btn_reportuser = findViewById(R.id.btn_reportuser);
        btn_reportuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title changes to name the chosen kind of report before the form appears.
                txt_title.setText(R.string.lang_dialog_reportcontent_btn_reportuser);
                promptReportContent(MODE_USER);
            }
        });
        Button btn_reportcontent = findViewById(R.id.btn_reportcontent);
        btn_reportcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_title.setText(R.string.lang_dialog_reportcontent_btn_reportcontent);
                promptReportContent(MODE_CONTENT);
            }
        });
        Button btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button btn_cancel2 = findViewById(R.id.btn_cancel2);
        btn_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button btn_confirm = findViewById(R.id.btn_confirm_report);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReportContent();
            }
        });

    }

    /**
     * Switches to the form stage. The error text is INVISIBLE rather than GONE, so it keeps its
     * space and showing it later does not shift the form.
     */
    private void promptReportContent(int newmode) {
        mode = newmode;
        group_actions.setVisibility(View.GONE);
        group_formreport.setVisibility(View.VISIBLE);
        txt_edit_error.setVisibility(View.INVISIBLE);
    }

    private void blockUserCommonRoutine(String social_service, String social_token){
        // Nothing happens when app data is unavailable, not even the callback. The local block
        // list is updated before, and apart from, the server call.
        if (wrapper != null && wrapper.getDatiApp() != null) {
            wrapper.getDatiApp().addUserBlockedAccounts(wrapper,idutente_hash);
            final JSONObject blockuserobj = new JSONObject();
            try {
                blockuserobj.put("idcommento", idcommento);
                blockuserobj.put("origin", origin);
                // Provider and token are sent only together, and only when a provider was
                // resolved.
                if (social_service != null) {
                    blockuserobj.put("provider", social_service);
                    blockuserobj.put("token", social_token);
                }
            } catch (Exception e) { }
            HelperBimby.callAPI(false,false, wrapper,"set","blockuser",null,null,blockuserobj,false);
            if (callback_blockuser != null) callback_blockuser.run();
        }
    }

    /**
     * Expects wrapper to be non-null, since it is used before any check. The callback runs at once
     * when no one is logged in; otherwise it runs later from the success or failure path of the
     * token request.
     */
    private void checkLoggedUserAndGetToken(final AfterCheckLogin callback_checksocialcomplete) {
        final DatiApp datiApp = wrapper.getDatiApp();
        if (datiApp != null && datiApp.isLoggedIn()) {
            final String provider = datiApp.getSocial_service();
            wrapper.getSocialToken(new WrapperActivity.onSocialTokenRequest() {
                @Override
                public void onTokenReceived(String token) {
                    callback_checksocialcomplete.onCheckComplete(provider, token);
                }
                @Override
                public void onTokenFail() {
                    callback_checksocialcomplete.onCheckComplete(null, null);
                }
            });
        } else {
            callback_checksocialcomplete.onCheckComplete(null, null);
        }
    }

    private void doBlockUser() {
        checkLoggedUserAndGetToken(new AfterCheckLogin() {
            @Override
            public void onCheckComplete(String social_service, String social_token) {
                blockUserCommonRoutine(social_service,social_token);
                // The dialog closes and the toast shows whether or not blockUserCommonRoutine
                // could act.
                dismiss();
                wrapper.showToast(wrapper.getString(R.string.lang_dialog_reportcontent_toast_userblocked));
            }
        });
    }

    private void doReportContent() {
        // Trimming makes whitespace-only input, such as three spaces, empty, so it gets the error
        // text instead of being sent.
        final String testo_segnalazione = edit_text_report.getText().toString().trim();
        if (testo_segnalazione.length() > 0) {
            // The text is read before the asynchronous token lookup starts, so edits made while
            // the lookup runs are not included.
            checkLoggedUserAndGetToken(new AfterCheckLogin() {
                @Override
                public void onCheckComplete(String social_service, String social_token) {

                    final JSONObject reportcontentobj = new JSONObject();
                    try {
                        reportcontentobj.put("idcommento", idcommento);
                        reportcontentobj.put("testo", testo_segnalazione);
                        // mode holds MODE_USER (1) or MODE_CONTENT (0), as set by
                        // promptReportContent.
                        reportcontentobj.put("mode", mode);
                        reportcontentobj.put("origin", origin);
                        if (social_service != null) {
                            reportcontentobj.put("provider", social_service);
                            reportcontentobj.put("token", social_token);
                        }
                    } catch (Exception e) { }
                    HelperBimby.callAPI(false,false, wrapper,"set","reportcontent",null,null,reportcontentobj,false);
                    // When the block box is ticked, the block reuses the same provider and token,
                    // so one token request serves both calls.
                    if (check_block_user.isChecked()) {
                        blockUserCommonRoutine(social_service,social_token);
                    }
                    dismiss();
                    wrapper.showToast(wrapper.getString(R.string.lang_dialog_reportcontent_toast_reportcontent));

                }
            });
        } else {
            txt_edit_error.setVisibility(View.VISIBLE);
        }
    }
}
