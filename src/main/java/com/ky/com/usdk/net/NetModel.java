package com.ky.com.usdk.net;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.tool.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the SDK's requests. M is the model the request carries, S and F what its callback gets
 * on success and failure. The server's base URL and the common fields come from the agent
 * adapter's configs, so the adapter must exist before a request is built.
 */
public abstract class NetModel<M, S, F> {
    protected M model;

    public NetModel<M, S, F> setModle(M model) {
        this.model = model;
        return this;
    }

    public abstract boolean dowork(Context ctx, NetCallBack<S, F> callback);

    /**
     * The fields every request carries.
     */
    protected JSONObject getParames(Context context) {
        JSONObject json = new JSONObject();
        AgentAdapter adapter = AgentAdapter.manager();
        try {
            json.put("game_id", adapter.getGameParam("game_id"));
            json.put("channel_id", adapter.getAgentParam("channel_id"));
            json.put("usdk_version", adapter.getGameParam("usdk_version"));
            json.put("csdk_version", adapter.getAgentParam("csdk_version"));
            json.put("sdk_version", Constant.SDK_VERS);
            json.put("device_id", DeviceModel.deviceModel.androidId);
            json.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    protected abstract String getUrl();

    /**
     * Posts getParames to getUrl: code 200 is a success, any other code a failure with the
     * server's msg, no answer a failure with code -1. Both get a NetResultCode.
     */
    protected boolean postForCode(Context ctx, final NetCallBack<NetResultCode, NetResultCode> callback) {
        new NetTask() {
            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                if (callback == null) {
                    return;
                }
                if (JsonUtil.isNull(jsonObject)) {
                    callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                    return;
                }
                int code = jsonObject.optInt("code", 0);
                NetResultCode result = new NetResultBuild(code, jsonObject.optString("msg")).create();
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onInitFail(result);
                }
            }
        }.execute(ctx, getUrl(), getParames(ctx).toString(), true, false, false, false);
        return true;
    }

    /**
     * The configured server base URL ("usdk_url") followed by the API name.
     */
    protected String getBaseUrl(String api) {
        return AgentAdapter.manager().getGameParam("usdk_url") + api;
    }

    public String name() {
        return "";
    }
}
