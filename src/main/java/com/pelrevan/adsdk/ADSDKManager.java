/*
 * A singleton holds the user info given to loadRewardVideoAD. showRewardVideoAD passes that user's
 * id to a RewardVideoAd for the given ad space. Its reward, close and error events become success,
 * cancel and failure on the game's callback, each with the same extInfo. Without an earlier
 * loadRewardVideoAD the user id passed is null.
 */
package com.pelrevan.adsdk;

import android.content.Context;

import com.adnetwork.RewardVideoAd;
import com.pelrevan.adsdk.bean.ADUserInfo;
import com.pelrevan.adsdk.callback.RewardVideoCallBack;

public class ADSDKManager {
    private static final String TAG = "game_sdk_huawei";
    private static ADSDKManager manager = new ADSDKManager();
    private String ext = "ext";
    private long loadInterval = 0L;
    public static long load_click = 0;
    private Context mContext;
    private ADUserInfo adUserInfo = null;

    private ADSDKManager() {

    }

    /**
     * manager is set when the class loads, so this branch normally creates nothing.
     */
    public static ADSDKManager getInstance() {
        if (manager == null) {
            manager = new ADSDKManager();
        }
        return manager;
    }

    public void initADSDK(Context context) {
        this.mContext = context;
    }

    public void loadRewardVideoAD(ADUserInfo aduserInfo) {
        this.adUserInfo = aduserInfo;
    }

    /**
     * Shows a reward video of ad space adSpace; the outcome goes to callBack with extInfo, the
     * game's request JSON.
     */
    public void showRewardVideoAD(Context context, int adSpace, final RewardVideoCallBack callBack, final String extInfo) {
        mContext = context;
        // Each show replaces the stored callback that getRewardVideoCallBack returns.
        setRewardVideoAdCallBck(callBack);
        String userId = adUserInfo == null ? null : adUserInfo.getUserId();
        new RewardVideoAd(adSpace).show(context, userId, new RewardVideoAd.Listener() {
            @Override
            public void onRewarded(String userId) {
                callBack.onSuccess(extInfo);
            }

            @Override
            public void onClosed() {
                callBack.onCancel(extInfo);
            }

            @Override
            public void onError(int code, String msg) {
                callBack.onFailure(extInfo);
            }
        });
    }

    public void setRewardVideoAdCallBck(RewardVideoCallBack rewardVideoAdCallBck) {
        this.rewardVideoCallBack = rewardVideoAdCallBck;
    }

    RewardVideoCallBack rewardVideoCallBack;

    public RewardVideoCallBack getRewardVideoCallBack() {
        return rewardVideoCallBack;
    }
}
