/*
 * Sends a game-update check request and passes the JSON reply to a callback. getParames adds the
 * installed app's version code to the base parameters that NetModel supplies. dowork runs a
 * NetTask with getUrl() and those parameters. In onPostExecute it reports success only when the
 * reply's "code" is 200, and otherwise reports failure: -1 when there is no usable reply, or 5
 * with the server's "msg". A null callback is allowed, and the outcome is then dropped.
 */
package com.ky.com.usdk.update;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNetUtil extends NetModel<Object,JSONObject,NetResultCode>{

    @Override
    protected JSONObject getParames(Context context) {
        JSONObject paramsUpdate = super.getParames(context);
        try {
            // If put throws JSONException, the trace is printed and the parameters are still
            // returned, just without "vercode".
            paramsUpdate.put("vercode", Util.getVersionInfo(context).getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("游戏更新请求参数："+paramsUpdate.toString());
        return paramsUpdate;
    }

    @Override
    public boolean dowork(Context cxt, final NetCallBack<JSONObject, NetResultCode> callback) {
        new NetTask() {
            @Override
            protected void onPostExecute(JSONObject chkJson) {
                // A reply that JsonUtil.isNull rejects is reported as a network failure with code
                // -1, not as a server error.
                if (JsonUtil.isNull(chkJson)) {
                    if (callback != null) {
                        callback.onInitFail(new NetResultBuild(-1,"网络异常").create());
                    }
                } else {
                    Logger.msg("游戏更新返回参数：" + chkJson.toString());
                    // optInt defaults to 0, so a reply without "code" counts as a failure. For
                    // example, {"code":200} goes to onSuccess as the whole object, while
                    // {"code":500,"msg":"x"} becomes failure 5 with "游戏更新请求失败：x".
                    if (chkJson.optInt("code", 0) == 200) {
                        if (callback != null) {
                            callback.onSuccess(chkJson);
                        }
                    } else {
                        if (callback != null) {
                            callback.onInitFail(new NetResultBuild(5,"游戏更新请求失败："+chkJson.optString("msg")).create());
                        }
                    }
                }
            }
        }.execute(cxt, getUrl(), getParames(cxt).toString(), false, false, false, false);
        // Returns true as soon as the task is started, before any reply exists; the actual outcome
        // only arrives through the callback.
        return true;
    }

    @Override
    public String name() {
        return "update";
    }

    @Override
    public String getUrl() {
        // The endpoint is the inherited base URL combined with Constant.URL_GAMEUPDATE by
        // getBaseUrl.
        return getBaseUrl(Constant.URL_GAMEUPDATE);
    }
}
