package com.ky.com.usdk.tool;

import android.content.Context;

import com.tortenia.games.utils.PrivacyDialogUtil;

import java.util.Map;

public class SDKTools {

    /**
     * Reads a properties file from the assets; null when it cannot be read.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        return PrivacyDialogUtil.getAssetPropConfig(context, fileName);
    }
}
