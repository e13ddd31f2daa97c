/*
 * Builds and sends the SDK initialization request and reports the outcome through NetCallBack.
 * getParames adds an open count of 1 and the device's Android id. When the signature read by
 * ApkSignature is not empty, it also adds a "cer" field pairing an Encrypt key with the encoded
 * signature. dowork posts these with NetTask and does not check connectivity. A 200 reply becomes
 * a NetResultCode with msg, data as text and the code.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.net.Encrypt;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.ApkSignature;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import java.net.URLEncoder;

import org.json.JSONObject;

public class InitNetUtils extends NetModel<Object, NetResultCode, NetResultCode> {
    @Override
    protected JSONObject getParames(Context context) {
        JSONObject jsonObject = super.getParames(context);
        try {
            jsonObject.put("open_cnt", 1);
            jsonObject.put("device_id", DeviceModel.deviceModel.androidId);
            // 签名验证
            String NSign = new ApkSignature().getJNI_Sign(context);
            Encrypt encrypt = new Encrypt(true, false, false, false);
            // The key part is built before the empty-signature check and is dropped if the
            // signature is missing. URL encoding turns a key such as "a+b" into "key=a%2Bb".
            String NSign_Key = "key=" + URLEncoder.encode(encrypt.getKey(), "UTF-8" );//key的准备

            // 没有签名时不附带cer
            if(NSign == null || NSign.isEmpty()){
                // Returning here also skips the request log below.
                return jsonObject;
            }

            String NSign_Data = "&data=" + URLEncoder.encode(Encrypt.encode(NSign), "UTF-8" );
            Logger.msg("lhqqqqqq NSign:"+NSign);//测试
            // The value has the form "key=<encoded key>&data=<encoded signature>".
            jsonObject.put("cer",NSign_Key+NSign_Data);//注意这里用的cer：certificate
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.msg("sdk初始化请求参数：" + jsonObject.toString(), 1);
        return jsonObject;
    }

    @Override
    public boolean dowork(Context cxt, final NetCallBack<NetResultCode, NetResultCode> callback) {
        NetTask task = new NetTask() {
            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                if (JsonUtil.isNull(jsonObject)) {
                    if (callback != null) {
                        callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                    }
                } else {

                    Logger.msg("sdk初始化返回参数：" + jsonObject.toString() + "--" + InitNetUtils.this.getUrl());
                    int code = jsonObject.optInt("code", 0);
                    if (code == 200) {
                        NetResultCode resultCode = new NetResultCode();
                        resultCode.msg = jsonObject.optString("msg");
                        resultCode.data = jsonObject.optString("data");
                        resultCode.code = code;
                        if (callback != null) {
                            callback.onSuccess(resultCode);
                        }
                    } else {
                        if (callback != null) {
                            // The server's code is replaced by 5, and its msg is prefixed with the
                            // failure text.
                            callback.onInitFail(new NetResultBuild(5, "SDK初始化失败：" + jsonObject.optString("msg")).create());
                        }

                    }
                }
            }
        };
        task.execute(cxt, getUrl(), getParames(cxt).toString(), true, false, false, false);
        return true;
    }

    @Override
    public String name() {
        return "init";
    }

    @Override
    public String getUrl() {
        return getBaseUrl(Constant.URL_INIT);
    }
}
