/*
 * Stand-in for the Unity player (the engine that hosts the game), which cannot be had here: only
 * the members that the app uses. See README.md, "Stand-ins".
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity that shows the Unity player as its content.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        UnityPlayer.currentActivity = this;
    }
}
