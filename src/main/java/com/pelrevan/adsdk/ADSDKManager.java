package com.pelrevan.adsdk;

import android.content.Context;

import com.pelrevan.adsdk.bean.ADUserInfo;
import com.pelrevan.adsdk.callback.RewardVideoCallBack;

public class ADSDKManager {
    private static final String TAG = "game_sdk_huawei";
    /**
     * Created eagerly. getInstance only builds a new one if this field is null.
     */
    private static ADSDKManager manager = new ADSDKManager();
    private String ext = "ext";
    private long loadInterval = 0L;
    public static long load_click = 0;
    private Context mContext;
    private ADUserInfo adUserInfo = null;

    private ADSDKManager() {

    }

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

    }

    public void showRewardVideoAD(Context context, int cbAct, RewardVideoCallBack callBack, String extInfo) {
        mContext = context;

    }

    /**
     * One callback is shared by every user of the singleton, and each call replaces the previous
     * one.
     */
    public void setRewardVideoAdCallBck(RewardVideoCallBack rewardVideoAdCallBck) {
        this.rewardVideoCallBack = rewardVideoAdCallBck;
    }

    RewardVideoCallBack rewardVideoCallBack;

    public RewardVideoCallBack getRewardVideoCallBack() {
        return rewardVideoCallBack;
    }
}
