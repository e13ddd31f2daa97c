/*
 * Runs an HTTP GET off the main thread and turns the reply into a JSONObject, reporting fetch and
 * parse failures as an error object from JsonUtil with code 5. doInBackground reads the Context
 * and URL and calls GetDataImpl.getInstance with a millisecond-timestamp key before fetching the
 * stream. It then reads the stream into text with readData and parses it. For status 200, the
 * reply's "data" field, which arrives as text, is replaced by a parsed object.
 */
package com.ky.com.usdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class SPackNetTask extends AsyncTask<Object, Integer, JSONObject> {
    // 设置请求参数数目
    private static final int PARAMS_COUNT = 2;

    @Override
    protected JSONObject doInBackground(Object... params) {
        JSONObject result;

        // Only the count is checked: params must hold at least two items, a Context first and a
        // String URL second, or the casts below throw.
        if (checkParams(params)) {
            Context context = (Context) params[0];
            String url = (String) params[1];
            String key = System.currentTimeMillis() + "";
            GetDataImpl.getInstance(context, key);

            // 获得服务器返回数据
            InputStream inputStream = GetDataImpl.doRequestGet(url);
            if (inputStream == null) {
                Logger.msg("in is null");
                Logger.msg("urlll:" + url);
                return JsonUtil.createErrorJson(5, "获取数据失败");
            }
            String str = readData(inputStream);

            if (str != null) {
                try {
                    result = new JSONObject(str);
                    int code = result.optInt("status");
                    // Status 112 is only logged, and the parsed reply is still returned as it is.
                    if (code == 112) {
                        Logger.msg("112-缺少参数");
                    } else if (code == 200) {
                        String data = result.optString("data");

                        // optString gives the text "null" for a JSON null value, which is returned
                        // unchanged; a missing field gives an empty string, which fails to parse
                        // and ends in the format error below.
                        if (data == null || data.equals("null"))
                            return result;
                        else
                            result.put("data", new JSONObject(data));
                    }

                } catch (JSONException e) {
                    return JsonUtil.createErrorJson(5, "数据格式异常", str);
                }
            } else {

                result = JsonUtil.createErrorJson(5, "参数不正常");
            }
        } else {
            result = JsonUtil.createErrorJson(5, "参数不正常");
        }
        return result;
    }

    /**
     * 读取数据返回字符串
     *
     * @param is 输入数据
     * @return 返回字符串
     */
    public static String readData(InputStream is) {
        // Uses the platform default charset and adds a newline after every line, so a reply of
        // lines "a" and "b" becomes "a\nb\n". An IOException is printed and the text read so far
        // is returned, so the result is never null.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        try {
            String line = br.readLine();
            while (line != null) {
                buffer.append(line + "\n");
                line = br.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    protected boolean checkParams(Object... params) {
        boolean result = true; // 返回结果
        if (params.length < PARAMS_COUNT) {
            result = false; // 没有达到参数要求就返回假
        }
        return result;
    }
}
