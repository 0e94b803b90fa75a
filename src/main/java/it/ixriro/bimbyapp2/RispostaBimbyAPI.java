/*
 * Callback pair through which callAPI reports a JSON success or a failure.
 */
package it.ixriro.bimbyapp2;

import org.json.JSONObject;

public interface RispostaBimbyAPI {
    public void successo(JSONObject response);
    public void errore();
}
