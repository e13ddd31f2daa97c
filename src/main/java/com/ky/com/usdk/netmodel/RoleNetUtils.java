/*
 * Reports the game role's data to the server. getParames copies the player id and each RoleParams
 * field onto the base parameters, and dowork posts them to the role-update URL through NetModel's
 * postForCode helper, as QueryPayNetUtils does.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Role report. The model is the RoleParams, sent with its data type.
 */
public class RoleNetUtils extends NetModel<RoleParams, NetResultCode, NetResultCode> {
    @Override
    protected JSONObject getParames(Context context) {
        JSONObject jsonObject = super.getParames(context);
        try {
            // With MemInfo.info null the player id goes out as an empty string, so a report made
            // before login is still sent.
            jsonObject.put("player_id", MemInfo.info == null ? "" : MemInfo.info.getPlayer_id());
            jsonObject.put("data_type", model.getDataType());
            jsonObject.put("role_id", model.getRoleid());
            jsonObject.put("role_name", model.getRoleName());
            jsonObject.put("server_id", model.getServerId());
            jsonObject.put("server_name", model.getServerName());
            jsonObject.put("party_name", model.getPartyName());
            jsonObject.put("role_level", model.getRoleLevel());
            jsonObject.put("role_balance", model.getRoleBalance());
            jsonObject.put("role_vip", model.getRoleVip());
            jsonObject.put("currency_name", model.getCurrencyName());
            jsonObject.put("role_create_time", model.getRoleCreateTime());
            jsonObject.put("role_levelup_time", model.getRoleLevelUpTime());
        } catch (JSONException e) {
            // A failed put is only printed; the report is still sent with the fields added before
            // it.
            e.printStackTrace();
        }
        Logger.msg("角色上报请求参数：" + jsonObject);
        return jsonObject;
    }

    @Override
    public boolean dowork(Context ctx, NetCallBack<NetResultCode, NetResultCode> callback) {
        // Returns what postForCode returns; this class adds nothing to the request handling.
        return postForCode(ctx, callback);
    }

    @Override
    public String name() {
        return "role";
    }

    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_ROLE_UPDATE);
    }
}
