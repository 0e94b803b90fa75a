/*
 * Static helpers for calling a backend JSON API, plus small dialog, text, version, sizing and file
 * utilities. callAPI builds a POST body from t, id and val plus fixed client fields. When allowed,
 * it answers from an in-memory map; otherwise it enqueues the request on a shared Volley queue.
 * The listeners then report through RispostaBimbyAPI and may show error dialogs. The response map
 * and the queue are static fields shared by every caller, and clearApiCache swaps the map for an
 * empty one.
 */
package it.ixriro.bimbyapp2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import it.ixriro.bimbyapp2._dialogs.DialogConfirm;
import it.ixriro.bimbyapp2._dialogs.DialogText;
import it.ixriro.bimbyapp2._utils.MyJsonObjectRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HelperBimby {
    /**
     * Maps a request key built in callAPI to its whole successful JSONObject response. Entries are
     * added only by the response listener when the call is cacheable and esito is true, and they
     * are dropped only all together by clearApiCache.
     */
    private static HashMap apiCache=new HashMap();

    /**
     * Replaces the map instead of clearing it, after logging how many entries the old one held.
     */
    public static synchronized void clearApiCache(){
        Log.d("BimbyLogTag","clearApiCache: contiene un totale di "+apiCache.size()+" elementi");
        apiCache=new HashMap();
    }

    /**
     * Base URL to which callAPI appends the service's PHP file name directly, so it must end with
     * a slash.
     */
    private static final String defaultURLServer = "https://www.app-backend.example/includes/api/2.5.0/";
    /**
     * Same call with mostraDialogoErrori set to true, so failures always show a dialog.
     */
    public static void callAPI(boolean useCache,boolean cacheable, final Context context, final String service, final String t, final RispostaBimbyAPI handlerMsg, String id, final JSONObject val){
        callAPI(useCache, cacheable, context, service, t, handlerMsg, id, val, true);
    }

    /**
     * Created on the first callAPI and then reused for every later request.
     */
    private static RequestQueue myQueue=null;
    public static void callAPI(final boolean useCache, final boolean isCacheable, final Context context, final String service, final String t, final RispostaBimbyAPI handlerMsg, String id, final JSONObject val,final boolean mostraDialogoErrori){
        final String url;
        // The system property bimbyapp.server, when set, replaces the default base URL.
        final String urlServer = System.getProperty("bimbyapp.server", defaultURLServer);
        // Only get, set, social and ads map to an endpoint; any other service value gives the URL
        // string "???".
        if ("get".equals(service))
            url=urlServer+"get.php";
        else if ("set".equals(service))
            url=urlServer+"set.php";
        else if ("social".equals(service))
            url=urlServer+"social.php";
        else if ("ads".equals(service))
            url=urlServer+"ads.php";
        else
            url="???";

        // The JSONException catch below swallows any failure, so post_dict is still sent with
        // whatever fields were put before it.
        JSONObject post_dict=null;

        try {
            post_dict = new JSONObject();
            post_dict.put("t",t);
            // With Android's org.json, putting a null value removes the key, so a null id or val
            // is left out of the body.
            post_dict.put("id",id);
            post_dict.put("val",val);
            // Client version and platform fields are sent with every request, whatever the
            // service.
            post_dict.put("ver", "2.6.4");
            post_dict.put("vercode",410038);
            post_dict.put("os","android");
        } catch (JSONException e) {
        }

        // Key is service, t, id and val text joined with no separator, for example get, ricetta,
        // 12 and a null val give "getricetta12", while a null id appears as "null".
        final String key = service+""+t+""+id+""+((val==null)?"":val.toString());
        // A hit needs useCache, a stored key and a handler; the handler is then called at once on
        // the caller's thread and no request is sent. Without a handler the request always goes
        // out.
        if (useCache && apiCache.containsKey(key) && handlerMsg!=null) {
            Log.w("BimbyLogTag", "RESULT API CACHED " + service + " -> " + post_dict.toString());
            handlerMsg.successo((JSONObject) apiCache.get(key));
            return;
        }

        Response.Listener rispostaAPI = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing esito throws JSONException and takes the catch path below, which
                    // shows the format error dialog.
                    boolean esito=response.getBoolean("esito");
                    // A null context or a finishing or destroyed activity ends here silently, and
                    // the handler gets neither successo nor errore.
                    if (context==null)
                        return;
                    if (context instanceof WrapperActivity && (((WrapperActivity)context).isFinishing() || ((WrapperActivity)context).isDestroyed()))
                        return;
                    if (esito){
                        // Only successful responses are stored, so a later call with useCache and
                        // the same key skips the network.
                        if (isCacheable)
                            apiCache.put(key,response);


                        if (handlerMsg !=null)
                            handlerMsg.successo(response);
                    } else {
                        if (mostraDialogoErrori) {
                            // With Android's org.json a JSON null msg comes back as the text
                            // "null", which is swapped for a generic message. A missing msg throws
                            // and takes the catch path.
                            String errore = response.getString("msg");
                            if (errore == null || errore.equals("null"))
                                errore = "Errore generico nella risposta";
                            showDialogError(context, errore);
                        }
                        // errore is called whether or not a dialog was shown.
                        if (handlerMsg !=null)
                            handlerMsg.errore();
                    }
                } catch (JSONException e) {
                    // On a malformed response the handler gets errore.
                    if (mostraDialogoErrori)
                        showDialogError(context,"errore nel formato della risposta");
                    Log.d("BimbyLogTag", "Errore nella decodifica JSON della risposta della chiamata API",e);
                    if (handlerMsg !=null)
                        handlerMsg.errore();
                }
            }
        };

        // Kept only so the error listener can log the body that was sent.
        final String postString=post_dict.toString();

        Response.ErrorListener errorAPI = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (context==null)
                    return;
                // Unlike the response listener, only isFinishing is checked here, not isDestroyed.
                if (context instanceof WrapperActivity && ((WrapperActivity)context).isFinishing())
                    return;
                String messaggioErrore;
                Log.d("BimbyLogTag", "API error (isCacheable:" + isCacheable + ")" + url + " -> " + postString);
                // Picks a user message from the Volley error subclass; anything unmatched gets the
                // generic text.
                if (error instanceof NetworkError)
                    messaggioErrore = "Errore di connessione Internet, assicurati di essere connesso ad internet e premi RIPROVA";
                else if (error instanceof ServerError)
                    messaggioErrore = "Errore di comunicazione col server: Server error";
                else if (error instanceof AuthFailureError)
                    messaggioErrore = "Errore di comunicazione col server: AuthFailureError";
                else if (error instanceof ParseError)
                    messaggioErrore = "Errore di comunicazione col server: ParseError";
                else if (error instanceof TimeoutError)
                    messaggioErrore = "Errore di comunicazione col server: TimeoutError";
                else
                    messaggioErrore = "Errore connessione generico";
                if (mostraDialogoErrori) {
                    // The dialog cannot be cancelled, so the user must choose Riprova or Annulla.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(messaggioErrore)
                            .setTitle("ERRORE")
                            .setCancelable(false)
                            .setPositiveButton("Riprova", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retries through the eight-argument overload with the same
                                    // arguments, so dialogs stay on. The handler has already
                                    // received errore, so after a retry it may later get successo
                                    // too.
                                    callAPI(useCache, isCacheable, context, service, t, handlerMsg, id, val);
                                }
                            })
                            .setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
                                // This id is the click's button id and hides the outer request id;
                                // the button only closes the dialog.
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                // Runs right after the dialog is shown, without waiting for the user's choice.
                if (handlerMsg !=null)
                    handlerMsg.errore();
            }

        };

        if (myQueue==null) {
            // Uses the application context because the queue lives in a static field and serves
            // all later callers.
            myQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        MyJsonObjectRequest jsObjRequest = new MyJsonObjectRequest (Request.Method.POST, url,  post_dict, rispostaAPI, errorAPI, isCacheable);
        // A 20000 ms timeout with zero retries and no backoff means Volley makes one attempt; any
        // retry comes only from the Riprova button.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                0f));

        // Volley's own cache is off, so the only response cache is apiCache.
        jsObjRequest.setShouldCache(false);
        myQueue.add(jsObjRequest);
    }

    /**
     * clickedButton may be null, as the three-argument overload passes.
     */
    public static void showDialogInfo(Context context, CharSequence title, CharSequence text, DialogInterface.OnClickListener clickedButton) {
        new DialogText(context,title,text,clickedButton).show();
    }
    public static void showDialogInfo(Context context, CharSequence title, CharSequence text) {
        showDialogInfo(context,title,text,null);
    }
    public static void showDialogError(Context context, CharSequence errorMsg) {
        // The title comes from a string resource; only the message is supplied by the caller.
        showDialogInfo(context,context.getString(R.string.lang_dialog_error_title),errorMsg);
    }

    public static void showConfirmDialogYesNo(Context context, String title, String message, DialogInterface.OnClickListener yesClickHandler) {
        // Passes null as the No handler.
        showConfirmDialogYesNo(context,title,message,yesClickHandler,null);
    }
    public static void showConfirmDialogYesNo(Context context, String title, String message, DialogInterface.OnClickListener yesClickHandler, DialogInterface.OnClickListener noClickHandler) {
        new DialogConfirm(context,title,message, DialogConfirm.QuestionType.YES_NO, yesClickHandler,noClickHandler).show();
    }

    /**
     * Returns the MD5 of s as lowercase hex, or null when s is null or MD5 is not available.
     */
    public static String md5(String s) {
        if (s == null)
            return null;
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // Bytes come from the platform default charset, so non-ASCII input hashes according to
            // that charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest)
                hexString.append(String.format("%02x", 0xFF & aMessageDigest));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.i("BimbyLogTag", "errore nella generazione dell'MD5", e);
        }
        return null;
    }

    /**
     * Never returns null: null or empty input gives an empty SpannableString.
     */
    public static Spanned fromHtml(String html){
        Spanned result;
        if (html!=null && html.length()>0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the mode flag is required, and LEGACY keeps the parsing of the older
                // one-argument call used below.
                result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else {
                result = Html.fromHtml(html);
            }
        } else {
            result=new SpannableString("");
        }
        return result;
    }
    public static Spanned getHtmlString(Context context, int id, Object... formatArgs) {
        // The format arguments are put in before HTML parsing, so markup inside them is parsed
        // too.
        return HelperBimby.fromHtml(context.getResources().getString(id,formatArgs));
    }
    public static Spanned getHtmlQuantityString(Context context, int id, int quantity, Object... formatArgs) {
        return HelperBimby.fromHtml(context.getResources().getQuantityString(id,quantity,formatArgs));
    }

    /**
     * Compares dot-separated numeric versions and returns -1, 0 or 1; if either is null it returns
     * 0. Example: "1.2.10" against "1.2.9" skips two equal parts, then compares 10 with 9 and
     * returns 1.
     */
    public static int versionCompare(String str1, String str2) {
        if (str1!=null && str2!=null) {
            String[] vals1 = str1.split("\\.");
            String[] vals2 = str2.split("\\.");
            int i = 0;
            // Parts are matched as text, so "01" and "1" stop the loop, then compare equal as
            // numbers, and 0 is returned at once without looking at later parts.
            while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
                i++;
            }
            if (i < vals1.length && i < vals2.length) {
                // A part that is not an integer throws NumberFormatException here.
                int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
                return Integer.signum(diff);
            } else {
                // When one version is a prefix of the other, the longer one is greater, so "1.2"
                // against "1.2.0" returns -1.
                return Integer.signum(vals1.length - vals2.length);
            }
        }
        return 0;
    }

    public static int convertDpToPixel(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Multiplies dp by the display density: at density 2.0, 16 dp becomes 32 px after
        // rounding.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return Math.round(px);
    }
    public static int convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Divides by densityDpi over 160, the baseline dpi: at 320 dpi, 48 px becomes 24 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return Math.round(dp);
    }


    /**
     * Serializes o into nomeFile inside the app cache directory, overwriting any earlier file.
     * Errors are only logged, so the caller is never told that a write failed.
     */
    public static void writeObjectInCache(Context context, Serializable o, String nomeFile){
        ObjectOutputStream objectOut=null;
        File f=context.getCacheDir();
        if (!f.exists())
            f.mkdirs();
        f=new File(f, nomeFile);
        try {
            objectOut = new ObjectOutputStream(new FileOutputStream(f));
            objectOut.writeObject(o);
        } catch (Exception e) {
            Log.i("BimbyLogTag","onSaveInstanceState: errore scrittura su disco",e);
        } finally {
            if (objectOut!=null)
                try {
                    objectOut.close();
                } catch (IOException e) {}
        }
    }

    /**
     * Returns the deserialized object, or null when the file is missing or reading fails; callers
     * must cast the result.
     */
    public static Object readObjectInCache(Context context, String nomeFile){
        Object o=null;
        ObjectInputStream inputStream = null;
        File f=context.getCacheDir();
        f=new File(f,nomeFile);
        if (f.exists()) {
            try {
                inputStream = new ObjectInputStream(new FileInputStream(f));
                Log.i("BimbyLogTag","readObjectInCache: leggo dalla cache:"+f.toString());
                o = inputStream.readObject();
            } catch (Exception e) {
                Log.i("BimbyLogTag","readObjectInCache: errore lettura "+nomeFile,e);
            } finally {
                if (inputStream!=null)
                    try {
                        inputStream.close();
                    } catch (IOException e) {}
            }
        }
        return o;
    }

    /**
     * Formats each entry as key => value; for example a bundle holding a=1 gives "{ a => 1; }", an
     * empty one gives "{ }", and null gives null.
     */
    public static String bundle2string(Bundle bundle){
        if (bundle==null) {
            return null;
        }
        StringBuilder string = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            string.append(" ").append(key).append(" => ").append(bundle.get(key)).append(";");
        }
        string.append(" }");
        return string.toString();
    }

    /**
     * Formats a time given in seconds as day-month-year with a 24-hour clock in the device's
     * default time zone, using a new formatter on each call.
     */
    public static String timestampFormat(long ISTimestamp){
        Date date = new Date(ISTimestamp*1000); // * 1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ITALY); // the format of your date
        return sdf.format(date);
    }
}
