package com.lorlabex.tools;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    private static final String TAG = "[sdk-log-tools]";

    /**
     * Never returns null: null text, or text that is no JSON object, gives an empty object.
     */
    public static JSONObject buildJSONObject(String json) {
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                KGLog.w(TAG, "[JsonUtil|buildJSONObject]==> not a json object: " + json, e);
            }
        }
        return new JSONObject();
    }

    /**
     * A new object holding the one pair.
     */
    public static JSONObject put(String key, Object value) {
        JSONObject json = new JSONObject();
        put(json, key, value);
        return json;
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            KGLog.w(TAG, "[JsonUtil|put]==> put failed, key: " + key, e);
        }
    }
}
