/*
 * Logs the player out on the server using the id and token held in the MemInfo model. getParames
 * adds both values to the base parameters. When a connection is present, dowork sends them through
 * NetTask and maps code 200 to onSuccess and any other code to onInitFail, each with the server's
 * msg. When offline, it reports a failure or, with no callback, dismisses the DialogUtil dialog.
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

public class LogoutNetUtils extends NetModel<MemInfo, NetResultCode, NetResultCode> {
    @Override
    public JSONObject getParames(Context context) {
        try {
            JSONObject jsonObject = super.getParames(context);
            // model must be set before this runs, because its getters are called on it directly.
            jsonObject.put("player_id", model.getPlayer_id());
            jsonObject.put("player_token", model.getPlayer_token());
            Logger.msg("jh logout请求参数："+jsonObject);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed put is printed, and null is returned in place of the parameters.
        return null;
    }

    @Override
    public boolean dowork(Context ctx, final NetCallBack<NetResultCode, NetResultCode> callback) {
        if (NetworkImpl.isNetWorkConneted(ctx)) {
            NetTask task = new NetTask() {
                @Override
                protected void onPostExecute(JSONObject jsonObject) {
                    if (JsonUtil.isNull(jsonObject)) {
                        if (callback != null) {
                            callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                        }
                    } else {
                        Logger.msg("jh logout响应参数：" + jsonObject);
                        // A reply with no code reads as 0 and is treated as a failure.
                        int code = jsonObject.optInt("code", 0);
                        if (code == 200) {
                            if (callback != null) {
                                callback.onSuccess(new NetResultBuild(code, jsonObject.optString("msg")).create());
                            }
                        } else {
                            if (callback != null) {
                                callback.onInitFail(new NetResultBuild(code, jsonObject.optString("msg")).create());
                            }

                        }
                    }
                }
            };
            task.execute(ctx, getUrl(), getParames(ctx).toString(), true, false, false, false);
        } else {
            if (callback != null) {
                // Offline failures here use code 5, while a reply that JsonUtil.isNull flags uses
                // -1.
                callback.onInitFail(new NetResultBuild(5, "请检查网络").create());
            } else {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // true is returned on both branches, so it does not tell whether a request went out.
        return true;
    }

    @Override
    public String name() {
        return "login";
    }

    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_LOGOUT);
    }
}
