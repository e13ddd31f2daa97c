/*
 * Bridges a Unity game to the USDK login and payment SDK and to the ADSDKManager ad SDK, from the
 * activity that hosts the Unity player. Unity sends JSON command strings to GameCall, which reads
 * func_name and dispatches to a handler; most handlers post their SDK call to the UI thread with
 * runOnUiThread. onCreate stores the activity in the static mActivity, registers the USDK
 * callbacks, then starts both SDKs, so handlers that use mActivity rely on it having run. Results
 * go back to Unity as JSON strings sent with UnityPlayer.UnitySendMessage to the OnSdkResult
 * method of the object named Main, each tagged with a func_name.
 */
package com.example.androidnative;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.ky.com.usdk.USDK;
import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.tool.Logger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.pelrevan.adsdk.ADSDKManager;
import com.pelrevan.adsdk.bean.ADUserInfo;
import com.pelrevan.adsdk.callback.RewardVideoCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class YCSdk extends UnityPlayerActivity {
    private static final String TAG = "juheSdk";
    /**
     * The login callback in onCreate sets this to true and the logout callback sets it to false;
     * otherwise it is only written to logs.
     */
    private static  boolean mIsLogined = false;
    private static  boolean islogined = false;
    /**
     * Static reference to the most recently created instance, assigned first thing in onCreate;
     * GetDeviceUniqueID, GamePay, GameReportUser and the ad calls read it, so they depend on
     * onCreate having run.
     */
    public static Activity mActivity;
    /**
     * Role, SDK user and server ids that Unity sets through the setters below; GameEyouServiceInfo
     * logs all three, and the login callback overwrites Sdkuid with the SDK's player id.
     */
    private String Roleid = "";
    private String Sdkuid = "";
    private String Serverid = "";
    public  void SetWroldID(String id)
    {
        Serverid = id;
    }
    public  void SetCharGUID(String id)
    {
        Roleid = id;
    }
    public  void  SetSdkUID(String id)
    {
        Sdkuid = id;
    }
    public String GetSdkUID()
    {
        return Sdkuid;
    }
    public String GetGameChannel(){
        return "";
    }
    public String GetDeviceUniqueID() {
        // Reads Settings.Secure.ANDROID_ID through the static mActivity, so this needs an instance
        // to have gone through onCreate first.
        String deviceuuid = Settings.Secure.getString(mActivity.getContentResolver(),Settings.Secure.ANDROID_ID);
        Log.i("GetDeviceUniqueID","GetDeviceUniqueID:"+ deviceuuid);
        return deviceuuid;
    }
    public String getGameID(){
        return "1";
    }

    /**
     * Entry point for Unity commands: cmd is a JSON object whose func_name picks the handler, for
     * example {"func_name":"GamePay",...} passes the whole string on to GamePay. A name that
     * matches nothing does nothing, and any parse error or missing key is caught and logged under
     * GameCallInto, so no exception goes back to Unity.
     */
    public void GameCall(String cmd) {
        Log.i("GameCall" ,"GameCall:" + cmd);
        try {
            JSONObject json = new JSONObject(cmd);
            String func_name = json.getString("func_name");
            if (func_name.equals("GameLogin")) {
                // The flag key is only tested for presence and logged; login proceeds either way.
                boolean flag = json.has("flag");
                Log.i("GameCall" ,"GameLogin:" +flag);
                Log.i("GameCall" ,"GameLogin:mIsLogined " + mIsLogined);
                GameLogin();
            }
            // These two tests are separate ifs, outside the else-if chain that starts at
            // GameLogoutOnly, so after GameLogin or GameLogout the remaining names are still
            // compared; none of them match, so nothing more runs.
            if (func_name.equals("GameLogout")) {
                GameLogout();
            }
            if (func_name.equals("GameLogoutOnly")) {
                GameLogoutOnly();
            }
            else if (func_name.equals("GamePay")) {
                // The value is discarded, but getString throws when serverid is absent, so such a
                // pay command stops here and is logged instead of reaching GamePay.
                json.getString("serverid");
                GamePay(cmd);
            }
            else if (func_name.equals("GameFreePurchase")) {
                // All five keys must be present or the catch below skips the call.
                String product = json.getString("product");
                String amount = json.getString("amount");
                String google_sku = json.getString("google_sku");
                String cp_order_id = json.getString("cp_order_id");
                String ctext = json.getString("ctext");
                GameFreePurchase(product, amount, google_sku, cp_order_id, ctext);
            }
            else if (func_name.equals("MorePay")) {
                String ctext = json.getString("ctext");
                MorePay(ctext);
            }
            else if (func_name.equals("GameInit")) {
                GameInit();
            }
            else if (func_name.equals("GameSetAutoLoginStauts")) {
                // Always passes true; the command carries no value for this setting.
                boolean is_auto_login = true;
                GameSetAutoLoginStauts(is_auto_login);
            }
            else if (func_name.equals("GameGoGooglePlay")) {
                GameGoGooglePlay();
            }
            else if (func_name.equals("GameOpenCustomerService")) {
                GameOpenCustomerService();
            }
            else if (func_name.equals("GameStartForGift")) {
            GameStartForGift();
            }else if (func_name.equals("GameIsTWDCurrency")) {
                GameIsTWDCurrency();
            }
            else if (func_name.equals("GameEyouServiceInfo")) {
                GameEyouServiceInfo();
            }
            else if (func_name.equals("GameReportUser")) {
                GameReportUser(cmd);
            }
            else if (func_name.equals("ShowRewardVideoAD")) {
                ShowRewardVideoAD(cmd);
            }
            else if (func_name.equals("LoadRewardVideoAD")) {
                LoadRewardVideoAD(cmd);
            }

        }catch (Exception e)
        {
            Log.e("GameCallInto",e.toString());
        }
    }

    public int CallIntFunc(String cmd) {
        try {
            JSONObject json = new JSONObject(cmd);
            String func_name = json.getString("func_name");
        }
        catch (Exception e)
        {
        }
        return 0;
    }

    public Boolean CallBoolFunc(String cmd) {
        try {
            JSONObject json = new JSONObject(cmd);
            String func_name = json.getString("func_name");
        }
        catch (Exception e)
        {
        }
        return false;
    }

    public String CallStringFunc(String cmd) {
        try {
            JSONObject json = new JSONObject(cmd);
        }
        catch (Exception e)
        {
        }
        return "";
    }

    /**
     * The result does not come back from this call; it arrives later through the login callback
     * registered in onCreate, which sends LoginResult to Unity.
     */
    public void GameLogin() {
        Log.i("GameCall", "GameLogin:" + islogined);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                USDK.manager(null).login();
            }
        });
    }

    /**
     * The logout result arrives through the logout callback from onCreate, which clears mIsLogined
     * and sends LeaveLoginResult to Unity.
     */
    public void GameLogout() {
        Log.i("GameCall", "GameLogout:" + mIsLogined);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                USDK.manager(null).logout();
            }
        });
    }

    /**
     * Makes the same USDK logout call as GameLogout, so Unity receives the same LeaveLoginResult
     * message.
     */
    public void GameLogoutOnly() {
        Log.i("GameCall", "GameLogoutOnly:" + mIsLogined);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                USDK.manager(null).logout();
            }
        });
    }

    public void MorePay(final String msgJson) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity context = UnityPlayer.currentActivity;
            }
        });
    }

    /**
     * Builds PayParams from Unity's JSON and starts a USDK purchase; the outcome arrives through
     * the pay callback set in onCreate. It requires uid, name, productId, amount, serverid,
     * serverName, vip, product, productDesc, cp_order_id and ctext, and if any is missing or
     * malformed the catch logs it and no payment starts.
     */
    public void GamePay(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonD = new JSONObject(msg);

                    String uid = jsonD.getString("uid");
                    String name = jsonD.getString("name");
                    // 如果name为空，使用uid作为name
                    if(name == null  || name.isEmpty())
                    {
                        name = uid;
                    }
                    // productId must be an integer in the JSON; for example 101 becomes the string
                    // "101".
                    String productId = String.valueOf(jsonD.getInt("productId"));
                    // amount comes in as a string and is parsed, so "6.00" gives 6.0; a
                    // non-numeric string throws NumberFormatException into the catch.
                    Double price = Double.parseDouble(jsonD.getString("amount"));
                    SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss-SSS", Locale.US);

                    PayParams payParams = new PayParams();
                    // The role id and name sent to USDK are the game's uid and name, with uid
                    // standing in for an empty name.
                    payParams.setRoleId(uid);
                    payParams.setRoleName(name);
                    payParams.setServerId(jsonD.getString("serverid"));
                    payParams.setServerName(jsonD.getString("serverName"));
                    payParams.setVipLevel(jsonD.getString("vip"));
                    payParams.setProductId(productId);
                    payParams.setProductName(jsonD.getString("product"));
                    payParams.setProductdesc(jsonD.getString("productDesc"));
                    payParams.setPrice(price);
                    payParams.setCpOrderId(jsonD.getString("cp_order_id"));
                    payParams.setExtension(jsonD.getString("ctext"));

                    USDK.manager(mActivity).pay(payParams);
                    Log.i("GamePay","GamePay");

                }catch (Exception e)
                {
                    Log.e("AGameOutInGame",e.toString());
                }
            }
        });
    }

    public void GameFreePurchase(final String product, final String amount, final String google_sku, final String cp_order_id, final String ctext){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void GameIsTWDCurrency(){
    }

    public void GameSetAutoLoginStauts(final boolean IsAuto) {

        Log.i("GameSetAutoLoginStauts", "GameSetAutoLoginStauts");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity context = UnityPlayer.currentActivity;
            }
        });
    }

    public void GameGoGooglePlay(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity context = UnityPlayer.currentActivity;
            }
        });
    }

    public void GameOpenCustomerService(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void GameStartForGift(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity context = UnityPlayer.currentActivity;
            }
        });
    }
    public void GameEyouServiceInfo()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Activity context = UnityPlayer.currentActivity;
                Log.i("GameEyouServiceInfo1","Serverid :" + Serverid + "＋" +" Roleid :" + Roleid + " Sdkuid :" + Sdkuid);
            }
        });
    }
    public void InitEyouServiceInfo()
    {
    }
    /**
     * Sends role details from Unity's JSON to USDK. It requires an integer actionType plus uid,
     * name, serverId, serverName, partyName, level, balance and vip; the key here is serverId,
     * while GamePay reads serverid.
     */
    public void GameReportUser(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonD = new JSONObject(msg);
                    int ActionType = jsonD.getInt("actionType");
                    // Both flags are true only when actionType is 0: the create time and the
                    // level-up time are then each set from the current clock. Any other value, for
                    // example 1, sets neither.
                    Boolean isCreate = (ActionType == 0);
                    Boolean isLogin = (ActionType == 0);
                    String uid = jsonD.getString("uid");
                    String name = jsonD.getString("name");
                    Log.i("GameReportUser", name + " " + uid);
                    // 如果name为空，使用uid作为name
                    if (name == null || name.isEmpty()) {
                        name = uid;
                    }
                    RoleParams roleParams = new RoleParams();
                    roleParams.setRoleid(uid);
                    roleParams.setRoleName(name);
                    roleParams.setServerId(jsonD.getString("serverId"));
                    roleParams.setServerName(jsonD.getString("serverName"));
                    roleParams.setPartyName(jsonD.getString("partyName"));
                    roleParams.setRoleLevel(jsonD.getString("level"));
                    roleParams.setRoleBalance(jsonD.getString("balance"));
                    roleParams.setRoleVip(jsonD.getString("vip"));
                    // The same fixed currency name goes with every role report.
                    roleParams.setCurrencyName("珍珠");

                    if (isCreate) {
                        roleParams.setRoleCreateTime(System.currentTimeMillis());
                    }
                    if (isLogin) {
                        roleParams.setRoleLevelUpTime(System.currentTimeMillis());
                    }
                    USDK.manager(mActivity).uploadRoleInfo(roleParams);
                } catch (Exception e) {
                    Log.i("GameReportUser", e.toString());
                }
            }
        });

    }
    public void InitSdk(){
    }

    public void InitUserTrack(final String usertrackName, final String userTrackParams, final long usertrakID){
    }
    public void QuestTrackBegin(final String usertrackName ){
    }
    public void QuestTrackEnd(final String usertrackName ){
    }
    public void QuestTrackFail(final String usertrackName,final String reason){
    }
    public void VeritySmsCode(final String smsType, final String phoneNum,final String code )
    {
    }
    public void GetSmsCode(final String smsType)
    {
    }
    public void OnDismiss()
    {
    }

    // 开始加载激励视频广告
    public void LoadRewardVideoAD(final String msg) {
        // The video_id string becomes the integer ad space, so "3" gives 3; a non-numeric value,
        // or any missing key among uid, video_id, param1 and ctext, is caught and logged, and no
        // ad loads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonD = new JSONObject(msg);
                    String uid = jsonD.getString("uid");
                    String video_id = jsonD.getString("video_id");
                    String param1 = jsonD.getString("param1");
                    String ctext = jsonD.getString("ctext");
                    Integer ivideo_id= Integer.parseInt(video_id);
                    ADUserInfo params = new ADUserInfo();
                    // The user id and ctext travel to the ad SDK inside ADUserInfo, together with
                    // the ad space.
                    params.setUserId(uid);
                    params.setUserCustomData(ctext);
                    params.setAdSpace(ivideo_id);
                    ADSDKManager.getInstance().loadRewardVideoAD(params);
                } catch (Exception e) {
                    Log.i("LoadRewardVideoAD",e.toString());
                }
            }
        });
    }

    // 显示激励视频广告，结果回传Unity
    public void ShowRewardVideoAD(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonD = new JSONObject(msg);
                    // Every outcome is reported to Unity as OnShowRewardVideoAD, with result 0 for
                    // success, 1 for failure and 2 for cancel. video_id and param1 are echoed from
                    // the JSON that the ad SDK hands to each callback, not from msg.
                    String uid = jsonD.getString("uid");
                    String video_id = jsonD.getString("video_id");
                    String param1 = jsonD.getString("param1");
                    String ctext = jsonD.getString("ctext");
                    // video_id must parse as an integer; it is the ad space shown.
                    Integer ivideo_id= Integer.parseInt(video_id);
                    // The full request string msg goes to the ad SDK as the final argument.
                    ADSDKManager.getInstance().showRewardVideoAD(mActivity, ivideo_id, new RewardVideoCallBack() {
                        @Override
                        public void onSuccess(String jsonStr) {
                            JSONObject callJson = null;
                            try {
                                JSONObject jsonD = new JSONObject(jsonStr);
                                String video_id = jsonD.getString("video_id");
                                String param1 = jsonD.getString("param1");
                                callJson = new JSONObject();
                                callJson.put("func_name", "OnShowRewardVideoAD");
                                callJson.put("result", "0");
                                callJson.put("video_id", video_id);
                                callJson.put("param1", param1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If the callback's JSON lacks video_id or param1, getString throws
                            // before callJson is assigned, so it stays null and Unity gets no
                            // message for that outcome.
                            if (callJson != null) {
                                UnityPlayer.UnitySendMessage("Main", "OnSdkResult", callJson.toString());
                            }
                        }

                        @Override
                        public void onFailure(String jsonStr) {
                            JSONObject callJson = null;
                            try {
                                JSONObject jsonD = new JSONObject(jsonStr);
                                String video_id = jsonD.getString("video_id");
                                String param1 = jsonD.getString("param1");
                                callJson = new JSONObject();
                                callJson.put("func_name", "OnShowRewardVideoAD");
                                callJson.put("result", "1");
                                callJson.put("video_id", video_id);
                                callJson.put("param1", param1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (callJson != null) {
                                UnityPlayer.UnitySendMessage("Main", "OnSdkResult", callJson.toString());
                            }
                        }

                        @Override
                        public void onCancel(String jsonStr) {
                            JSONObject callJson = null;
                            try {
                                JSONObject jsonD = new JSONObject(jsonStr);
                                String video_id = jsonD.getString("video_id");
                                String param1 = jsonD.getString("param1");
                                callJson = new JSONObject();
                                callJson.put("func_name", "OnShowRewardVideoAD");
                                callJson.put("result", "2");
                                callJson.put("video_id", video_id);
                                callJson.put("param1", param1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (callJson != null) {
                                UnityPlayer.UnitySendMessage("Main", "OnSdkResult", callJson.toString());
                            }
                        }
                    }, msg);
                } catch (Exception e) {
                    Log.i("ShowRewardVideoAD",e.toString());
                }
            }
        });
    }
    /**
     * Starts at 0, so the first isValidHits call always passes.
     */
    protected long lastClickTime;

    /**
     * Lets through at most one hit per 3000 ms. Calls at 10000 and 12000 ms give true and then
     * false, since the gap of 2000 is not above 3000; a call at 13001 gives true again. A rejected
     * call does not move lastClickTime.
     */
    protected boolean isValidHits() {
        boolean ret = true;
        if ((System.currentTimeMillis() - lastClickTime) > 3000) {
            lastClickTime = System.currentTimeMillis();
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }
    /**
     * Static splash view laid over the Unity player; HideSplash sets it back to null.
     */
    private static ImageView bgView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The USDK callbacks are all registered before initSDK runs, so any of them raised during
        // initialization already has a handler.
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Covers the Unity view with the splash image until Unity calls HideSplash.
        InitImageView();
        USDK.manager(this).setInitCallback(new USDK.InitCallback() {
            @Override
            public void callback() {
            }
        });

        USDK.manager(this).setLoginCallback(new USDK.LoginCallback() {

            @Override
            public void callbck(MemInfo memInfo) {
                Logger.msg("登录成功:"+System.currentTimeMillis());
                // Stores the SDK player id in Sdkuid, the value GetSdkUID returns, then sends
                // LoginResult with account_id and token to Unity.
                Sdkuid = memInfo.getPlayer_id();
                JSONObject callObj = null;
                try {
                    callObj = new JSONObject();
                    callObj.put("func_name", "LoginResult");
                    callObj.put("account_id", Sdkuid);
                    callObj.put("token", memInfo.getPlayer_token());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callObj != null) {
                    UnityPlayer.UnitySendMessage("Main", "OnSdkResult",callObj.toString());
                }
                mIsLogined = true;
            }
        });

        USDK.manager(this).setPayCallback(new USDK.PayCallback() {

            @Override
            public void callback(boolean success, String orderId) {
                // On success Unity receives PaySuccess, with USDK's orderId in both orderId and
                // cporderId and an empty extrasParams. A failure is only logged, and Unity
                // receives nothing.
                if (success) {
                    Log.i("支付成功", orderId);
                    JSONObject callObj = null;
                    try {
                        callObj = new JSONObject();
                        callObj.put("func_name", "PaySuccess");
                        callObj.put("orderId", orderId);
                        callObj.put("cporderId", orderId);
                        callObj.put("extrasParams", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callObj != null) {
                        UnityPlayer.UnitySendMessage("Main", "OnSdkResult",callObj.toString());
                    }
                } else {
                    Log.e(TAG, "支付失败");
                }
            }
        });

        USDK.manager(this).setExitGameCallback(new USDK.ExitGameCallback() {
            @Override
            public void callback() {
                // Ends the whole process, not only this activity.
                System.exit(0);
            }
        });

        USDK.manager(this).setLogoutCallback(new USDK.LogoutCallback() {
            @Override
            public void callbck(MemInfo mInfo) {
                mIsLogined = false;
                JSONObject callObj = null;
                try {
                    callObj = new JSONObject();
                    callObj.put("func_name", "LeaveLoginResult");
                    callObj.put("pt", "onLogoutresult");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callObj != null) {
                    UnityPlayer.UnitySendMessage("Main", "OnSdkResult",callObj.toString());
                }
            }
        });

        // Switching accounts sends Unity the same LeaveLoginResult message as logout, but
        // mIsLogined is left unchanged.
        USDK.manager(this).setSwitchAccountCallback(new USDK.SwitchAccountCallback() {

            @Override
            public void callback(MemInfo mInfo) {
                Log.i("setSwitchAccountCallback", mInfo.getPlayer_id());
                JSONObject callObj = null;
                try {
                    callObj = new JSONObject();
                    callObj.put("func_name", "LeaveLoginResult");
                    callObj.put("pt", "onLogoutresult");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callObj != null) {
                    UnityPlayer.UnitySendMessage("Main", "OnSdkResult",callObj.toString());
                }
            }
        });
        // initSDK runs only after every callback above is in place.
        USDK.manager(mActivity).initSDK();

        ADSDKManager.getInstance().initADSDK(mActivity);

        // UsdkActivity gets its onCreate only after both SDKs have started.
        UsdkActivity.manager(mActivity).onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UsdkActivity.manager(this).onDestroy();
        // Unity is told OnAppQuit with "1" after both super and UsdkActivity have handled the
        // destroy.
        UnityPlayer.UnitySendMessage("Main","OnAppQuit","1");
    }

    @Override
    protected void onStop() {
        // The stop, resume, start and pause forwards reach UsdkActivity before super, while
        // restart reaches it after super.
        UsdkActivity.manager(this).onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UsdkActivity.manager(this).onRestart();

    }

    @Override
    protected void onResume() {
        UsdkActivity.manager(this).onResume();
        super.onResume();
    }
    @Override
    protected void onStart() {
        UsdkActivity.manager(this).onStart();
        super.onStart();
    }
    @Override
    protected void onPause() {
        UsdkActivity.manager(this).onPause();
        super.onPause();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When UsdkActivity reports the key as handled, Unity's activity never sees it.
        if (UsdkActivity.manager(this).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void finish() {
        // UsdkActivity is told before the activity really finishes.
        UsdkActivity.manager(this).finish();
        super.finish();
    }
    @Override
    public void onBackPressed() {
        // UsdkActivity sees the back press first, and the default back handling still runs
        // afterwards regardless.
        UsdkActivity.manager(this).onBackPressed();
        super.onBackPressed();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        UsdkActivity.manager(this).onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean arg0) {
        super.onWindowFocusChanged(arg0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results and permission answers reach UsdkActivity before the Unity activity.
        UsdkActivity.manager(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        UsdkActivity.manager(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    void InitImageView()
    {

        // getIdentifier returns 0 when the package has no drawable named splash.
        // setBackgroundResource replaces the grey colour set just before it.
        bgView = new ImageView(this);
        bgView.setBackgroundColor(Color.rgb(235,235,235));
        int identifier = this.getResources().getIdentifier("splash", "drawable", this.getPackageName());
        if(bgView != null)
        {
            bgView.setBackgroundResource(identifier);
            bgView.setScaleType(ImageView.ScaleType.CENTER);
            // Being added after the Unity player's own view, the splash sits on top of it.
            mUnityPlayer.addView(bgView);
        }
    }

    public void HideSplash() {
        // Runs on the UI thread of UnityPlayer.currentActivity, because views may only be changed
        // on that thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bgView != null)
                {
                    mUnityPlayer.removeView(YCSdk.bgView);
                }
                // Clearing the static field makes later calls skip the removal.
                bgView = null;
            }
        });
    }

    private void exit() {

    }

    public void DoResume() {

    }

    public void GameInit() {

    }

    public void GameShare(String shareMsg) {

    }

    public void Login() {

    }

    public void SdkPay(String s, String s1, String s2, String s3, String s4) {

    }

    public void SetAutoLoginStauts() {

    }

    public void DoRestartApp(int state) {
        // Only logs the state; no restart happens here.
        Log.d("Unity", "========restart " + state);
    }

    public static void restartApplication(Activity c) {
        PackageManager packageManager = c.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(c.getPackageName());
        ComponentName componentName = intent.getComponent();
        // makeRestartActivityTask builds an intent for the app's launch activity that clears the
        // existing task.
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        c.startActivity(mainIntent);
        // The current process is killed right after the restart request, so the relaunched
        // activity comes up in a new process.
        System.exit(0);
    }

    public void OnDeleteFile() {
        // A path under the app-specific external files directory, removed together with the files
        // directly inside it.
        String saved_file = "Download/downapp";
        File externalFilesDir = getExternalFilesDir(saved_file);
        if (externalFilesDir.exists()) {
            // The files in it go first, since File.delete removes a directory only if it is empty.
            File[] files = externalFilesDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Only the direct children are deleted; a subdirectory that still holds files
                    // survives, and so does the outer directory.
                    file.delete();
                }
            }
            externalFilesDir.delete();
        }
    }

    public void OnInstallApp(String fileStr) {
        Log.i("OnInstallApp11", fileStr);
        // The name Unity passes is resolved under the app-specific external files directory, and
        // that File goes to installApp.
        File externalFilesDir = getExternalFilesDir(fileStr);
        boolean dirFound = externalFilesDir != null;
        Log.i("OnInstallApp", dirFound +" " + fileStr);
        installApp(this, externalFilesDir);
    }

    //安装APP
    public static void installApp(Context context, File file) {
        // Null or missing files are skipped without any error, so Unity gets no feedback on a bad
        // path.
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = null;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过FileProvider创建一个content类型的Uri
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared in the manifest with this exact
            // name; getUriForFile throws IllegalArgumentException for a file outside that
            // provider's configured paths.
            uri = FileProvider.getUriForFile(context, context.getPackageName()+".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The APK MIME type makes the system offer a package installer for this file.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
