/*
 * Sends a real-name authentication check for the current player and maps the server's reply onto
 * NetCallBack. getParames extends the base request parameters with the player id from MemInfo.info
 * and puts the model object in as auth_info. dowork checks connectivity and posts those parameters
 * through NetTask. In onPostExecute it calls onSuccess for codes 200 and 210 and onInitFail for
 * every other code.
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

public class AuthCheckNetUtils extends NetModel<JSONObject, NetResultCode, NetResultCode> {
    @Override
    protected JSONObject getParames(Context context) {
        JSONObject jsonObject = super.getParames(context);
        // A JSONException is only printed, so the parameters built so far are still logged and
        // sent.
        try {
            jsonObject.put("player_id", MemInfo.info.getPlayer_id());
            jsonObject.put("auth_info", model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("[authcheck]实名认证请求参数：" + jsonObject.toString(), 1);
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
                        Logger.msg("[authcheck]实名认证返回参数:" + jsonObject.toString());
                        // A reply without a code reads as 0 and takes the failure branch; for
                        // example, {"msg":"x"} ends in onInitFail with code 0 and msg "x".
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
            // With no connection and no callback, the only action is closing the DialogUtil
            // dialog, and any exception from that is printed and ignored.
            if (callback != null)
                callback.onInitFail(new NetResultBuild(-1, "请检查网络").create());
            else {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Returns true on every path, including the offline one, so the value does not tell
        // whether a request was sent.
        return true;
    }

    @Override
    public String name() {
        return "authCheck";
    }

    @Override

    public String getUrl() {
        return getBaseUrl(Constant.URL_AUTH_CHECK);
    }
}
