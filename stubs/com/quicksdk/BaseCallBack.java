/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which cannot be had here: only the
 * members that the app calls. See README.md, "Stand-ins".
 */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
