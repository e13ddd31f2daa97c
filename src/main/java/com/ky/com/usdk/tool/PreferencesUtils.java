/*
 * Stores and reads SDK state flags and arbitrary strings in one private SharedPreferences file.
 * Each flag has a save and get pair, and each getter returns false when its flag was never saved.
 * Boolean saves use commit(), which writes synchronously, while saveString uses apply(), which
 * writes in the background.
 */
package com.ky.com.usdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 与初始化有关的状态取值存值
 */

public class PreferencesUtils {

    /**
     * Every method reads and writes this one private file. Keys passed to getString
     * and saveString share a namespace with the flag keys below.
     */
    public static final String PRE_DIR = "game_pay_sdk";

    public static final String INIT_STATUS = "INIT_STATUS";
    public static final String IS_CREATE_ROLE = "IS_CREATE_ROLE";
    public static final String INIT_PAY_STATUS = "INIT_PAY_STATUS";
    public static final String INIT_NOTICE_STATUS = "INIT_NOTICE_STATUS";
    /**
     * The stored key text is spelled differently from the constant's name, and saved values are
     * found only under this exact text.
     */
    public static final String INIT_CITYID_STATUS = "INIT_CITYID_TATUS";
    public static final String INIT_CLOSE_TIP_DIALOG = "INIT_CLOSE_TIP_DIALOG";

    public static void saveInitedStatus(boolean inited, Context context) {

        SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        // commit() blocks until the write reaches disk, so the flag survives an immediate process
        // exit. Calling it on the main thread puts disk I/O there.
        sp.edit().putBoolean(INIT_STATUS, inited).commit();
    }

    public static boolean getInitStatus(Context context) {

        SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        // Returns false if the flag was never saved or if the file does not exist yet.
        return sp.getBoolean(INIT_STATUS, false);
    }

    public static void saveIsCreateRole(boolean isCreateRole, Context context) {

        SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        sp.edit().putBoolean(IS_CREATE_ROLE, isCreateRole).commit();
    }

    public static boolean getIsCreateRole(Context context) {

        SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        return sp.getBoolean(IS_CREATE_ROLE, false);
    }

    public static void saveInitedPayStatus(boolean inited, Context context) {

        SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        sp.edit().putBoolean(INIT_PAY_STATUS, inited).commit();
    }

    public static boolean getInitPayStatus(Context context) {

        SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        return sp.getBoolean(INIT_PAY_STATUS, false);
    }

    public static void saveInitedNoticeStatus(boolean inited, Context context) {

        SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        sp.edit().putBoolean(INIT_NOTICE_STATUS, inited).commit();
    }

    public static boolean getInitNoticeStatus(Context context) {

        SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        return sp.getBoolean(INIT_NOTICE_STATUS, false);
    }

    public static void saveInitedCityidStatus(boolean inited, Context context) {

        SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        sp.edit().putBoolean(INIT_CITYID_STATUS, inited).commit();
    }

    public static boolean getInitCityidStatus(Context context) {

        SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        return sp.getBoolean(INIT_CITYID_STATUS, false);
    }


    /**
     * Any key can be read here, including the flag keys. Reading a key that holds a boolean as a
     * string throws ClassCastException.
     */
    public static String getString(Context context, String key, String defValue) {

        SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        // Returns defValue when the key is absent.
        return sp.getString(key, defValue);
    }

    public static void saveString(String key, String value, Context context) {

        SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        // apply() updates the in-memory copy at once, so a read right after this in the same
        // process sees the new value. Passing a null value removes the key.
        sp.edit().putString(key, value).apply();
    }

    public static void saveInitedCloseTipDialog(boolean inited, Context context) {

        SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        sp.edit().putBoolean(INIT_CLOSE_TIP_DIALOG, inited).commit();
    }

    /**
     * Defaults to false, so the flag reads as unset until saveInitedCloseTipDialog(true) has run.
     */
    public static boolean getInitedCloseTipDialog(Context context) {

        SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        return sp.getBoolean(INIT_CLOSE_TIP_DIALOG, false);
    }

}
