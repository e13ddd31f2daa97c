/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which cannot be had here: only the
 * members that the app calls. See README.md, "Stand-ins".
 */
package com.quicksdk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Login signs this device's channel account in: its uid is made on the first login and kept, the
 * token is new each time. Role infos are kept in roleInfos, in the order they came.
 */
public class User {
    private static final User instance = new User();
    public final List<GameRoleInfo> roleInfos = new ArrayList<>();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("quicksdk_user", Activity.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = "qk" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            sp.edit().putString("uid", uid).commit();
        }
        final UserInfo userInfo = new UserInfo(uid, UUID.randomUUID().toString());
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
            }
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        roleInfos.add(roleInfo);
    }
}
