package com.ky.com.usdk.tool;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * The error answer that the net tasks give in place of the server's: {"code":..,"msg":..}.
     */
    public static JSONObject createErrorJson(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The same, with the raw text that could not be read under "data".
     */
    public static JSONObject createErrorJson(int code, String msg, String data) {
        JSONObject json = createErrorJson(code, msg);
        try {
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A missing or empty object counts as no answer.
     */
    public static boolean isNull(JSONObject json) {
        return json == null || json.length() == 0;
    }
}
