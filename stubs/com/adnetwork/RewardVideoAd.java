/*
 * Stand-in for the reward-video ad network that ADSDKManager shows ads from, which cannot be had
 * here. See README.md, "Stand-ins".
 */
package com.adnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * It has no ad to show, so a show fails, unless a test's own call to setOutcome makes the next
 * shows reward the player or be closed early. Each show logs its ad space.
 */
public class RewardVideoAd {
    public static final int NO_AD = 0;
    public static final int REWARD = 1;
    public static final int CANCEL = 2;
    private static int outcome = NO_AD;
    private final int adSpace;

    public interface Listener {
        void onRewarded(String userId);

        void onClosed();

        void onError(int code, String msg);
    }

    public RewardVideoAd(int adSpace) {
        this.adSpace = adSpace;
    }

    public static void setOutcome(int next) {
        outcome = next;
    }

    /**
     * The result reaches the listener on the main thread.
     */
    public void show(Context context, final String userId, final Listener listener) {
        Log.i("RewardVideoAd", "show space " + adSpace);
        final int result = outcome;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == REWARD) {
                    listener.onRewarded(userId);
                } else if (result == CANCEL) {
                    listener.onClosed();
                } else {
                    listener.onError(204, "no ad for space " + adSpace);
                }
            }
        });
    }
}
