/*
 * Relays a host activity's lifecycle and key events, with a default implementation that a
 * configured channel-specific subclass can replace. manager reads two asset property files, loads
 * the class named by activity_class and stores the new instance as the shared one, together with
 * the agent name and the host activity. Most default hooks are empty. onResume and onPause show or
 * hide the floating view and send a data report, and the back key needs two presses within two
 * seconds to exit. Subclasses override the hooks and call super to keep this behaviour.
 */
package com.ky.com.usdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.tool.DataReportUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.SDKTools;

import java.util.Map;

public class UsdkActivity {
    private static UsdkActivity activity = new UsdkActivity();
    /**
     * The value "base" marks an instance that has not been replaced by a configured subclass, and
     * manager keeps trying to load the subclass for as long as the name is "base".
     */
    private String agentName = "base";
    private Activity context;
    private RoleParams roleParams;

    private String[] PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public void setContext(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return this.context;
    }

    /**
     * After a successful load, later calls return the stored instance without touching the
     * context, so the activity passed first stays in use. Each of the three reflection failures
     * logs at level 4 and puts back a fresh base instance, so the next call tries again. If the
     * configured agent name is itself "base", the load also repeats on every call.
     */
    public static UsdkActivity manager(Activity context) {
        synchronized (activity) {
            if (UsdkActivity.activity.agentName().equals("base")) {
                Map configs = SDKTools.getAssetPropConfig(context, "usdk/UsdkConfig.properties");
                Map activityMap = SDKTools.getAssetPropConfig(context, "usdk/usdk_agent_config.properties");

                String activity_class = (String)activityMap.get("activity_class");

                try {
                    Class clazz = Class.forName(activity_class);
                    // newInstance needs an accessible no-argument constructor, and the cast
                    // requires the loaded class to extend UsdkActivity.
                    UsdkActivity.activity = (UsdkActivity) clazz.newInstance();
                    UsdkActivity.activity.agentName = ((String) configs.get("agent"));
                    UsdkActivity.activity.setContext(context);
                    return UsdkActivity.activity;
                } catch (ClassNotFoundException e) {
                    Logger.msg(e.getLocalizedMessage(), 4);
                    UsdkActivity.activity = new UsdkActivity();
                } catch (IllegalAccessException e) {
                    Logger.msg(e.getLocalizedMessage(), 4);
                    UsdkActivity.activity = new UsdkActivity();
                } catch (InstantiationException e) {
                    Logger.msg(e.getLocalizedMessage(), 4);
                    UsdkActivity.activity = new UsdkActivity();
                }
            }
            return UsdkActivity.activity;
        }
    }

    protected String agentName() {
        return this.agentName;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        System.out.println("USDKKKKK onRequestPermissionsResult");
        // Only request code 1001 is logged, and each permission is paired with its grant result by
        // array index.
        if (requestCode == 1001){
            for (int i =0;i<permissions.length;i++){
                Logger.msg("申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
            }
        }
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onResume() {
        // 显示FloatView
        if (UsdkManager.manager().activity != null && AgentAdapter.manager() != null) {
            AgentAdapter.manager().showFloatBall();
        }
        // This sends event code 6 on resume (onPause sends 7), together with the role that
        // UsdkManager currently holds.
        DataReportUtil.report(context, UsdkManager.manager().role, 6);

    }

    public void onStop() {
    }

    public void onPause() {
        if (UsdkManager.manager().activity != null && AgentAdapter.manager() != null) {
            AgentAdapter.manager().hideFloatView();
        }

        DataReportUtil.report(context, UsdkManager.manager().role, 7);
    }

    public void onDestroy() {
        if (UsdkManager.manager().activity != null && AgentAdapter.manager() != null) {
            Logger.msg("销毁引用");
        }
    }

    public void finish() {
    }

    /**
     * This is the time of the last back press that only showed the hint. Because it starts at 0,
     * the first press always shows the hint.
     */
    private long exitTime = 0;

    /**
     * Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500 ms is only
     * 1500 ms later, which is not over 2000, so the game exits. A press at 12500 ms would instead
     * show the hint again.
     */
    public void onBackPressed() {
        // 两次返回间隔超过2秒时仅提示，否则退出游戏
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(context, getContext().getString(MResource.getIdByName(getContext(), "string", "ky_plus_one_quit")),
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            AgentAdapter.manager().exitGame();
        }
    }

    public void attachBaseContext(Context base) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is consumed and routed through the double-press check;
        // returning false reports any other key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
