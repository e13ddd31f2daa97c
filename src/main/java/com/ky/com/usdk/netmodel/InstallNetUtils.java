/*
 * Reports the app's first activation to the server once per install, using a private
 * SharedPreferences flag named "install". dowork sends the request only while that flag is false,
 * and sets the flag when the reply's code is 200. A failed or non-200 reply leaves the flag false,
 * so the next call sends again.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONObject;

/**
 * 统计激活
 */
public class InstallNetUtils extends NetModel {

    @Override
    public boolean dowork(Context cxt, NetCallBack callback) {
        final SharedPreferences sharedPreferences = cxt.getSharedPreferences("com.ky.com.usdk", Context.MODE_PRIVATE);
        final boolean install = sharedPreferences.getBoolean("install", false);
        if (!install) {
            NetTask task = new NetTask() {

                @Override
                protected void onPostExecute(JSONObject jsonObject) {
                    Logger.msg("激活应用：返回参数" + jsonObject);
                    if (!JsonUtil.isNull(jsonObject)) {
                        if (jsonObject.optInt("code", 0) == 200) {
                            // commit writes the flag synchronously, here on the main thread.
                            sharedPreferences.edit().putBoolean("install", true).commit();
                        }
                    }
                }
            };
            task.execute(cxt, getUrl(), getParames(cxt).toString(), true, false, false, false);
            Logger.msg("激活应用,请求参数getParams" + getParames(cxt).toString());
            // false means a request was sent now; true means activation was already recorded.
            return false;
        }
        return true;
    }

    @Override
    public String name() {
        return "install";
    }

    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_INSTALL);
    }
}
