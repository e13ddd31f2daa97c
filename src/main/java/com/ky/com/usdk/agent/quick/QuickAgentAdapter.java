/*
 * Adapts the SDK's generic agent calls onto the QuickSDK user, payment and exit APIs. Login and
 * payment are posted to the UI thread of the adapter's activity, while switching account and
 * logout make no QuickSDK call: they reset the static count and isSwitch fields and broadcast a
 * logout from the game. uploadRoleInfo remembers the last role name, and pay prefers it over the
 * name in the payment parameters, so uploading the role before paying changes the name sent. pay
 * also keeps the latest payment parameters and server order in static fields shared by every
 * instance.
 */
package com.ky.com.usdk.agent.quick;

import android.app.Activity;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickAgentAdapter extends AgentAdapter {
    private long exitTime = 0;
    private String roleName;
    private OrderInfo orderInfo;
    /**
     * Overwritten on each pay call, together with usdk_order below; being static, the last
     * payment's data is shared across all instances.
     */
    static PayParams payInfo;
    static JSONObject usdk_order;
    /**
     * Both switchAccount and logout set this to 0 and isSwitch to true.
     */
    public static int count = 0;
    public static boolean isSwitch = false;



    @Override
    public void initAgentSdk() {
        // No QuickSDK call is made; init success is reported at once by broadcast.
        SendBroadcastTool.sendAgentInitSuccessBroadcast();

    }
    @Override
    public void loginAgentSdk() {
        // The login call is posted to the activity's UI thread, so it runs after this method
        // returns.
        this.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                User.getInstance().login(QuickAgentAdapter.this.getActivity());
            }

        });
    }

    @Override
    public void showFloatView() {
    }

    @Override
    public void hideFloatView() {
    }

    @Override
    public void switchAccount() {
    	isSwitch = true;
        count = 0;
        // Only the game-side logout broadcast is sent; QuickSDK is not asked to switch users here.
        SendBroadcastTool.sendLogoutFromGameBroadcast();
    }

    @Override
    public void logout() {
        count = 0;
        isSwitch = true;
        SendBroadcastTool.sendLogoutFromGameBroadcast();
    }

    @Override
    public void exitGame() {
        // When QuickSDK shows its own exit dialog, exit goes through QuickSDK with the static
        // context cast to Activity, which must therefore be an Activity; otherwise the base
        // adapter's exit runs.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit((Activity)AgentAdapter.context);
        }else {
            super.exitGame();
        }
    }


    @Override
    public void uploadRoleInfo(RoleParams rp) {

        System.out.println("roleTime:"+rp.getRoleCreateTime());
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(rp.getServerId());
        gameRoleInfo.setServerName(rp.getServerName());

        roleName=rp.getRoleName();
        gameRoleInfo.setGameRoleName(rp.getRoleName());
        gameRoleInfo.setGameRoleID(rp.getRoleid());
        gameRoleInfo.setGameBalance(rp.getRoleBalance());
        gameRoleInfo.setVipLevel(rp.getRoleVip());
        gameRoleInfo.setGameUserLevel(rp.getRoleLevel());
        gameRoleInfo.setPartyName(rp.getPartyName());
        gameRoleInfo.setRoleCreateTime(rp.getRoleCreateTime()+"");

        // Role power is always reported as "1", whatever the role.
        gameRoleInfo.setGameRolePower("1");
        // Level 0 or 1 counts as a newly created role: the create time is replaced with the
        // current Unix time in seconds (1700000000123 ms gives "1700000000") and the info is sent
        // twice, first with the flag true, then false. Any other level sends it once with false.
        // The level must be a numeric string or parseInt throws.
        if(Integer.parseInt(rp.getRoleLevel() )== 0 || Integer.parseInt(rp.getRoleLevel()) == 1){
            gameRoleInfo.setRoleCreateTime((System.currentTimeMillis() / 1000) + "");
            System.out.println("lhq update type1："+"创建角色--roleCreateTime:"+gameRoleInfo.getRoleCreateTime());
            User.getInstance().setGameRoleInfo((Activity)context, gameRoleInfo, true);
            User.getInstance().setGameRoleInfo((Activity)context, gameRoleInfo, false);
        }else{
            System.out.println("lhq update type2："+"升级角色");
            User.getInstance().setGameRoleInfo((Activity)context, gameRoleInfo, false);
        }





    }

    @Override
    public void pay(PayParams payParams,JSONObject usdk_orderInfo) {
        payInfo = payParams;
        usdk_order = usdk_orderInfo;

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(payParams.getServerId());
        gameRoleInfo.setServerName(payParams.getServerName());
        // The name from the last uploadRoleInfo wins; the payment's own role name is used only if
        // no role has been uploaded yet.
        gameRoleInfo.setGameRoleName(roleName==null?payParams.getRoleName():roleName);
        gameRoleInfo.setGameRoleID(payParams.getRoleId());
        // Level and party come from the manager's current role rather than from payParams.
        gameRoleInfo.setGameUserLevel(UsdkManager.manager().role.getRoleLevel());
        gameRoleInfo.setVipLevel(payParams.getVipLevel());
        gameRoleInfo.setGameBalance("0");
        gameRoleInfo.setRoleCreateTime(payParams.getCurrent_time()+"");
        gameRoleInfo.setPartyName(UsdkManager.manager().role.getPartyName());

        orderInfo = new OrderInfo();
        try {
            // A missing "order_id" is printed, and no payment starts.
            orderInfo.setCpOrderID(usdk_orderInfo.getString("order_id"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        orderInfo.setGoodsName(payParams.getProductName());
        orderInfo.setGoodsDesc(payParams.getProductdesc());
        // The item count comes from the channel parameter charging_point, which must parse as an
        // integer, or a NumberFormatException ends the payment before it starts.
        orderInfo.setCount(Integer.parseInt(getAgentParam("charging_point")));
        orderInfo.setAmount(payParams.getPrice());
        orderInfo.setGoodsID(payParams.getProductId());
        orderInfo.setExtrasParams("透传参数");

        this.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Launches the QuickSDK payment with the order and role info built above, on the
                // UI thread.
                Payment.getInstance().pay((Activity)QuickAgentAdapter.this.context, orderInfo, gameRoleInfo);
            }

        });
    }
}
