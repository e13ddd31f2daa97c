package com.ky.com.usdk.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.GetActionUtil;

import org.json.JSONObject;

/**
 * Broadcasts from the channel agent to AgentCallBack. Each action is the app's package name
 * followed by one of the ACTION_ suffixes, and goes to this app only.
 */
public class SendBroadcastTool {
    public static final String ACTION_INIT = ".usdk.action.INIT";
    public static final String ACTION_LOGIN = ".usdk.action.LOGIN";
    public static final String ACTION_PAY = ".usdk.action.PAY";
    public static final String ACTION_SDK_SWITCH_ACCOUNT = ".usdk.action.SDK_SWITCH_ACCOUNT";
    public static final String ACTION_GAME_LOGOUT_SDK = ".usdk.action.GAME_LOGOUT_SDK";
    public static final String ACTION_EXIT_GAME = ".usdk.action.EXIT_GAME";

    public static void sendAgentInitSuccessBroadcast() {
        send(ACTION_INIT, new Intent());
    }

    /**
     * @param data the channel's login as JSON text (uid, token, channelType)
     */
    public static void sendAgentLoginSuccessBroadcast(String data) {
        send(ACTION_LOGIN, new Intent().putExtra("data", data));
    }

    public static void sendLogoutFromGameBroadcast() {
        send(ACTION_GAME_LOGOUT_SDK, new Intent());
    }

    public static void sendExitGamekBroadcast() {
        send(ACTION_EXIT_GAME, new Intent());
    }

    /**
     * The Bundle "data" carries success, the game's order (game_order), the USDK order as JSON
     * text (usdk_order) and msg.
     */
    public static void sendAgentPayBroadcast(boolean success, PayParams payParams, JSONObject usdkOrder, String msg) {
        Bundle b = new Bundle();
        b.putBoolean("success", success);
        b.putSerializable("game_order", payParams);
        b.putString("usdk_order", usdkOrder == null ? null : usdkOrder.toString());
        b.putString("msg", msg);
        send(ACTION_PAY, new Intent().putExtra("data", b));
    }

    private static void send(String action, Intent intent) {
        Context context = UsdkManager.manager().activity.getApplicationContext();
        intent.setAction(GetActionUtil.getBroadcastAction(context, action));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
