/*
 * Sends the player's login information for verification and turns a successful reply into a
 * MemInfo. getParames puts the model object into the base parameters as user_info. dowork posts
 * them with NetTask and does not check connectivity. In onPostExecute it copies six fields from
 * the reply's data object into a new MemInfo for onSuccess, or passes the server's code and msg to
 * onInitFail.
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
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginNetUtils extends NetModel<JSONObject, MemInfo, NetResultCode> {
    @Override
    public JSONObject getParames(Context context) {
        try {
            JSONObject jsonObject = super.getParames(context);
            jsonObject.put("user_info", model);
            Logger.msg("jh登录验证参数：" + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when put throws, so the caller gets null rather than a partial object.
        return null;
    }

    @Override
    public boolean dowork(Context ctx, final NetCallBack<MemInfo, NetResultCode> callback) {
        NetTask task = new NetTask() {
            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                if (JsonUtil.isNull(jsonObject)) {
                    if (callback != null) {
                        // An unusable reply is reported with code -1 and a data-error message.
                        callback.onInitFail(new NetResultBuild(-1, "数据异常").create());
                    }
                } else {

                    Logger.msg("jh登录返回参数：" + jsonObject.toString());
                    int code = jsonObject.optInt("code", 0);
                    // Only 200 counts as success; any other code, or a reply without one (read as
                    // 0), is a failure.
                    if (code == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        MemInfo memInfo = new MemInfo();
                        // Each field missing from data becomes an empty string, because optString
                        // falls back to "".
                        memInfo.setPlayer_id(data.optString("player_id"));
                        memInfo.setPlayer_token(data.optString("player_token"));
                        memInfo.setAgent(data.optString("agent"));
                        memInfo.setIs_reg(data.optString("is_reg"));
                        memInfo.setMem_id(data.optString("mem_id"));
                        memInfo.setAccessToken(data.optString("access_token"));
                        if (callback != null) {
                            callback.onSuccess(memInfo);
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
        return true;
    }

    @Override
    public String name() {
        return "login";
    }

    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_LOGIN);
    }
}
