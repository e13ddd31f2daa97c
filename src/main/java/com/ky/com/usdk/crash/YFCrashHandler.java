/*
 * Singleton uncaught-exception handler that, once init installs it as the default handler, shows a
 * toast, gathers app version and Build fields, writes a text report to external storage, and posts
 * a summary through CrashNetUtil. init must run before any crash, since handleException reads
 * crashContext. A handled crash ends with a three-second pause and a process kill; only a null
 * throwable is passed on to the previously installed handler. crashInfo is the shared state that
 * CrashNetUtil reads back through getInstance().
 */
package com.ky.com.usdk.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.tool.DateUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class YFCrashHandler implements Thread.UncaughtExceptionHandler {

    //系统默认的UncaughtException处理类	  
    private Thread.UncaughtExceptionHandler sysDefaultHandler;
    //程序的Context对象	  
    private Context crashContext;
    //用来存储设备信息和异常信息	  
    private Map<String, String> infos = new HashMap<String, String>();

    /**
     * Filled in stages: crash type in handleException, stack text in saveCrashInfo2File, and
     * device and channel data in postCrashReport.
     */
    private CrashInfo crashInfo = new CrashInfo();

    //获取单例
    private static YFCrashHandler yfCrashHandler = new YFCrashHandler();

    private YFCrashHandler() {
        //该类的使用方法是单例  
    }

    public CrashInfo getCrashInfo() {
        return crashInfo;
    }

    public static YFCrashHandler getInstance() {
        return yfCrashHandler;
    }

    public Context getCrashContext() {
        return crashContext;
    }

    /**
     * 初始化	  
     */
    public void init(Context context) {
        System.out.println("game_sdk:error上报系统初始化完成~");
        crashContext = context;
        //获取系统默认的UncaughtException处理器  
        sysDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器  
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable; then the previous handler runs
        // if there is one. In every other case, including a null previous handler, the process
        // sleeps 3 s, then kills its own process and exits.
        if (!handleException(ex) && sysDefaultHandler != null) {
            //未处理的异常交给系统默认的异常处理器来处理  
            sysDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                LogMsg(e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }
        //使用Toast来显示异常信息	  
        final String tips = crashContext.getString(
                MResource.getIdByName(crashContext, "string", "ky_crush"));
        // A Toast needs a Looper, so a new thread prepares one and loops while the crashing thread
        // goes on collecting data.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(crashContext, tips, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        //弹出了提示用户后,开始搜集错误信息
        LogMsg(ex);

        // The exception's class name becomes the crash type sent to the server.
        crashInfo.setCrash_type(ex.getClass().getName());
        //收集手机信息
        collectDeviceInfo(crashContext);
        //保存日志文件  
        saveCrashInfo2File(ex);

        //提交日志
        postCrashReport();
        return true;
    }

    /**
     * 收集设备参数信息

     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogMsg(e);
        }
        // Every declared field of android.os.Build is read statically through reflection and
        // stored under its own name. A field that can't be read, or whose value is null, is logged
        // and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
                Log.d("ContentValues", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                LogMsg(e);
            }
        }
    }

    /**
     * 保存错误信息到文件中

     */
    public String saveCrashInfo2File(Throwable ex) {
        // The same timestamp goes into the report header and, with "-" for its colons, the file
        // name.
        String currentTime = DateUtil.newInstance()
                .getCurrentDateFormat("yyyy-MM-dd_HH:mm:ss");

        StringBuffer sb = new StringBuffer();
        sb.append("currentTime:"+currentTime+"\n");
        // Each collected entry becomes a key=value line after the time header. The map is an
        // instance field of the singleton, so entries stay between calls and are overwritten by
        // name.
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter pWriter = new PrintWriter(writer);
        ex.printStackTrace(pWriter);
        // After the top-level trace, each cause in the chain is printed in turn.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pWriter);
            cause = cause.getCause();
        }
        pWriter.close();
        String erroString = writer.toString();
        // The stack text is also kept in crashInfo, where postCrashReport and the upload read it.
        crashInfo.setCrash_info(erroString);
        sb.append(erroString);

        String crashFileName = null;
        try {
            // Colons become dashes, so a time ending HH:mm:ss appears as HH-mm-ss in the file
            // name.
            crashFileName = "ingcle_" + currentTime.replace(':', '-') + ".txt";
            //存储SDcard中  
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                // Reports go to an ingcle folder at the root of public external storage, created
                // if absent. When storage isn't mounted, nothing is written, but the file name is
                // still returned.
                String path = Environment.getExternalStoragePublicDirectory("") + "/ingcle/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(path + crashFileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }

        } catch (Exception e) {
            Log.e("game_sdk", "error info", e);
            // Any failure while writing is logged, and null is returned instead of the name.
            crashFileName = null;
        }

        return crashFileName;
    }

    private void postCrashReport() {
        String erroString = crashInfo.getCrash_info();
        // The hash covers the text before the first stack frame line ("\tat "): the exception's
        // class and message.
        String[] errorLines = erroString.split("\tat ");
        // The channel id comes from the active agent adapter's parameters, and the device id from
        // the shared DeviceModel.
        crashInfo.setChannel_id(AgentAdapter.manager().getAgentParam("channel_id"));
        crashInfo.setDevice_id(DeviceModel.deviceModel.androidId);
        crashInfo.setCrash_md5(Md5Util.md5(errorLines[0]));
        crashInfo.setCrash_time((System.currentTimeMillis() / 1000) + "");
        crashInfo.setDevice_name(android.os.Build.MODEL);
        crashInfo.setDevice_cpu(android.os.Build.CPU_ABI2);
        // Resolution is written height first, so a 1080-wide, 1920-high screen gives "1920*1080".
        crashInfo.setDevice_resolution(DeviceModel.deviceModel.heightPixels + "*" + DeviceModel.deviceModel.widthPixels);
        // The battery field is always the literal text "level".
        crashInfo.setDevice_battery("level");
        crashInfo.setSystem_version("android" + Build.VERSION.RELEASE);

        NetCallBack callBack = new NetCallBack<NetResultCode, NetResultCode>() {
            @Override
            public void onSuccess(NetResultCode result) {
                Logger.msg(result.msg);
            }

            @Override
            public void onInitFail(NetResultCode result) {
                Logger.msg(result.msg);
            }
        };

        CrashNetUtil cnu = new CrashNetUtil();
        // This only starts the asynchronous upload; its outcome is just logged by the callback
        // above.
        cnu.setModle(null).dowork(crashContext, callBack);
    }

    private void LogMsg(Throwable ex) {
        Log.e("game_sdk", "error info", ex);
    }

}
