package com.b.a.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the HTTP client's JSON response handler (short name d): a successful body that is
 * a JSON object reaches a(JSONObject); any other body reaches nothing.
 */
public class d extends h {
    @Override
    public void a(String body) {
        try {
            a(new JSONObject(body));
        } catch (JSONException e) {
            // not a JSON object: no success
        }
    }

    public void a(JSONObject response) {
    }
}
