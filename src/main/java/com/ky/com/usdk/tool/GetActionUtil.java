/*
 * Builds a package-scoped broadcast action by putting the app's package name before the action.
 */
package com.ky.com.usdk.tool;

import android.content.Context;

public class GetActionUtil {

    public static String getBroadcastAction(Context context, String action) {
        return context.getPackageName() + action;
    }
}
