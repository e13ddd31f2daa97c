package com.ky.com.usdk;

import android.app.Application;

import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.tool.SDKTools;
import com.ky.com.usdk.tool.Util;

/**
 * The game's Application: sets the crash handler going and loads what the screens need first.
 */
public class UsdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        YFCrashHandler.getInstance().init(this);
        Util.channelConfigMap = SDKTools.getAssetPropConfig(this, "usdk/usdk_agent_config.properties");
        DeviceModel.deviceModel = new DeviceModel(this);
    }
}
