/*
 * A Volley GET that expects a JSON object as its answer and sends a Basic Authorization header
 * built from a fixed user and password pair.
 */
package com.qualador.smnews.helper;

import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Class NewsRequest, GET ke API berita dengan header Authorization seperti request feed
 * */
public class NewsRequest extends JsonObjectRequest {

    public NewsRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String credentials = String.format("%s:%s", "YOUR_API_USERNAME", "YOUR_API_PASSWORD");
        // NO_WRAP keeps the Base64 value on one line, as a header value needs. The map is built
        // anew on each call.
        headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
        return headers;
    }
}
