/*
 * Takes a snapshot of the device's ANDROID_ID and display size in pixels for the request fields.
 */
package com.ky.com.usdk.model;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * The device's id and screen size, read once by UsdkApplication.
 */
public class DeviceModel {
    public static DeviceModel deviceModel;
    public String androidId;
    public int widthPixels;
    public int heightPixels;

    public DeviceModel(Context context) {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The fields are set only here, so they keep the values from construction time, including
        // that moment's orientation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
    }
}
