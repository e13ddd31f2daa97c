/*
 * Sends a role data report over the network, but only when the role params allow it, and tags the
 * params with a data type before the request is built. The callback prints a message chosen by
 * that type on success and logs a failure message otherwise. Any exception thrown while setting up
 * or starting the request is caught and printed, so callers never see it.
 */
package com.ky.com.usdk.tool;

import android.content.Context;

import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.netmodel.RoleNetUtils;

/**
 * 数据上报工具类
 */

public class DataReportUtil {

    public static void report(final Context mContext, RoleParams roleParams, final int dataType) {
        try {
            // Nothing is sent when isCall() is false; a null roleParams throws here and ends up in
            // the catch below.
            if (roleParams.isCall()) {
                // The type is stored on the params so the request carries it, and the callback
                // reads the same final dataType.
                roleParams.setDataType(dataType);
                new RoleNetUtils().setModle(roleParams).dowork(mContext, new NetCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        String msg = "";
                        // Only types 4 to 8 have a message; any other type, such as 3, leaves msg
                        // empty, so only the prefix is printed.
                        switch (dataType) {
                            case 4:
                                msg = "reporting role exitGame";
                                break;
                            case 5:
                                msg = "reporting role paying";
                                break;
                            case 6:
                                msg = "reporting role onResume";
                                break;
                            case 7:
                                msg = "reporting role onPause";
                                break;
                            case 8:
                                msg = "reporting role logout";
                                break;
                        }
                        System.out.println("game_sdk: " + msg);
                    }

                    @Override
                    public void onInitFail(Object result) {
                        Logger.msg("数据上报失败");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("game_sdk: Exception|" + e);
        }
    }
}
