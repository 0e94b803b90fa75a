/*
 * A Volley JSON request that decodes the response body with the charset from its headers, or UTF-8
 * when none is given, and parses it as a JSONObject. Each response is logged with the URL, request
 * and response sizes in whole kilobytes, and the request body. The cacheable flag changes only the
 * log text, and every parse failure becomes a ParseError.
 */
package it.ixriro.bimbyapp2._utils;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonObjectRequest extends JsonObjectRequest {

    private String inputStr;
    private int params_size;
    private boolean isCacheable;
    private String url;

    public MyJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                               Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener, boolean cacheable) {
        super(method, url, jsonRequest, listener, errorListener);
        this.url = url;
        // jsonRequest must not be null, because its text is taken here for logging.
        inputStr = jsonRequest.toString();
        // Integer division truncates, so bodies under 1024 bytes log as 0 kb and 1500 bytes logs
        // as 1 kb.
        params_size = jsonRequest.toString().getBytes().length / 1024;
        isCacheable = cacheable;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject result = new JSONObject(jsonString);
            int data_size = jsonString.getBytes().length / 1024;
            if (isCacheable) {
                Log.d("BimbyLogTag", "API (cacheable) " + url + " [In:" + params_size + " kb]" + "[Out:" + data_size + " kb] -> " + inputStr);
            } else {
                Log.d("BimbyLogTag", "API (NOT cacheable)" + url + " [In:" + params_size + " kb]" + "[Out:" + data_size + " kb] -> " + inputStr);
            }
            // Cache metadata comes from the server's response headers, so Volley's caching follows
            // those headers.
            return Response.success(result,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        } catch (Exception e) {
            // Unexpected exceptions are also recorded in the Crashlytics log before becoming a
            // ParseError.
            FirebaseCrashlytics.getInstance().log("errore decoding risposta volley");
            return Response.error(new ParseError(e));
        }
    }
}
