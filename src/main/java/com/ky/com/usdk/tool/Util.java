package com.ky.com.usdk.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;

/**
 * Holds the channel config map shared across the SDK and reads the app's version code from the
 * package manager.
 */
public class Util {
    /**
     * usdk/usdk_agent_config.properties, loaded by UsdkApplication before any screen opens.
     */
    public static Map<String, String> channelConfigMap;

    /**
     * The app's version; code 0 when the package cannot be read.
     */
    public static VersionInfo getVersionInfo(Context context) {
        // The holder starts at code 0, so a lookup failure still returns an object rather than
        // null.
        VersionInfo info = new VersionInfo();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The int versionCode field is read; newer platforms deprecate it in favour of a long
            // version code.
            info.versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static class VersionInfo {
        private int versionCode = 0;

        public int getVersionCode() {
            return versionCode;
        }
    }
}
