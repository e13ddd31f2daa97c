/*
 * Adapts the QuickSDK channel SDK to the lifecycle relay. Each host lifecycle event first runs the
 * base behaviour and is then forwarded to the QuickSDK Sdk singleton, and QuickSDK notifier
 * results are turned into SDK broadcasts. onCreate reads the product code and key, registers every
 * notifier and only then starts initialization, so the init result reaches the handler registered
 * here. A successful login broadcasts the uid, token and channel type and then asks for real-name
 * data. Payment outcomes are broadcast with the order data held statically by QuickAgentAdapter,
 * and the isInitS flag decides whether a failed login is retried.
 */
package com.ky.com.usdk.agent.quick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.ToastUtil;
import com.ky.com.usdk.tool.Util;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickAgentActivity extends UsdkActivity {
    private String productCode = "";
    private String productKey = "";

    /* 用户是否已经登录成功 */
    public static boolean isLogin = false;
    /**
     * This becomes true only when channel initialization succeeds, and the login failure handler
     * reads it to decide whether to schedule a retry.
     */
    private boolean isInitS = false;
    boolean hasInit;

    private int login_fail_count;
    int REQUEST_PERMISSION_CODE=2002;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The credentials are read once at create time, and both the first init call and every
        // retry after an init failure reuse these field values.
        productCode = Util.channelConfigMap.get("productCode");
        productKey = Util.channelConfigMap.get("productKey");

        QuickSDK.getInstance().setIsLandScape(true);

        Sdk.getInstance().onCreate(getContext());
        // The notifiers are registered before init so that the init callback, and later the login
        // and payment results, find their handlers already in place.
        initQkNotifiers();
        // 初始化SDK
        Sdk.getInstance().init(getContext(), productCode, productKey);

    }


    /**
     * Each lifecycle override runs the base behaviour first and then forwards the same event to
     * the QuickSDK Sdk with the host activity.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(getContext());
    }

    @Override
    public void onPause() {
        // The base call hides the floating view and sends its report before the channel SDK is
        // paused.
        super.onPause();
        Sdk.getInstance().onPause(getContext());
    }

    @Override
    public void onResume() {
        // The base call shows the floating view and sends its report before the channel SDK
        // resumes.
        super.onResume();
        Sdk.getInstance().onResume(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(getContext());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Sdk.getInstance().onActivityResult(getContext(), requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // This simply calls the base, so the back key still goes through the two-press exit check
        // and is not handed to the channel.
        super.onBackPressed();
    }

    private void initQkNotifiers() {

        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            @Override
            public void onSuccess() {
                ToastUtil.show(getContext(), "渠道初始化成功");
                // Init success is recorded first, and then a broadcast announces that the channel
                // is ready.
                isInitS = true;
                System.out.println("dbg:渠道初始化成功");
                SendBroadcastTool.sendAgentInitSuccessBroadcast();

            }

            @Override
            public void onFailed(String message, String trace) {

                System.out.println("dbg:渠道初始化失败");
                ToastUtil.show(getContext(), "渠道初始化失败");
                System.out.println("渠道初始化again");
                // On failure, initialization is started again with the same credentials and
                // onStart is replayed. Every further failure runs this handler again.
                Sdk.getInstance().init(getContext(), productCode, productKey);
                QuickAgentActivity.this.onStart();

            }
        }).setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                isLogin = true;
                // Extension function 103 runs only on channels that report support for it, and it
                // runs before the login data is broadcast.
                if (Extend.getInstance().isFunctionSupported(103)) {
                    Extend.getInstance().callFunction(getContext(), 103);
                }

                // With a null userInfo, isLogin is already true but nothing is broadcast and no
                // real-name check runs. A JSONException while building the payload skips both the
                // broadcast and verifyRealName.
                if (userInfo != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("uid", userInfo.getUID());
                        jsonObject.put("token", userInfo.getToken());
                        jsonObject.put("channelType", Extend.getInstance().getChannelType());
                        SendBroadcastTool.sendAgentLoginSuccessBroadcast(jsonObject.toString());
                        System.out.println("dbggg: quick channel type:" + Extend.getInstance().getChannelType());
                        verifyRealName();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                ToastUtil.show(getContext(), "渠道登录失败，请重试");
                System.out.println("dbg:qd登录失败(message=" + message + ")-(trace=" + trace + ")");
                // If init has not yet succeeded, the login is retried 2 seconds later. Once init
                // has succeeded, only a log line is written and no retry is scheduled.
                if (!isInitS) {
                    System.out.println("dbg:qd未初始化");
                    // 渠道未初始化时，2秒后在UI线程重新登录
                    new Timer().schedule(new TimerTask() {

                        @Override
                        public void run() {
                            getContext().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    User.getInstance().login(getContext());
                                }
                            });

                        }
                    }, 2000L);
                } else {
                    System.out.println("qd初始化完毕并调用聚合登录");
                }
            }

            @Override
            public void onCancel() {

                ToastUtil.show(getContext(), "渠道取消登录");
            }
        }).setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                System.out.println("[USDK]setLogoutNotifier");
                SendBroadcastTool.sendLogoutFromGameBroadcast();
            }

            @Override
            public void onFailed(String message, String trace) {
                ToastUtil.show(getContext(), "渠道注销失败");

            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                // A successful account switch sends the same broadcast as a logout, and the new
                // account's userInfo is not passed on here.
                SendBroadcastTool.sendLogoutFromGameBroadcast();
                System.out.println("[USDK]setSwitchAccountNotifier");
            }

            @Override
            public void onFailed(String message, String trace) {
                ToastUtil.show(getContext(), "渠道切换账户失败");

            }

            @Override
            public void onCancel() {
                ToastUtil.show(getContext(), "渠道取消切换账户");

            }
        }).setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // All three payment outcomes broadcast the static payInfo and usdk_order from
                // QuickAgentAdapter, with whatever values they hold when the result arrives. The
                // order ids passed in by QuickSDK are not used, and the boolean and text are what
                // tell the outcomes apart.
                SendBroadcastTool.sendAgentPayBroadcast(true, QuickAgentAdapter.payInfo, QuickAgentAdapter.usdk_order,
                        "充值成功");

                ToastUtil.show(getContext(), "渠道支付成功");
            }

            @Override
            public void onCancel(String cpOrderID) {
                SendBroadcastTool.sendAgentPayBroadcast(false, QuickAgentAdapter.payInfo, QuickAgentAdapter.usdk_order,
                        "充值取消");
                ToastUtil.show(getContext(), "渠道取消支付");

            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                SendBroadcastTool.sendAgentPayBroadcast(false, QuickAgentAdapter.payInfo, QuickAgentAdapter.usdk_order,
                        "充值失败");
                ToastUtil.show(getContext(), "渠道支付失败");

            }
        }).setExitNotifier(new ExitNotifier() {

            @Override
            public void onSuccess() {
                ToastUtil.show(getContext(), "退出切换？");
                SendBroadcastTool.sendExitGamekBroadcast();
            }

            @Override
            public void onFailed(String message, String trace) {
                ToastUtil.show(getContext(), "渠道退出失败");
            }
        });

    }

    /**
     * The work is posted to the UI thread. Real-name data is requested only when function 105 is
     * supported and the channel type is not 1740, and the result is only logged, not stored or
     * broadcast.
     */
    private void verifyRealName() {
        final Activity activity = getContext();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                System.out.println("dbggg 渠道是否支持实名认证功能：" + Extend.getInstance().isFunctionSupported(105));
                if (Extend.getInstance().isFunctionSupported(105) && Extend.getInstance().getChannelType() != 1740) {
                    Extend.getInstance().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack() {

                        @Override
                        public void onSuccess(Object... arg) {
                            if (arg != null && arg.length > 0) {
                                // The first argument is cast to JSONObject. getString, getInt and
                                // getBoolean throw JSONException for a missing or mistyped key,
                                // and the empty catch below then drops the whole result without
                                // logging.
                                JSONObject result = (JSONObject) arg[0];
                                Log.d("json", "==========" + result.toString());
                                try {
                                    String uid = result.getString("uid");
                                    int age = result.getInt("age");
                                    boolean realName = result.getBoolean("realName");
                                    boolean resumeGame = result.getBoolean("resumeGame");
                                    String other = result.getString("other");

                                    Logger.msg("uid:" + uid + "--age:" + age + "--realName:" + realName + "--resumeGame:"
                                            + resumeGame + "--other:" + other);

                                } catch (JSONException e) {

                                }
                            }
                        }

                        @Override
                        public void onFailed(Object... arg) {
                        }
                    });
                }
            }
        });

    }
}
