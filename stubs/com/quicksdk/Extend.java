/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which cannot be had here: only the
 * members that the app calls. See README.md, "Stand-ins".
 */
package com.quicksdk;

import android.app.Activity;

/**
 * This channel supports no extra function.
 */
public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public boolean isFunctionSupported(int functionType) {
        return false;
    }

    public void callFunction(Activity activity, int functionType) {
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        callBack.onFailed("not supported");
    }

    public int getChannelType() {
        return 0;
    }
}
