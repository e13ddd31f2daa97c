/*
 * Reads and writes boolean flags in one private preferences file.
 */
package com.tortenia.games.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the privacy dialogs, kept in the private preferences file "privacy_dialog".
 */
public class SharePreferenceUtils {
    private static final String FILE_NAME = "privacy_dialog";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // defValue comes back when the key was never saved.
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // commit writes synchronously on the calling thread, so the flag is stored before this
        // method returns.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
