/*
 * Builds the order request from the game's pay parameters and posts it to the pay URL. getParames
 * adds the player and order fields on top of NetModel's base parameters, and dowork sends them on
 * a NetTask. dowork then hands the callback either the answer's data object or a failure code and
 * message. The player id comes from the shared MemInfo.info and is sent as an empty string while
 * that is null.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order request. The model is the game's PayParams; success yields the server's order data, which
 * holds order_id.
 */
public class PayNetUtils extends NetModel<PayParams, JSONObject, NetResultCode> {
    @Override
    public JSONObject getParames(Context context) {
        JSONObject jsonObject = super.getParames(context);
        try {
            jsonObject.put("player_id", MemInfo.info == null ? "" : MemInfo.info.getPlayer_id());
            jsonObject.put("role_id", model.getRoleId());
            jsonObject.put("role_name", model.getRoleName());
            jsonObject.put("server_id", model.getServerId());
            jsonObject.put("server_name", model.getServerName());
            jsonObject.put("vip", model.getVipLevel());
            jsonObject.put("product_id", model.getProductId());
            jsonObject.put("product_name", model.getProductName());
            jsonObject.put("product_desc", model.getProductdesc());
            jsonObject.put("amount", model.getPrice());
            jsonObject.put("cp_order_id", model.getCpOrderId());
            jsonObject.put("extension", model.getExtension());
            jsonObject.put("current_time", model.getCurrent_time());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("下单请求参数：" + jsonObject);
        return jsonObject;
    }

    @Override
    public boolean dowork(Context ctx, final NetCallBack<JSONObject, NetResultCode> callback) {
        new NetTask() {
            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                // A null or empty answer is reported as code -1 whatever the cause, since the task
                // returned nothing the server said.
                if (JsonUtil.isNull(jsonObject)) {
                    if (callback != null) {
                        callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                    }
                } else {
                    Logger.msg("下单返回参数：" + jsonObject);
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Only a 200 that carries an order counts as success.
                    if (jsonObject.optInt("code", 0) == 200 && data != null) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    } else if (callback != null) {
                        // Any other answer fails with the server's own code, 0 when absent, and
                        // msg; for example code 200 with no data object, or code 500.
                        callback.onInitFail(new NetResultBuild(jsonObject.optInt("code", 0), jsonObject.optString("msg")).create());
                    }
                }
            }
        }.execute(ctx, getUrl(), getParames(ctx).toString(), true, false, false, false);
        // Returns true at once; the outcome reaches the callback only when the task's
        // onPostExecute runs.
        return true;
    }

    @Override
    public String name() {
        return "order";
    }

    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_PAY);
    }
}
