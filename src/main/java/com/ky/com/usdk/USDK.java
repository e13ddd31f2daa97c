/*
 * Defines the abstract entry point that games call: one process-wide instance created on demand,
 * callback slots that report init, login, logout, payment, exit and account-switch results back to
 * the game, and the abstract operations a concrete implementation must supply. The game registers
 * its listeners through the setters and then calls operations such as login or pay. The
 * implementation later reads the matching listener through its getter to deliver the result. Each
 * slot holds a single listener, so registering again replaces the earlier one.
 */
package com.ky.com.usdk;

import android.app.Activity;

import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;

public abstract class USDK {
    /**
     * This is the single shared instance, created on the first manager call and then kept for the
     * life of the process.
     */
    private static USDK usdk = null;
    // 定义回调监听
    private InitCallback initCallback;
    private LoginCallback loginCallback;
    private LogoutCallback logoutCallback;
    private PayCallback payCallback;
    private ExitGameCallback exitGameCallback;
    // 切换账号回调
    private SwitchAccountCallback switchAccountCallback;

    // 初始化监听
    public interface InitCallback {
        void callback(); // 准备登录
    }

    // 混服登录回调
    public interface LoginCallback {
        void callbck(MemInfo memInfo);
    }

    // 混服注销回调
    public interface LogoutCallback {
        void callbck(MemInfo memInfo);
    }

    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public LogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    // 设置初始化回调
    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    // 设置登录回调
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    // 明确sdk支付回调
    public interface PayCallback {
        void callback(boolean payState, String msg);
    }

    // 注册支付回调
    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    // 退出回调
    public interface ExitGameCallback {
        void callback();
    }

    // 注册退出回调
    public void setExitGameCallback(ExitGameCallback exitGameCallback) {
        this.exitGameCallback = exitGameCallback;
    }

    // 切换账号回调接口
    public interface SwitchAccountCallback {
        void callback(MemInfo memInfo);
    }

    // 注册切换账号回调接口
    public void setSwitchAccountCallback(SwitchAccountCallback switchAccountCallback) {
        this.switchAccountCallback = switchAccountCallback;
    }

    /**
     * 统一init
     *
     * @param activity 传递参数
     */
    public static synchronized USDK manager(Activity activity) {
        if (usdk == null) {
            usdk = new UsdkManager(activity);
        }
        return usdk;
    }

    /**
     * The getters let an implementation fetch a listener when a result arrives. Each one returns
     * null until the game has called the matching setter, so callers must check before invoking
     * it.
     */
    public InitCallback getInitCallback() {
        return initCallback;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public ExitGameCallback getExitGameCallback() {
        return exitGameCallback;
    }

    public SwitchAccountCallback getSwitchAccountCallback() {
        return switchAccountCallback;
    }

    /**
     * 游戏上报接口
     *
     * @param roleParams 上报内容
     */
    public abstract void uploadRoleInfo(RoleParams roleParams);

    /**
     * 带有回调的游戏上报接口
     *
     * @param roleParams 上报内容
     */
    public abstract boolean beforeUdr(RoleParams roleParams);

    /**
     * 混服登录入口
     */
    public abstract void login();

    /**
     * 用于重新登录
     */
    public abstract void reLogin();

    /**
     * 支付接口
     *
     * @param payParams 支付参数
     */
    public abstract void pay(PayParams payParams);

    /**
     * 混服登出入口
     */
    public abstract void logout();

    /**
     * 退出游戏入口
     */
    public abstract void exitGame();

    public abstract void switchAccount();

    public abstract void loginResult(String status);

    public abstract void payResult(PayParams params, String status, String msg);

    public abstract void showFloatView();

    public abstract void hideFloatView();

    public abstract void initSDK();
}
