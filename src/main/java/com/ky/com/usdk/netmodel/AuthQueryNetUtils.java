/*
 * Asks the server for the current player's real-name authentication status. getParames adds only
 * the player id from MemInfo.info to the base parameters. When a connection is present, dowork
 * sends them with NetTask. Once the reply arrives on the main thread, codes 200 and 210 go to
 * onSuccess and all other codes go to onInitFail, each carrying the code and the server's msg. A
 * reply that JsonUtil.isNull flags is reported with code -1.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.net.NetworkImpl;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthQueryNetUtils extends NetModel<Object, NetResultCode, NetResultCode> {
    @Override
    protected JSONObject getParames(Context context) {
        JSONObject jsonObject = super.getParames(context);
        // A failed put is printed, and the object is still logged and returned.
        try {
            jsonObject.put("player_id", MemInfo.info.getPlayer_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("[authquery]实名认证查询请求参数：" + jsonObject.toString(), 1);
        return jsonObject;
    }

    @Override
    public boolean dowork(Context ctx, final NetCallBack<NetResultCode, NetResultCode> callback) {
        if (NetworkImpl.isNetWorkConneted(ctx)) {
            new NetTask() {
                @Override
                protected void onPostExecute(JSONObject jsonObject) {
                    if (JsonUtil.isNull(jsonObject)) {
                        if (callback != null) {
                            callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                        }
                    } else {
                        Logger.msg("[authquery]实名认证查询返回参数:" + jsonObject.toString());
                        // optInt falls back to 0 when code is absent or not numeric, which lands
                        // in onInitFail.
                        int code = jsonObject.optInt("code", 0);
                        if (code == 200 || code == 210) {
                            if (callback != null) {
                                callback.onSuccess(new NetResultBuild(code,
                                        jsonObject.optString("msg")).create());
                            }
                        } else {
                            if (callback != null) {
                                callback.onInitFail(new NetResultBuild(code,
                                        jsonObject.optString("msg")).create());
                            }
                        }
                    }
                }
            }.execute(ctx, getUrl(), getParames(ctx).toString(), true, false, false, false);
        } else {
            // Offline, a callback receives code -1; without a callback, the DialogUtil dialog is
            // dismissed instead and any exception from that is printed.
            if (callback != null) {
                callback.onInitFail(new NetResultBuild(-1, "请检查网络").create());
            } else {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The return value is true whether or not a request was sent.
        return true;
    }

    @Override
    public String name() {
        return "authQuery";
    }

    @Override

    public String getUrl() {
        return getBaseUrl(Constant.URL_AUTH_QUERY);
    }
}
