/*
 * Routes each game call either to the USDK server or to the channel adapter. Server steps (init,
 * install, role report, order) run through net models whose NetCallBack answers arrive later,
 * while channel steps go straight to AgentAdapter.manager(). AgentAdapter.manager() stays null
 * until initSDK has created the adapter, so every channel method needs initSDK to have run first.
 * The role field is shared state: uploadRoleInfo sets it, and pay, logout and exitGame pass it to
 * DataReportUtil.
 */
package com.ky.com.usdk;

import android.app.Activity;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.netmodel.InitNetUtils;
import com.ky.com.usdk.netmodel.InstallNetUtils;
import com.ky.com.usdk.netmodel.PayNetUtils;
import com.ky.com.usdk.netmodel.RoleNetUtils;
import com.ky.com.usdk.tool.DataReportUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.PreferencesUtils;
import com.ky.com.usdk.tool.ToastUtil;
import com.ky.com.usdk.tool.Util;
import com.ky.com.usdk.view.NoticeDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK behind USDK.manager: it talks to the USDK server and hands the channel work to the
 * agent adapter.
 */
public class UsdkManager extends USDK {
    // The game's activity, given to the first USDK.manager call.
    public Activity activity;
    // Set by AgentCallBack once the channel reports its init.
    public boolean bInit = false;
    // The last role the game reported; cleared on logout.
    public RoleParams role;

    /**
     * Only keeps the activity. The adapter, the net requests and SendBroadcastTool all read it
     * back through manager().activity.
     */
    public UsdkManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the instance that USDK.manager holds, cast to this class. The cast assumes that
     * instance is a UsdkManager.
     */
    public static UsdkManager manager() {
        return (UsdkManager) USDK.manager(null);
    }

    /**
     * Registers the broadcast receivers, makes the agent adapter, then asks the server for the
     * game's settings; the channel SDK is set going once the server answered.
     */
    @Override
    public void initSDK() {
        AgentCallBack.agentCallBack.resetCallBack();
        // The adapter is made only once, so a second initSDK call keeps the existing adapter.
        if (AgentAdapter.manager() == null) {
            try {
                // The result is not kept, because the AgentAdapter constructor registers itself as
                // manager(). A missing "adapter_class" key makes Class.forName throw, and that
                // catch only logs it, as it does any other failure, which leaves manager() null.
                Class.forName(Util.channelConfigMap.get("adapter_class")).newInstance();
            } catch (Exception e) {
                Logger.msg("agent adapter: " + e, 4);
            }
        }
        new InitNetUtils().dowork(activity, new NetCallBack<NetResultCode, NetResultCode>() {
            @Override
            public void onSuccess(NetResultCode result) {
                // The status is saved before parsing, so an answer with unreadable data still
                // counts as inited.
                PreferencesUtils.saveInitedStatus(true, activity);
                try {
                    JSONObject data = new JSONObject(result.data);
                    // When the field is absent, "0" is stored.
                    PreferencesUtils.saveString("is_auth_check", data.optString("is_auth_check", "0"), activity);
                    // Only written when present, so an earlier saved value survives an answer
                    // without it.
                    if (data.has("channel_pid")) {
                        PreferencesUtils.saveString("channel_pid", data.optString("channel_pid"), activity);
                    }
                    // optJSONObject gives null when "notice" is missing or not an object, so no
                    // dialog is shown then.
                    JSONObject notice = data.optJSONObject("notice");
                    if (notice != null) {
                        new NoticeDialog(activity).show(notice.optString("title"), notice.optString("content"));
                    }
                } catch (JSONException e) {
                    // Only logged, and the settings parsed before the failure stay saved.
                    Logger.msg("init data: " + result.data, 4);
                }
                // Reached whether or not parsing succeeded, so the channel SDK starts after any
                // successful init answer.
                AgentAdapter.manager().initAgentSdk();
            }

            @Override
            public void onInitFail(NetResultCode error) {
                Logger.msg("初始化失败:" + error, 4);
                ToastUtil.show(activity, error.msg);
            }
        });
        // Sent alongside the init request with no callback, so its outcome is never seen here.
        new InstallNetUtils().dowork(activity, null);
    }

    /**
     * Keeps the role, reports it to the server (type 1 for a new role, 3 otherwise) and hands it
     * to the channel.
     */
    @Override
    public void uploadRoleInfo(final RoleParams roleParams) {
        // Kept before the request, so the DataReportUtil calls later in pay, logout and exitGame
        // get this role even if the server report fails.
        role = roleParams;
        // A create time above 0 marks a new role. For example, a create time of 5 gives 1, and 0
        // gives 3. This overwrites any dataType the game set.
        roleParams.setDataType(roleParams.getRoleCreateTime() > 0 ? 1 : 3);
        new RoleNetUtils().setModle(roleParams).dowork(activity, new NetCallBack<NetResultCode, NetResultCode>() {
            @Override
            public void onSuccess(NetResultCode result) {
                // Flags the same object the game passed in.
                roleParams.setCall(true);
            }

            @Override
            public void onInitFail(NetResultCode error) {
                Logger.msg("角色上报失败:" + error);
            }
        });
        // The channel gets the role at once, without waiting for the server's answer.
        AgentAdapter.manager().uploadRoleInfo(roleParams);
    }

    @Override
    public boolean beforeUdr(RoleParams roleParams) {
        uploadRoleInfo(roleParams);
        // Always true, after the role has been reported.
        return true;
    }

    @Override
    public void login() {
        AgentAdapter.manager().loginAgentSdk();
    }

    @Override
    public void reLogin() {
        AgentAdapter.manager().loginAgentSdk();
    }

    /**
     * Asks the server for an order, then starts the channel payment with it.
     */
    @Override
    public void pay(final PayParams payParams) {
        payParams.setCurrent_time(System.currentTimeMillis() / 1000);
        // Report type 5 goes out with the last uploaded role, which is null until uploadRoleInfo
        // has run.
        DataReportUtil.report(activity, role, 5);
        new PayNetUtils().setModle(payParams).dowork(activity, new NetCallBack<JSONObject, NetResultCode>() {
            @Override
            public void onSuccess(JSONObject order) {
                // The channel payment starts only once the server has created its order, and the
                // order JSON goes along with the game's params.
                AgentAdapter.manager().pay(payParams, order);
            }

            @Override
            public void onInitFail(NetResultCode error) {
                Logger.msg("下单失败:" + error, 4);
                ToastUtil.show(activity, error.msg);
            }
        });
    }

    @Override
    public void logout() {
        // Report type 8 is sent before the channel logout.
        DataReportUtil.report(activity, role, 8);
        AgentAdapter.manager().logout();
    }

    @Override
    public void exitGame() {
        // Report type 4 is sent before the channel exit. An adapter without its own exit flow
        // broadcasts exit at once.
        DataReportUtil.report(activity, role, 4);
        AgentAdapter.manager().exitGame();
    }

    @Override
    public void switchAccount() {
        AgentAdapter.manager().switchAccount();
    }

    @Override
    public void loginResult(String status) {
        Logger.msg("is_reg:" + status);
    }

    @Override
    public void payResult(PayParams params, String status, String msg) {
        Logger.msg("pay " + params.getCpOrderId() + ": " + status + " " + msg);
    }

    @Override
    public void showFloatView() {
        AgentAdapter.manager().showFloatView();
    }

    @Override
    public void hideFloatView() {
        AgentAdapter.manager().hideFloatView();
    }
}
