package com.ky.com.usdk.tool;

import android.util.Log;

/**
 * SDK log output under the tag "game_sdk". Level 1 is debug, 4 is error, anything else info.
 */
public class Logger {
    private static final String TAG = "game_sdk";
    /**
     * Debug build flag: false in a release, where failures are also shown to the player.
     */
    public static boolean BUG = false;

    public static void msg(String msg) {
        msg(msg, 2);
    }

    public static void msg(String msg, int level) {
        if (level == 4) {
            Log.e(TAG, msg);
        } else if (level == 1) {
            Log.d(TAG, msg);
        } else {
            Log.i(TAG, msg);
        }
    }
}
