/*
 * Forwards coordinates given to this LocationTracker listener to the bridge as a success response
 * with code 0. The response goes to JsBridge.mWebView under the key supplied at construction.
 */
package app.core;

import app.core.LocationTracker.CoordinateListener;

import d.b.a.b.d.n.s;

import java.util.HashMap;

import org.json.JSONException;

public class CoordinateCallback implements CoordinateListener {
    public final JsBridge helper;
    public final String key;

    public CoordinateCallback(JsBridge helper, String key) {
        this.helper = helper;
        this.key = key;
    }

    @Override
    public void sendCoordinates(double latitude, double longitude) {
        HashMap attrs = new HashMap<>();
        HashMap<String, Object> value = new HashMap<>();

        value.put("latitude", latitude);
        value.put("longitude", longitude);
        attrs.put("value", value);

        try {
            helper.sendResult(JsBridge.mWebView, key, helper.buildResponse(true, 0, s.a(value)));
        } catch (JSONException e) {
            // A JSONException from building the response is only printed, so that update produces
            // no result.
            e.printStackTrace();
        }
    }
}
