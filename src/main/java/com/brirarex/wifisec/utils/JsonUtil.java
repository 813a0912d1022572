/*
 * Thin wrapper over an org.json JSONObject that catches JSONException and prints it. put calls
 * ignore failures, getString returns null, and getInt returns the caller's default when a key is
 * missing or has the wrong type.
 */
package com.brirarex.wifisec.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private JSONObject jsonData = null;

    public JsonUtil() {
        jsonData = new JSONObject();
    }

    /**
     * Invalid text leaves jsonData null, so later put or get calls throw NullPointerException,
     * which these methods do not catch.
     */
    public JsonUtil(String data) {
        try {
            jsonData = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the given object as is, so changes made through either reference are seen by both.
     */
    public JsonUtil(JSONObject jsonObject) {
        jsonData = jsonObject;
    }

    public JSONObject getJsonData() {
        return jsonData;
    }

    public void put(String key, String value) {
        try {
            jsonData.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, int value) {
        try {
            jsonData.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        String value = null;
        try {
            value = jsonData.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * For example, getInt("state", -1) returns -1 when state is absent; org.json converts a
     * numeric string such as "3" to 3.
     */
    public int getInt(String key, int defaultValue) {
        int value = defaultValue;
        try {
            value = jsonData.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
}
