package com.ky.com.usdk.model;

import android.app.Activity;
import android.content.Context;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.SDKTools;

import org.json.JSONObject;

import java.util.Map;

/**
 * Base of the channel adapters. The adapter named by "adapter_class" in the agent config is made
 * once by UsdkManager.initSDK; making it registers it as manager() and takes the SDK's activity
 * as context.
 */
public abstract class AgentAdapter {
    private static AgentAdapter adapter = null;
    public static Context context;
    private final Map<String, String> gameParams;
    private final Map<String, String> agentParams;

    protected AgentAdapter() {
        context = UsdkManager.manager().activity;
        gameParams = SDKTools.getAssetPropConfig(context, "usdk/UsdkConfig.properties");
        agentParams = SDKTools.getAssetPropConfig(context, "usdk/usdk_agent_config.properties");
        adapter = this;
    }

    /**
     * Null until UsdkManager.initSDK has made the adapter.
     */
    public static AgentAdapter manager() {
        return adapter;
    }

    public Activity getActivity() {
        return (Activity) context;
    }

    // usdk/UsdkConfig.properties
    public String getGameParam(String key) {
        return gameParams.get(key);
    }

    // usdk/usdk_agent_config.properties
    public String getAgentParam(String key) {
        return agentParams.get(key);
    }

    public abstract void initAgentSdk();

    public abstract void loginAgentSdk();

    public abstract void logout();

    public abstract void switchAccount();

    public abstract void uploadRoleInfo(RoleParams roleParams);

    public abstract void pay(PayParams payParams, JSONObject usdk_orderInfo);

    public abstract void showFloatView();

    public abstract void hideFloatView();

    public void showFloatBall() {
        showFloatView();
    }

    /**
     * Without a channel exit dialog the game is told to exit at once.
     */
    public void exitGame() {
        SendBroadcastTool.sendExitGamekBroadcast();
    }
}
