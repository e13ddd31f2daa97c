package com.example.androidnative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import com.adnetwork.RewardVideoAd;
import com.ky.com.usdk.USDK;
import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.agent.quick.SplashActivity;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.model.MemInfo;
import com.quicksdk.Payment;
import com.quicksdk.User;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;

import usdkserver.UsdkServer;

/**
 * Test helper: plays the Unity host and Android around the app under Robolectric, with the USDK
 * server stand-in running in this JVM.
 */
public class AppDriver {
    public static UsdkServer server;
    public static ActivityController<YCSdk> game;
    private static int toastsSeen;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the server (once a JVM) and clears what the app and the stand-ins keep in statics, as
     * a new process would have it.
     */
    public static UsdkServer begin() throws Exception {
        Properties config = new Properties();
        try (InputStream in = app().getAssets().open("usdk/UsdkConfig.properties")) {
            config.load(in);
        }
        server = UsdkServer.start(config.getProperty("usdk_url"));
        // A device has an id from its first start; Robolectric's has none until given one.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        DeviceModel.deviceModel = new DeviceModel(app());
        ReflectionHelpers.setStaticField(USDK.class, "usdk", null);
        ReflectionHelpers.setStaticField(UsdkActivity.class, "activity", new UsdkActivity());
        ReflectionHelpers.setStaticField(AgentAdapter.class, "adapter", null);
        MemInfo.info = null;
        UnityPlayer.messages.clear();
        User.getInstance().roleInfos.clear();
        Payment.getInstance().setPays(false);
        Payment.getInstance().orders.clear();
        RewardVideoAd.setOutcome(RewardVideoAd.NO_AD);
        toastsSeen = 0;
        return server;
    }

    /**
     * YCSdk as Unity starts it; returns once the SDK init has gone through.
     */
    public static YCSdk startGame() {
        game = Robolectric.buildActivity(YCSdk.class).setup();
        waitUntil(() -> UsdkManager.manager().bInit);
        return game.get();
    }

    /**
     * From the launcher to YCSdk, doing the player's part (agreeing to each dialog) and Android's
     * (granting each permission asked for, starting each activity asked for).
     */
    public static YCSdk launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity current = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        System.out.println("[start] " + current.getClass().getName());
        while (!(current instanceof YCSdk)) {
            Intent next = nextStartedActivity(current);
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(activityClass(next), next).setup();
            if (controller.get() instanceof YCSdk) {
                game = (ActivityController<YCSdk>) controller;
            }
            current = controller.get();
            System.out.println("[start] " + current.getClass().getName());
        }
        waitUntil(() -> UsdkManager.manager().bInit);
        return (YCSdk) current;
    }

    private static Intent nextStartedActivity(Activity current) {
        ShadowActivity shadow = shadowOf(current);
        ShadowActivity.PermissionsRequest answered = null;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Robolectric's own permission screen has no component; the grant below answers it.
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("[start] agreed to " + shadowOf(dialog).getTitle());
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                String[] permissions = request.requestedPermissions;
                System.out.println("[start] granted " + String.join(", ", permissions));
                shadowOf(app()).grantPermissions(permissions);
                int[] results = new int[permissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                current.onRequestPermissionsResult(request.requestCode, permissions, results);
            }
            step();
        }
        throw new AssertionError("no activity was started from " + current);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper (its clock keeping pace with real time) until the condition holds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step();
        }
    }

    /**
     * Runs the main looper until the app is quiet: no background task and nothing due for
     * quietMillis.
     */
    public static void settle(long quietMillis) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            step();
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !looper.isIdle()) {
                quietSince = System.currentTimeMillis();
            }
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The texts of the toasts shown since the last call.
     */
    public static List<String> newToasts() {
        List<String> texts = new ArrayList<>();
        List<android.widget.Toast> shown = shadowOf(app()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            texts.add(ReflectionHelpers.getField(Shadow.extract(shown.get(toastsSeen)), "text"));
        }
        return texts;
    }

    /**
     * The OnSdkResult messages with this func_name that reached Unity since the test began.
     */
    public static List<JSONObject> results(String funcName) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String message : UnityPlayer.messages) {
                String prefix = "Main.OnSdkResult: ";
                if (message.startsWith(prefix)) {
                    try {
                        JSONObject json = new JSONObject(message.substring(prefix.length()));
                        if (funcName.equals(json.optString("func_name"))) {
                            found.add(json);
                        }
                    } catch (JSONException e) {
                        throw new AssertionError(message, e);
                    }
                }
            }
        }
        return found;
    }

    /**
     * Runs code that ends the process (System.exit); returns whether it tried to.
     */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable code) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            code.run();
            return false;
        } catch (RuntimeException e) {
            // The exit's SecurityException, possibly wrapped by a reflective call.
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof SecurityException) {
                    return true;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(before);
        }
    }
}
