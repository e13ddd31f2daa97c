/*
 * Asks the server to check a paid order. getParames adds the order_id from the model JSON to the
 * base parameters, and dowork posts them to the order-query URL through NetModel's postForCode
 * helper.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a paid order at the server. The model is the USDK order JSON; its order_id is sent.
 */
public class QueryPayNetUtils extends NetModel<JSONObject, NetResultCode, NetResultCode> {
    @Override
    protected JSONObject getParames(Context context) {
        JSONObject jsonObject = super.getParames(context);
        try {
            // optString gives an empty string when the model has no order_id, so the check is
            // still sent rather than failing here.
            jsonObject.put("order_id", model.optString("order_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("支付验单请求参数：" + jsonObject);
        return jsonObject;
    }

    @Override
    public boolean dowork(Context ctx, NetCallBack<NetResultCode, NetResultCode> callback) {
        // The whole request and answer handling is shared with RoleNetUtils through postForCode.
        return postForCode(ctx, callback);
    }

    @Override
    public String name() {
        return "checkorder";
    }

    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_QURERY_ORDER);
    }
}
