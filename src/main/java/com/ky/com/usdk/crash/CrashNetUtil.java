/*
 * Uploads the crash report held by the YFCrashHandler singleton to the crash URL and maps the
 * server reply onto the callback. The request body is the crash info's JSON from getParames. The
 * reply is handled in onPostExecute of an asynchronous CNetTask, so results reach the caller only
 * through the callback.
 */
package com.ky.com.usdk.crash;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.net.CNetTask;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONObject;

public class CrashNetUtil extends NetModel<Object, NetResultCode, NetResultCode> {

    @Override
    public boolean dowork(final Context ctx, final NetCallBack<NetResultCode, NetResultCode> callback) {

        new CNetTask() {
            @Override
            protected void onPostExecute(JSONObject res) {

                // A reply that JsonUtil reports as null is treated as a network failure with code
                // -1.
                if (JsonUtil.isNull(res)) {
                    if (callback != null) {
                        callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                    }
                } else {
                    Logger.msg("Crash返回参数：" + res.toString());
                    // A reply without a code reads as 0 and counts as a failure; only 200
                    // succeeds. Server-side failures are passed on with code 5 and the server's
                    // message.
                    int code = res.optInt("code", 0);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(new NetResultBuild(code, res.optString("msg")).create());
                        }
                    } else {
                        if (callback != null) {
                            callback.onInitFail(new NetResultBuild(5, "提交异常日志失败：" + res.optString("msg")).create());
                        }
                    }
                }
            }

        }.execute(ctx, getUrl(), getParames(ctx).toString(), false, false, false, false);

        // The task has only been started at this point, so the return value is always false and
        // says nothing about the upload's outcome.
        return false;
    }

    @Override
    protected JSONObject getParames(Context ctx) {
        //组装参数
        JSONObject json = YFCrashHandler.getInstance().getCrashInfo().toJson();
        // The JSON reflects whatever crashInfo holds now, so the handler must fill it before
        // dowork runs.
        Logger.msg("Crash采集数据：" + json.toString());
        return json;
    }

    @Override
    protected String getUrl() {
        return getBaseUrl(Constant.URL_CRASH);
    }

    @Override
    public String name() {
        return "crash";
    }
}
