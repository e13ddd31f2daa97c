package com.pelrevan.adsdk.callback;

/**
 * Outcome of a reward video. Each method gets the game's request JSON back.
 */
public interface RewardVideoCallBack {
    void onSuccess(String jsonStr);

    void onFailure(String jsonStr);

    void onCancel(String jsonStr);
}
