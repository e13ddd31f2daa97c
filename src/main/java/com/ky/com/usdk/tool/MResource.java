package com.ky.com.usdk.tool;

import android.content.Context;

/**
 * Looks resources up by type and name in the app's own package, so the SDK needs no R class.
 * Returns 0 when there is no such resource.
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
