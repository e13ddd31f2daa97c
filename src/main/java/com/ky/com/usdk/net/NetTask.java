package com.ky.com.usdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a request to the USDK server in the background. params: Context, URL, the JSON text, and
 * the four Encrypt flags. The body is "key=<key>&data=<encrypted JSON>", both URL-encoded. The
 * result is the answer's JSON, or an error JSON with code 5 on any failure.
 */
public class NetTask extends AsyncTask<Object, Integer, JSONObject> {
    private static final int PARAMS_COUNT = 7;

    @Override
    protected JSONObject doInBackground(Object... params) {
        if (params.length < PARAMS_COUNT) {
            return JsonUtil.createErrorJson(5, "参数不正常");
        }
        Context context = (Context) params[0];
        String url = (String) params[1];
        String data = (String) params[2];
        Encrypt encrypt = new Encrypt((Boolean) params[3], (Boolean) params[4], (Boolean) params[5], (Boolean) params[6]);
        String body;
        try {
            body = "key=" + URLEncoder.encode(encrypt.getKey(), "UTF-8")
                    + "&data=" + URLEncoder.encode(Encrypt.encode(data), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return JsonUtil.createErrorJson(5, "参数不正常");
        }
        GetDataImpl.getInstance(context, System.currentTimeMillis() + "");
        String result = GetDataImpl.doRequestPost(url, body);
        if (result == null) {
            Logger.msg("request failed: " + url);
            return JsonUtil.createErrorJson(5, "获取数据失败");
        }
        try {
            return new JSONObject(result);
        } catch (JSONException e) {
            return JsonUtil.createErrorJson(5, "数据格式异常", result);
        }
    }
}
